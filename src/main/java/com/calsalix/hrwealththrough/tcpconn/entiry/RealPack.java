/*
 * Fixed 28-byte request header for JavaStruct, with the same widths as LoginPack's fixed part but
 * without user name and password, and with the head preset to 4 bytes.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

import struct.StructClass;
import struct.StructField;

/**
 * 实时行情包（实体对象）
 *
 */
@StructClass
public class RealPack {
	@StructField(order = 0)
	public byte[] m_head = new byte[4];//包头
	@StructField(order = 1)
	public byte[] m_length = new byte[4];//长度
	@StructField(order = 2)
	public byte[] m_nType = new byte[2];//行情经纪人识别标志
	/**
	 * m_nIndex and m_No are single bytes at offsets 10 and 11.
	 */
	@StructField(order = 3)
	public byte m_nIndex;//包序号
	@StructField(order = 4)
	public byte m_No;//包序号结束 
	@StructField(order = 5)
	public byte[] m_lKey = new byte[4];//注册号
	@StructField(order = 6)
	public byte[] m_cCodeType = new byte[2];//市场类别
	@StructField(order = 7)
	public byte[] m_cCode = new byte[6];//股票代码
	@StructField(order = 8)
	public byte[] m_nSize = new byte[2];//连接最大数
	@StructField(order = 9)
	public byte[] m_nOption = new byte[2];//短线精灵口令（用于推送）
}
