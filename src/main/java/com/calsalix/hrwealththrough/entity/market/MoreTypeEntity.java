/*
 * Holds one row of the more-quotes list: contract code and name, a short type, the previous close
 * and latest price as doubles, and the int add flag. It has only getters and setters, with no
 * checks or derived values.
 */
package com.calsalix.hrwealththrough.entity.market;

/**
 * 更多行情列表的一行：合约、昨收、最新价，isAdd为1表示已加入自选
 */
public class MoreTypeEntity {
	private String code;
	private String name;
	private short m_code_type;
	/**
	 * Prices are doubles here, while CodeEntity keeps its previous close as a String.
	 */
	private double preclose;
	private double m_lNewPrice;
	private int isAdd;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getM_code_type() {
		return m_code_type;
	}

	public void setM_code_type(short m_code_type) {
		this.m_code_type = m_code_type;
	}

	public double getPreclose() {
		return preclose;
	}

	public void setPreclose(double preclose) {
		this.preclose = preclose;
	}

	public double getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}
}
