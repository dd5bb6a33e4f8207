package com.selbeza.reliable.cart.bean;

/**
 * The logged-in user's cart ("usercart" in the ShoppingCart_get reply).
 */
public class UserCartInfo {
    private String CartID;

    public String getCartID() {
        return CartID;
    }

    public void setCartID(String cartID) {
        CartID = cartID;
    }
}
