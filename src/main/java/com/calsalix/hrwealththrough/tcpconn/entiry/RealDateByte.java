/*
 * Fixed 56-byte quote record for JavaStruct: a 2-byte market type, a 6-byte code, 24 bytes
 * labelled exchange parameters, then six 4-byte prices in order.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

import struct.StructClass;
import struct.StructField;

/**
 * 封装K线数据类
 *
 */
@StructClass
public class RealDateByte {
	/*
	 *交易所id都是两个 字节
	 */
	@StructField(order = 0)// 交易所的类型
	public byte[] m_cCodeType = new byte[2];
	@StructField(order = 1)// 代码
	public byte[] m_cCode = new byte[6];
	/**
	 * Must stay 24 bytes so that the prices after it start at byte offset 32.
	 */
	@StructField(order = 2)// 交易所参数
	public byte[] m_othData = new byte[24];
	@StructField(order = 3)// 开盘价
	public byte[] m_lOpen = new byte[4];
	@StructField(order = 4)// 最高价
	public byte[] m_lMaxPrice = new byte[4];
	@StructField(order = 5)// 最低价
	public byte[] m_lMinPrice = new byte[4];
	@StructField(order = 6)// 现价
	public byte[] m_lNewPrice = new byte[4];
	@StructField(order = 7)// 买一价
	public byte[] m_lBuyPrice = new byte[4];
	@StructField(order = 8)// 卖一价
	public byte[] m_lSellPrice = new byte[4];
}
