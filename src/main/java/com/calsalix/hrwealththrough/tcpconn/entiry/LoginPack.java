/*
 * Login request laid out for JavaStruct packing: fields go out in order-value sequence, and each
 * array's length fixes its byte width. The fields from length through m_nOption take 24 bytes.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

import java.io.Serializable;

import struct.StructClass;
import struct.StructField;

/**
 * 登陆包结构
 *
 */
@StructClass
public class LoginPack implements Serializable {
	@StructField(order = 0)
	public byte[] head;//包头
	@StructField(order = 1)
	public byte[] length = new byte[4];//长度
	@StructField(order = 2)
	public byte[] m_nType = new byte[2];//行情经纪人识别标志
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
	public byte[] m_nOption = new byte[2];//短线精灵口令
	@StructField(order = 10)
	public byte[] m_szUser;//用户名
	@StructField(order = 11)
	public byte[] m_szPWD;//密码
}
