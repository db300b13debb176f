/*
 * Holds one contract entry: code, a short type number, name and previous close as text. It has
 * only getters and setters.
 */
package com.calsalix.hrwealththrough.tcpconn.entiry;

/**
 * 代码实体（codetype文件的list及自选列表）
 */
public class CodeEntity {

	private String code;//代码
	private short m_code_type;//市场类别
	private String name;//名称
	/**
	 * Kept as a String; MoreTypeEntity holds the same value as a double.
	 */
	private String preclose;//昨收

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public short getM_code_type() {
		return m_code_type;
	}

	public void setM_code_type(short m_code_type) {
		this.m_code_type = m_code_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPreclose() {
		return preclose;
	}

	public void setPreclose(String preclose) {
		this.preclose = preclose;
	}
}
