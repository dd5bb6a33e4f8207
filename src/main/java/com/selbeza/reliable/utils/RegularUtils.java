package com.selbeza.reliable.utils;

import java.util.regex.Pattern;

/**
 * Input rules checked on the client before a request is sent.
 */
public class RegularUtils {

	/** A password is 6 to 20 characters (密码位数在6-20位). */
	public static boolean isPasswordRole(String password) {
		return password != null && Pattern.matches("^.{6,20}$", password);
	}
}
