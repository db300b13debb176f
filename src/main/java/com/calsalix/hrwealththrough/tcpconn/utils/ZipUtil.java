package com.calsalix.hrwealththrough.tcpconn.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * zlib解压
 */
public class ZipUtil {

	/**
	 * Inflates a complete zlib stream held in memory and returns all its output bytes.
	 */
	public static byte[] unjzlib(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		// The capacity is only a starting size; the stream grows as needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
		byte[] buf = new byte[1024];
		while (!inflater.finished()) {
			int n = inflater.inflate(buf);
			// Producing nothing while the inflater needs more input or a dictionary means the data
			// ended early, which would otherwise loop forever.
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				throw new DataFormatException("zlib数据不完整");
			}
			out.write(buf, 0, n);
		}
		// Releases the inflater's native memory.
		inflater.end();
		return out.toByteArray();
	}
}
