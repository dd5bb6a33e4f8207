/*
 * Callback contract passing arrays of attribute IDs when chosen or cleared.
 */
package com.selbeza.reliable.market.view;

public interface SKUInterface {
	void selectedAttribute(String[] arratttibuteID);

	void uncheckAttribute(String[] arrayattributeID);
}
