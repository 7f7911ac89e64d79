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
	public int read() throws IOException {
		// Single bytes and skips go through the checked read below, so they count against the limit.
		byte[] one = new byte[1];
		int count;
		while ((count = read(one, 0, 1)) == 0);
		return count == -1 ? -1 : one[0] & 0xff;
	}
	@Override
	public long skip(long n) throws IOException {
		int length = (int) Math.min(Math.max(n, 0), 0x8000);
		return Math.max(0, read(new byte[length], 0, length));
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
			// With no own timeout set, a socket timeout from the wrapped stream is an error; else it
			// is reported as zero bytes read, and the next read checks the own timeout.
			if (timeoutNanos == 0L) throw e;
			return 0;
		}
	}
	@Override
	public void reset() throws IOException {
		// Gives back the bytes read since the mark; markpos is an offset into the buffer, not a
		// count of bytes read.
		int sinceMark = pos - markpos;
		super.reset();
		remaining += sinceMark;
	}
	
	private boolean isTimedOut() {
		if (timeoutNanos == 0L) return false;
		
		long nanos = System.nanoTime();
		return (nanos - startNanos) > timeoutNanos;
	}
	
	private long timeoutNanos = 0L;
	private long startNanos;
	private boolean interrupted;
	private final boolean limited;
	private int remaining;
	private TimeoutInputStream(InputStream stream, int bufferSize, int limit) {
		super(stream, bufferSize);
		Preconditions.checkArgument(limit >= 0);
		remaining = limit;
		// A limit of 0 means unlimited.
		limited = limit != 0;
		startNanos = System.nanoTime();
	}
}
