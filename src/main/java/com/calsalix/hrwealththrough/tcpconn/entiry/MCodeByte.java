/*
 * Eight-byte struct that pairs a 2-byte market type with a 6-byte code, packed in that order.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

import struct.StructClass;
import struct.StructField;

/**
 * 市场 类别
 *
 */
@StructClass
public class MCodeByte {
	@StructField(order = 0)
	public byte[] m_cCodeType2 = new byte[2];;//市场类别
	@StructField(order = 1)
	public byte[] m_cCode2 = new byte[6];//股票代码
}
