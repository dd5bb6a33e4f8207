/*
 * Serializable record for a pickup point tied to a university. It holds the point's ID, university
 * ID, name, time period, address and contact, all as strings. Getters and setters pass values
 * straight through with no defaults or trimming, unlike BusinessTime, so unset fields stay null.
 * Because it is Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.selbeza.reliable.bean;

import java.io.Serializable;

public class ZTBean implements Serializable {
	private String ID;
	private String UniversityID;
	private String PickupCName;
	private String TimePeriod;
	private String PickupCAddress;
	private String PickupCContact;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
	}

	public String getUniversityID() {
		return UniversityID;
	}

	public void setUniversityID(String universityID) {
		UniversityID = universityID;
	}

	public String getPickupCName() {
		return PickupCName;
	}

	public void setPickupCName(String pickupCName) {
		PickupCName = pickupCName;
	}

	public String getTimePeriod() {
		return TimePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		TimePeriod = timePeriod;
	}

	public String getPickupCAddress() {
		return PickupCAddress;
	}

	public void setPickupCAddress(String pickupCAddress) {
		PickupCAddress = pickupCAddress;
	}

	public String getPickupCContact() {
		return PickupCContact;
	}

	public void setPickupCContact(String pickupCContact) {
		PickupCContact = pickupCContact;
	}

}
