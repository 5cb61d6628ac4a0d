/*
 * Turns numbers into display strings and compares floating values with a fixed tolerance.
 * changeDouble and changeWeight round to three decimals and then trim trailing zeros through
 * replacZero, while showDouble and showMoney keep a fixed three or two decimals.
 */
package com.dx168.dxmob.utils;

public class UtilMethod {
	private static final int float_limit = 3;

	/**
	 * 将浮点数转换为指定位数的字符串
	 *
	 * @param value
	 * @return
	 */
	public static String changeDouble(double value) {
		return replacZero(new StringBuffer(String.format("%.3f", value)),
				float_limit);
	}

	/**
	 * 去除小数末尾的0
	 *
	 * @param sb
	 * @param format
	 * @return
	 */
	private static String replacZero(StringBuffer sb, int format) {
		// Removes at most format - 1 trailing zeros, one per pass: "1.500" becomes "1.5", while
		// "2.000" also loses only two zeros and stays "2.0".
		for (int i = 1; i < format; i++) {
			int leth = sb.length() - 1;
			if (sb.charAt(leth) == '0') {
				sb.deleteCharAt(leth);
			}
		}
		if (sb.charAt(sb.length() - 1) == '.') {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * 比较两个double类型
	 *
	 * @param num1
	 * @param num2
	 * @return
	 */
	public static boolean equalDouble(double num1, double num2) {
		// True only when the difference lies strictly between -0.000001 and 0.000001.
		return num1 - num2 > -0.000001 && num1 - num2 < 0.000001;
	}

	public static String showDouble(double value) {
		return String.format("%.3f", value);
	}

	public static String showMoney(double value) {
		return String.format("%.2f", value);
	}

	public static String changeWeight(int weight) {
		// Divides by 1000 before formatting, so 1500 gives 1.5, then "1.500", then "1.5".
		return changeDouble(weight / 1000.0);
	}

	public static boolean equalFloat(float num1, float num2) {
		return num1 - num2 > -0.000001 && num1 - num2 < 0.000001;
	}
}
