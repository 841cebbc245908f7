package com.rentaza.zouyun8.logic;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps an entity to be sent and reports, while it is written, how many bytes have gone out so
 * far through ProgressListener.transferred.
 */
public class ProgressOutHttpEntity extends HttpEntityWrapper {

	private final ProgressListener listener;

	public ProgressOutHttpEntity(HttpEntity entity, ProgressListener listener) {
		super(entity);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		wrappedEntity.writeTo(outstream instanceof CountingOutputStream ? outstream
				: new CountingOutputStream(outstream, listener));
	}

	/**
	 * Counts the bytes passed on and reports the running total after each write.
	 */
	static class CountingOutputStream extends FilterOutputStream {
		private final ProgressListener listener;
		private long transferred;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			transferred += len;
			report();
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			report();
		}

		private void report() {
			if (listener != null) {
				listener.transferred(transferred);
			}
		}
	}
}
