/*
 * Converts shorts and ints to and from little-endian byte arrays and reads header fields from a
 * packet byte array. The header readers need at least 4, 8 and 10 bytes respectively.
 */
package com.calsalix.hrwealththrough.tcpconn.utils;

/**
 * 字节转换工具类（包内数字一律低位在前）
 */
public class DataByteUtil {

	/**
	 * 复制src到dst，超出截断，不足补0
	 * @param src
	 * @param dst
	 * @return dst
	 */
	public static byte[] byteArrayAssign(byte[] src, byte[] dst) {
		// Only the first min(src, dst) bytes are copied; bytes of dst past that are left as they
		// were, so a freshly allocated dst stays zero there.
		System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
		return dst;
	}

	/**
	 * short转2字节
	 */
	public static byte[] shortToByte(short s) {
		// Low byte first: 258 becomes {0x02, 0x01}.
		return new byte[]{(byte) s, (byte) (s >> 8)};
	}

	/**
	 * int转4字节
	 */
	public static byte[] intToByte(int i) {
		// Low byte first: 258 becomes {0x02, 0x01, 0x00, 0x00}.
		return new byte[]{(byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24)};
	}

	/**
	 * 2字节转short
	 */
	public static short byteToShort(byte[] b) {
		// Only the low byte needs masking; the sign of b[1] carries into the result, so {0x01,
		// 0x80} gives -32767.
		return (short) ((b[0] & 0xFF) | (b[1] << 8));
	}

	/**
	 * 前4字节转int
	 */
	public static int byteToInt(byte[] b) {
		// b[3] needs no mask because shifting by 24 discards its sign-extended upper bits.
		return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | b[3] << 24;
	}

	/**
	 * 包头标志（第0-3字节，"ZJHR"）
	 */
	public static String getPackageHread(byte[] b) {
		// Decoded with the platform default charset.
		return new String(b, 0, 4);
	}

	/**
	 * 包长度（第4-7字节，不含包头和长度本身）
	 */
	public static int getPackageLength(byte[] b) {
		return byteToInt(new byte[]{b[4], b[5], b[6], b[7]});
	}

	/**
	 * 包类型（第8-9字节，0x8001为-32767）
	 */
	public static short getPackageM_nType(byte[] b) {
		return byteToShort(new byte[]{b[8], b[9]});
	}
}
