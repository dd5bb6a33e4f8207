package com.selbeza.reliable.business.meal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A takeaway menu category: its goods, the shop's delivery terms (Busienss) and whether it is the
 * selected entry of the left list.
 */
public class MealLeft implements Serializable {

	private String TypeID;
	private String TypeName;
	private boolean check;
	private MealRight Busienss;
	private List<MealRight> GoodsList;

	public String getTypeID() {
		return TypeID;
	}

	public void setTypeID(String TypeID) {
		this.TypeID = TypeID;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String TypeName) {
		this.TypeName = TypeName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public MealRight getBusienss() {
		return Busienss;
	}

	public void setBusienss(MealRight Busienss) {
		this.Busienss = Busienss;
	}

	public List<MealRight> getGoodsList() {
		return GoodsList;
	}

	public void setGoodsList(List<MealRight> GoodsList) {
		this.GoodsList = GoodsList;
	}

}
