/*
 * Fixed 136-byte market-quote record for JavaStruct, laid out field by field in order value. After
 * a 2-byte market type, a 6-byte code and 24 bytes of exchange parameters come eleven 4-byte
 * values from open to previous settlement. Then come buy and sell levels 2 to 5, each a 4-byte
 * price followed by a 2-byte count, and last three 4-byte fields.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

import struct.StructClass;
import struct.StructField;

/**
 * 行情的结构体
 * 
 */
@StructClass
public class RealTime2Byte {
	/*
	 *交易所id都是两个字节
	 */
	@StructField(order = 0)// 交易所的类型
	public byte[] m_cCodeType = new byte[2];
	@StructField(order = 1)// 代码
	public byte[] m_cCode = new byte[6];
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
	@StructField(order = 7)// 总手数
	public byte[] m_lTotal = new byte[4];
	@StructField(order = 8)// 持仓量
	public byte[] m_lChiCangLiang = new byte[4];
	@StructField(order = 9)// 买一价
	public byte[] m_lBuyPrice1 = new byte[4];
	@StructField(order = 10)// 买一量
	public byte[] m_lBuyCount1 = new byte[4];
	@StructField(order = 11)// 卖一价
	public byte[] m_lSellPrice1 = new byte[4];
	@StructField(order = 12)// 卖一量
	public byte[] m_lSellCount1 = new byte[4];
	@StructField(order = 13)// 昨日结算价
	public byte[] m_lPreJieSuanPrice = new byte[4];
	@StructField(order = 14)// 买2价
	public byte[] m_lBuyPrice2 = new byte[4];
	/**
	 * Level 2 to 5 counts are 2 bytes while level-1 counts are 4, matching the short and int
	 * fields of the same names in RealTime2; each 4+2 pair adds 6 bytes, 48 for all eight.
	 */
	@StructField(order = 15)// 买2量
	public byte[] m_lBuyCount2 = new byte[2];
	@StructField(order = 16)// 买3价
	public byte[] m_lBuyPrice3 = new byte[4];
	@StructField(order = 17)// 买3量
	public byte[] m_lBuyCount3 = new byte[2];
	@StructField(order = 18)// 买4价
	public byte[] m_lBuyPrice4 = new byte[4];
	@StructField(order = 19)// 买4量
	public byte[] m_lBuyCount4 = new byte[2];
	@StructField(order = 20)// 买5价
	public byte[] m_lBuyPrice5 = new byte[4];
	@StructField(order = 21)// 买5量
	public byte[] m_lBuyCount5 = new byte[2];
	@StructField(order = 22)// 卖2价
	public byte[] m_lSellPrice2 = new byte[4];
	@StructField(order = 23)// 卖2量
	public byte[] m_lSellCount2 = new byte[2];
	@StructField(order = 24)// 卖3价
	public byte[] m_lSellPrice3 = new byte[4];
	@StructField(order = 25)// 卖3量
	public byte[] m_lSellCount3 = new byte[2];
	@StructField(order = 26)// 卖4价
	public byte[] m_lSellPrice4 = new byte[4];
	@StructField(order = 27)// 卖4量
	public byte[] m_lSellCount4 = new byte[2];
	@StructField(order = 28)// 卖5价
	public byte[] m_lSellPrice5 = new byte[4];
	@StructField(order = 29)// 卖5量
	public byte[] m_lSellCount5 = new byte[2];
	/**
	 * Starts at offset 124 (32 header bytes + 44 + 48), so any width change above shifts the last
	 * three fields.
	 */
	@StructField(order = 30)// 昨收
	public byte[] m_lPreClose1 = new byte[4];
	@StructField(order = 31)// 每手
	public byte[] m_nHand = new byte[4];
	@StructField(order = 32)// 昨持
	public byte[] m_lPreCloseChiCang = new byte[4];
}
