/*
 * Static string normalisers: missing values become "" or "0", over-long values are cut to a fixed
 * prefix, and numeric text is turned into int or double values.
 */
package com.selbeza.reliable.utils;

public class BeanUtils {
	// 处理为NULL的情况 转换为空字符串
	public static String nullDeal(String str) {
		// A literal "[]" is also mapped to the empty string.
		if (StringUtils.isEmpty(str) || "[]".equals(str)) {
			return "";
		}
		return str;
	}
	// 处理特殊时间字符
	public static String timeDeal(String str, int max, int b, int l) {
		if(str==null || "null".equals(str)){
			str = "";
		}else if (str.length() > max) {
			// Only strings longer than max are cut, to the range b..l; an l beyond the length
			// makes substring throw.
			str = str.substring(b, l);
		}
		return str;
	}
	//5位有效时间处理
	public static String timeDeal(String str) {
		if(str==null || "null".equals(str)){
			str = "";
		}else if (str.length() > 5) {
			str = str.substring(0, 5);
		}
		return str;
	}
	//处理图片根路径
	public static String imgDeal(String str ){
		return str.replace("~", "");		
	}
	// 处理时间戳及有效数据处理
	public static String dateDeal(String str ){
		// Keeps the first ten characters, e.g. "2014-01-02 00:00:00" becomes "2014-01-02"; a null
		// argument throws.
		if (str.length() > 10) {
			str = str.substring(0, 10);
		}
		return str;
	}
	//处理数字
	public static String numberDeal(String str ){
		if("".equals(str)){
			str="0";
		}else{
			// The cast truncates toward zero: "3.9" gives "3" and "-2.5" gives "-2"; non-numeric
			// text throws NumberFormatException.
			str = String.valueOf((int)Double.parseDouble(str));
		}
		return str;
	}
	
    /**
     * 日期转成月日    例如：2014-01-02 00:00:00 --- > 01-02         
     * @param input
     * @return output(原值)
     */
    public static String getMonthDay(String input) {
    	String output = nullDeal(input);
    	if(!"".equals(output) && output.contains("-") && output.contains(" ")){
    		// Keeps the text between the first '-' and the first space, e.g. "2014-01-02 00:00:00"
    		// gives "01-02".
    		output = output.substring(output.indexOf("-")+1, output.indexOf(" "));
    	}
    	return output;
    }
    
    //处理 String 默认值   
    public static String str0Deal(String str) {
    	if(StringUtils.isEmpty(str)){
    		str="0";
    	}
    	return str;
    }
    
    //处理 Double 为后台服务传入默认值   
    public static double doubleDeal(String strDouble) {
    	double output = 0;
    	if(StringUtils.isEmpty(strDouble)){
    		strDouble = "0";
    	}
		output = Double.parseDouble(strDouble);
    	return output;
    }
    //处理 int 为后台服务传入默认值   
    public static int intDeal() {
    	int output = 0;
    	return output;
    }
}
