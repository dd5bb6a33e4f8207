/*
 * Holds one discount pool entry with a kind code, names, a used flag and a pool id, and each field
 * has only plain accessors.
 */
package com.selbeza.reliable.mine.bean;

public class ShakeLover {
	/**
	 * An int here, while the Kind field in ShakeConpon is a String.
	 */
	private int Kind;
	private String Name;
	private String PoolName;
	private boolean BeenUsed;
	private String M_DiscountPoolId;

	public int getKind() {
		return Kind;
	}

	public void setKind(int kind) {
		Kind = kind;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPoolName() {
		return PoolName;
	}

	public void setPoolName(String poolName) {
		PoolName = poolName;
	}

	public boolean isBeenUsed() {
		return BeenUsed;
	}

	public void setBeenUsed(boolean beenUsed) {
		BeenUsed = beenUsed;
	}

	public String getM_DiscountPoolId() {
		return M_DiscountPoolId;
	}

	public void setM_DiscountPoolId(String m_DiscountPoolId) {
		M_DiscountPoolId = m_DiscountPoolId;
	}
}
