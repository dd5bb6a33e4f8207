/*
 * Carries a university id and name together with a region id and name, all strings stored and
 * returned unchanged by plain accessors.
 */
package com.selbeza.reliable.home.bean;

public class DefaultUserAddr {

	private String UniversityId;
	private String UniversityName;
	private String RegionID;
	private String RegionName;
	
	
	public String getUniversityId() {
		return UniversityId;
	}
	public void setUniversityId(String universityId) {
		UniversityId = universityId;
	}
	public String getUniversityName() {
		return UniversityName;
	}
	public void setUniversityName(String universityName) {
		UniversityName = universityName;
	}
	/**
	 * The accessors keep the capital ID spelling, getRegionID and setRegionID, unlike
	 * getUniversityId.
	 */
	public String getRegionID() {
		return RegionID;
	}
	public void setRegionID(String regionID) {
		RegionID = regionID;
	}
	public String getRegionName() {
		return RegionName;
	}
	public void setRegionName(String regionName) {
		RegionName = regionName;
	}
	
	
	
	
	
}
