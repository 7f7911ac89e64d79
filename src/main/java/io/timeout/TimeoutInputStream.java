package io.timeout;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

import validation.Preconditions;

public final class TimeoutInputStream extends BufferedInputStream {
	/**
	 * An already-wrapped stream is returned as is, so bufferSize and limit are ignored in that
	 * case.
	 */
	public static TimeoutInputStream wrap(InputStream in, int bufferSize, int limit) {
		return (in instanceof TimeoutInputStream) ? (TimeoutInputStream) in : new TimeoutInputStream(in, bufferSize, limit);
	}
	
	/**
	 * Reads the input stream into an intermediary byte array 
	 * before wrapping the bytes into a {@link ByteBuffer}.
	 * 
	 * @param maxSize Sets the maximum amount of bytes read from the stream. Set to 0 to read the entire stream
	 */
	public ByteBuffer readToBuffer(int maxSize) throws IOException {
		Preconditions.checkArgument(maxSize >= 0, "maxSize must be 0 (unlimited) or larger");
		
		boolean limit = maxSize > 0;
		// Chunks are at most 0x8000 bytes; a smaller positive maxSize sizes the buffer exactly.
		byte[] buf = new byte[limit && maxSize < 0x8000 ? maxSize : 0x8000];
		ByteArrayOutputStream baos = new ByteArrayOutputStream(buf.length);
		
		int len;
		while ((len = read(buf)) != -1) {
			if (limit) {
				// The last chunk is cut to the bytes still allowed: maxSize 100 with reads of 60
				// and 50 writes 60, then 40, then stops.
				if (len >= maxSize) {
					baos.write(buf, 0, maxSize);
					break;
				}
				maxSize -= len;
			}
			baos.write(buf, 0, len);
		}
		
		return ByteBuffer.wrap(baos.toByteArray());
	}
	
	public TimeoutInputStream setTimeouts(long startNow, long timeout) {
		startNanos = startNow;
		// The timeout is taken in milliseconds and stored in nanoseconds, e.g. 1500 becomes
		// 1,500,000,000; zero disables the check.
		timeoutNanos = timeout * 1000000L;
		return this;
	}
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		// Interruption is sticky: once seen, every later read reports end of stream without
		// checking the thread flag again.
		if (interrupted || (limited && remaining <= 0)) return -1;
		
		if (Thread.interrupted()) {
			interrupted = true;
			return -1;
		}
		else if (isTimedOut()) throw new SocketTimeoutException("Read timeout");
		
		if (limited && length > remaining) length = remaining;
		
		try {
			int count = super.read(buffer, offset, length);
			remaining -= count;
			
			return count;	
		}
		catch (SocketTimeoutException e) {
			// A socket timeout from the wrapped stream is reported as zero bytes read rather than
			// as an error.
			return 0;
		}
	}
	@Override
	public void reset() throws IOException {
		super.reset();
		// Restores the byte budget to the limit minus the mark position.
		remaining = totalBudget - markpos;
	}
	
	private boolean isTimedOut() {
		if (timeoutNanos == 0L) return false;
		
		long nanos = System.nanoTime();
		return (nanos - startNanos) > timeoutNanos;
	}
	
	private final int totalBudget;
	private long timeoutNanos = 0L;
	private long startNanos;
	private boolean interrupted;
	private final boolean limited;
	private int remaining;
	private TimeoutInputStream(InputStream stream, int bufferSize, int limit) {
		super(stream, bufferSize);
		Preconditions.checkArgument(limit >= 0);
		remaining = totalBudget = limit;
		// A limit of 0 means unlimited.
		limited = limit != 0;
		startNanos = System.nanoTime();
	}
}
