/*
 * Describes a fixed-layout binary record for the struct library, which writes fields in the order
 * of their StructField numbers. Each byte array's allocated length fixes that field's width, so
 * the whole record spans 48 bytes.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

import struct.StructClass;
import struct.StructField;

/**
 * 分钟K线功能号
 */
@StructClass
public class TeachPack {
	@StructField(order=0)
	public byte[] m_head = new byte[4];
	@StructField(order=1)
	public byte[] m_length = new byte[4];
	@StructField(order=2)
	public byte[]  m_nType = new byte[2]; 
	/**
	 * These two fields are single bytes, not arrays, so each takes exactly one byte in the layout.
	 */
	@StructField(order=3)
	public byte  m_nIndex;   //字节对齐 2187网关发过来给我们  1 3 5 7 9 11 双数字节是空
	@StructField(order=4)
	public byte  m_No; 
	@StructField(order=5)
	public byte[] m_lKey = new byte[4];      // Type- Key
	@StructField(order=6)
	public byte[]  m_cCodeType = new byte[2];
	@StructField(order=7)
	public byte[] m_cCode = new byte[6];
	@StructField(order=8)
	public byte[]  m_nSize = new byte[2];
	@StructField(order=9)
	public byte[] m_nOption = new byte[2];
	@StructField(order=10)
	public byte[] m_nPeriodNum = new byte[2];
	@StructField(order=11)
	public byte[] m_nSize2 = new byte[2];
	@StructField(order=12)
	public byte[] m_lBeginPosition = new byte[4];
	@StructField(order=13)
	public byte[] m_nDay = new byte[2];
	@StructField(order=14)
	public byte[] m_cPeriod = new byte[2];
	/**
	 * The code type and code appear a second time here, after the period fields, with the same 2-
	 * and 6-byte widths as orders 6 and 7.
	 */
	@StructField(order=15)
	public byte[] m_cCodeType2 = new byte[2];
	@StructField(order=16)
	public byte[] m_cCode2 = new byte[6];
	
	
}
