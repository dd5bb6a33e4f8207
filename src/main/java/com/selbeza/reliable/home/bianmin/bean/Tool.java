package com.selbeza.reliable.home.bianmin.bean;

/**
 * 便民 item: a tool of the convenience hub (ID, Name, Img), a top-up product (ProductID, Name, Price) or a plate prefix (Name).
 */
public class Tool {
	private String ID;
	private String Name;
	private String Img;
	private String ProductID;
	private String Price;

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		this.Img = img;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		this.ProductID = productID;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		this.Price = price;
	}
}
