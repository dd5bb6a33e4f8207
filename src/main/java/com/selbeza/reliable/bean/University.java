/*
 * Region, university and building record that extends SortVo, so it can be passed wherever a
 * SortVo is expected. Every field is a string with a plain getter and setter, and nothing is
 * checked or defaulted.
 */
package com.selbeza.reliable.bean;

import com.selbeza.reliable.sort.SortVo;

public class University extends SortVo {
	 private String RegionID;
	 private String RegionName;
	 private String UniversityId;
	 private String UniversityName;
	 
	 /**
	  * Building fields sit beside the university ones, so one instance can describe a single
	  * building within a university.
	  */
	 private String BuildingID;
	 private String BuildingNo;
	 
	public String getUniversityName() {
		return UniversityName;
	}
	public void setUniversityName(String universityName) {
		UniversityName = universityName;
	}
	public String getUniversityId() {
		return UniversityId;
	}
	public void setUniversityId(String universityId) {
		UniversityId = universityId;
	}
	
	public String getRegionName() {
		return RegionName;
	}
	public void setRegionName(String regionName) {
		RegionName = regionName;
	}
	public String getRegionID() {
		return RegionID;
	}
	public void setRegionID(String regionID) {
		RegionID = regionID;
	}
	public String getBuildingID() {
		return BuildingID;
	}
	public void setBuildingID(String buildingID) {
		BuildingID = buildingID;
	}
	public String getBuildingNo() {
		return BuildingNo;
	}
	public void setBuildingNo(String buildingNo) {
		BuildingNo = buildingNo;
	}
	
}
