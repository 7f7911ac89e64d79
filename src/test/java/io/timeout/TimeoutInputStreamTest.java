/*
 * Checks TimeoutInputStream over ten zero bytes. Both the limit given to wrap (0 reads everything)
 * and readToBuffer's maxSize cut how much is read, and negative sizes are refused. A read past the
 * set timeout throws, and an interrupted thread reads end of stream. Mark and reset restore the
 * remaining budget, and wrapping a wrapped stream returns it.
 */
package io.timeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

public class TimeoutInputStreamTest {
    /**
     * Reads at most one byte and returns the count: 1, or −1 at end of stream.
     */
    private static int read(TimeoutInputStream stream) throws Exception {
        return stream.read(new byte[1], 0, 1);
    }

    private static TimeoutInputStream stream(int limit) {
        return TimeoutInputStream.wrap(new ByteArrayInputStream(new byte[10]), 4, limit);
    }

    @Test
    public void limitsCutTheBytesRead() throws Exception {
        // A limit of 6 on 10 bytes gives 6, a limit of 0 gives all 10, and a maxSize of 3 or 6
        // caps an unlimited stream.
        assertEquals(6, stream(6).readToBuffer(0).remaining());
        assertEquals(10, stream(0).readToBuffer(0).remaining());
        assertEquals(3, stream(0).readToBuffer(3).remaining());
        assertEquals(6, stream(0).readToBuffer(6).remaining());
    }

    @Test
    public void negativeSizesAreRefused() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> stream(0).readToBuffer(-1));
        assertEquals("maxSize must be 0 (unlimited) or larger", error.getMessage());
        assertThrows(IllegalArgumentException.class, () -> stream(-1));
    }

    @Test
    public void aReadPastTheTimeoutThrows() throws Exception {
        // The start lies 2 s back, past the 1000 ms timeout, so the next read throws; with a
        // timeout of 0 the same start still reads a byte.
        TimeoutInputStream stream = stream(0).setTimeouts(System.nanoTime() - 2_000_000_000L, 1000);
        assertThrows(SocketTimeoutException.class, () -> read(stream));
        assertEquals(1, read(stream(0).setTimeouts(System.nanoTime() - 2_000_000_000L, 0)));
    }

    @Test
    public void anInterruptedThreadReadsEndOfStreamFromThenOn() throws Exception {
        TimeoutInputStream stream = stream(0);
        // The interrupt flag is set before the first read, and both reads see end of stream.
        Thread.currentThread().interrupt();
        assertEquals(-1, read(stream));
        assertEquals(-1, read(stream));
    }

    @Test
    public void resetRestoresTheBudget() throws Exception {
        TimeoutInputStream stream = stream(6);
        stream.mark(10);
        // With a budget of 6 and a mark at the start, a 10-byte read gets 6; after reset all 6 can
        // be read again.
        assertEquals(6, stream.read(new byte[10], 0, 10));
        assertEquals(-1, read(stream));
        stream.reset();
        assertEquals(6, stream.readToBuffer(0).remaining());

        stream = stream(6);
        read(stream);
        read(stream);
        read(stream);
        // After three single reads 3 remain, and reset returns to the 3 left at the mark, not to
        // 6.
        stream.mark(10);
        assertEquals(3, stream.read(new byte[3], 0, 3));
        stream.reset();
        assertEquals(3, stream.readToBuffer(0).remaining());
    }

    @Test
    public void singleBytesAndSkipsKeepTheLimit() throws Exception {
        TimeoutInputStream stream = stream(3);
        // Skipped bytes count against the limit of 3. One zero byte is left, then end of stream,
        // and a further skip moves 0.
        assertEquals(2, stream.skip(2));
        assertEquals(0, stream.read());
        assertEquals(-1, stream.read());
        assertEquals(0, stream.skip(2));
    }

    /**
     * The test timeout stops a run that never returns.
     */
    @Test(timeout = 5000)
    public void aSocketTimeoutIsThrownWhenNoOwnTimeoutIsSet() {
        InputStream socket = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new SocketTimeoutException();
            }
        };
        assertThrows(SocketTimeoutException.class, () -> TimeoutInputStream.wrap(socket, 4, 0).readToBuffer(0));
    }

    @Test
    public void wrappingAWrappedStreamReturnsIt() {
        TimeoutInputStream stream = stream(6);
        // Wrapping again with other arguments gives back the same object, not a second layer.
        assertSame(stream, TimeoutInputStream.wrap(stream, 8, 0));
    }
}
