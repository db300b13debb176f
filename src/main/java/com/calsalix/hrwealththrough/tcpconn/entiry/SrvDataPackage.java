/*
 * Fixed 12-byte packet for JavaStruct: a 4-byte head, a 4-byte length, a 2-byte type, then the
 * index and operator bytes at offsets 10 and 11.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

import struct.StructClass;
import struct.StructField;

/**
 * 心跳包
 *
 */
@StructClass
public class SrvDataPackage {
	@StructField(order = 0)
	public byte[] head = new byte[4];//包头
	@StructField(order = 1)
	public byte[] length = new byte[4];//长度
	@StructField(order = 2)
	public byte[] m_nType = new byte[2];//行情经纪人识别标志
	@StructField(order = 3)
	public byte m_nIndex;//包序号
	@StructField(order = 4)
	public byte m_cOperator;//包序号结束 
}
