/*
 * Describes a business type that can hold child types of the same class, forming a tree through
 * ChildCustomType. ParentID points upward as a plain string, and nothing keeps it consistent with
 * the parent whose child list holds this node.
 */
package com.selbeza.reliable.business.bean;

import java.util.List;

/**
 * 更多类型
 * 
 *
 */
public class BSMore {

	private String BusinessTypeName;
	private String BusinessTypeID;
	private String ParentID;

	private int CustomType;

	/**
	 * For a type with no children this stays null unless it is set, so code walking the tree must
	 * handle both null and an empty list.
	 */
	private List<BSMore> ChildCustomType;

	public String getBusinessTypeID() {
		return BusinessTypeID;
	}

	public void setBusinessTypeID(String businessTypeID) {
		BusinessTypeID = businessTypeID;
	}

	public String getBusinessTypeName() {
		return BusinessTypeName;
	}

	public void setBusinessTypeName(String businessTypeName) {
		BusinessTypeName = businessTypeName;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public int getCustomType() {
		return CustomType;
	}

	public void setCustomType(int customType) {
		CustomType = customType;
	}

	public List<BSMore> getChildCustomType() {
		return ChildCustomType;
	}

	public void setChildCustomType(List<BSMore> childCustomType) {
		ChildCustomType = childCustomType;
	}

}
