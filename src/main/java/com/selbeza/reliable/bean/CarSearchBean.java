/*
 * Plain holder for a region search result. It carries two code/name pairs plus a region ID and
 * name, all strings. Values are stored and returned as given, including null.
 */
package com.selbeza.reliable.bean;

public class CarSearchBean {

	private String CCode;
	private String Name;
	private String PCode;
	private String Pname;
	private String RegionID;
	private String RegionName;
	public String getCCode() {
		return CCode;
	}
	public void setCCode(String cCode) {
		CCode = cCode;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPCode() {
		return PCode;
	}
	public void setPCode(String pCode) {
		PCode = pCode;
	}
	public String getPname() {
		return Pname;
	}
	public void setPname(String pname) {
		Pname = pname;
	}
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
