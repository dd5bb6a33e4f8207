package com.baidu.location;

/** Stand-in for the Baidu location SDK's place near a fix (com.baidu.location.Poi). */
public class Poi {
	private final String name;

	public Poi(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
