/*
 * Pairs a sort-type id with its display name, set once through the constructor and readable or
 * replaceable through accessors.
 */
package com.selbeza.reliable.business.bean;

public class SortTypeBean {
	private String SortTypeID;
	private String SortTypeName;

	/**
	 * Declaring this constructor removes Java's default no-argument one, so an instance can only
	 * be made by supplying both values.
	 */
	public SortTypeBean(String sortTypeID, String sortTypeName) {
		setSortTypeID(sortTypeID);
		setSortTypeName(sortTypeName);
	}

	public String getSortTypeName() {
		return SortTypeName;
	}

	public void setSortTypeName(String sortTypeName) {
		SortTypeName = sortTypeName;
	}

	public String getSortTypeID() {
		return SortTypeID;
	}

	public void setSortTypeID(String sortTypeID) {
		SortTypeID = sortTypeID;
	}

}
