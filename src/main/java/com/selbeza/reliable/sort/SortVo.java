/*
 * Holds a single first-letter string behind a getter and setter.
 */
package com.selbeza.reliable.sort;

public class SortVo {
	private String FirstLetter;

	public String getFirstLetter() {
		return FirstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		FirstLetter = firstLetter;
	}	
	
}
