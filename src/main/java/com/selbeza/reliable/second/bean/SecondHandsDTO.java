package com.selbeza.reliable.second.bean;

import java.io.Serializable;

/**
 * A second-hand goods (ershouliebiao / xiwuchuangqing / wupinxiangqiang), or one of its photos
 * (ImgID, ImgUrl). Field names are the JSON keys; IsTrading "false" means still on sale. It goes
 * to SecondAddActivity as the "detail" extra, hence Serializable.
 */
public class SecondHandsDTO implements Serializable {

	private String SHGoodsID;
	private String ReleaseUserID;
	private String ImgID;
	private String ImgUrl;
	private String Name;
	private String Nickname;
	private String UserName;
	private String GoodsName;
	private String GoodsPrice;
	private String GoodsDesc;
	private String ReleaseDate;
	private String ReleaseUserPhone;
	private String Ext;
	private String IsTrading;

	public String getSHGoodsID() {
		return SHGoodsID;
	}

	public String getReleaseUserID() {
		return ReleaseUserID;
	}

	public String getImgID() {
		return ImgID;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getName() {
		return Name;
	}

	public String getNickname() {
		return Nickname;
	}

	public String getUserName() {
		return UserName;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public String getGoodsPrice() {
		return GoodsPrice;
	}

	public String getGoodsDesc() {
		return GoodsDesc;
	}

	public String getReleaseDate() {
		return ReleaseDate;
	}

	public String getReleaseUserPhone() {
		return ReleaseUserPhone;
	}

	public String getExt() {
		return Ext;
	}

	public String getIsTrading() {
		return IsTrading;
	}
}
