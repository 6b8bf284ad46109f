/*
 * Parses numeric strings into doubles and returns sums, differences, products, quotients and
 * remainders as strings rounded to two decimal places, with null or empty input counted as zero.
 * Every string-returning operation goes through the shared two-decimal pattern, which follows the
 * device's default locale.
 */
package com.pellaDex.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@SuppressWarnings("static-access")
public class DecimalUtil {
	/**
	 * Shared pattern with at least one integer digit and exactly two decimals, so 3 becomes "3.00"
	 * and 12.5 becomes "12.50".
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("#0.00");// 格式化小数

	public static Double toDouble(String number) {
		// Null or empty text gives 0; any other non-numeric text throws NumberFormatException.
		return TextUtils.isEmpty(number) ? 0d : Double.parseDouble(number);
	}

	/*
	 * 格式保留00.00
	 */
	public static String numFormat(String number) {
		double numD = toDouble(number);
		String formatResult = decimalFormat.format(numD);
		return formatResult;
	}

	/*
	 * 格式保留00.00
	 */
	public static String numFormat(Double number) {
		String formatResult = decimalFormat.format(number);
		return formatResult;
	}

	public static double numFormatDouble(Double number) {
		// Pins Locale.US so the decimal separator is always a dot and Double.parseDouble can read
		// the text back; for example 3.14159 formats to "3.14" and returns 3.14.
		double formatResult = Double.parseDouble(new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(number));
		return formatResult;
	}

	public static String plus(String number1, String number2) {
		Double d1 = toDouble(number1);
		Double d2 = toDouble(number2);
		Double result = d1 + d2;
		String formatResult = numFormat(result);
		return formatResult;
	}

	public static String minus(String number1, String number2) {
		Double d1 = toDouble(number1);
		Double d2 = toDouble(number2);
		Double result = d1 - d2;
		String formatResult = numFormat(result);
		return formatResult;
	}
	public static String multiply(String number1, String number2) {
		// Unlike plus and minus, an empty operand here returns the bare "0" rather than "0.00".
		String formatResult = "0";
		if(!TextUtils.isEmpty(number1)&&!TextUtils.isEmpty(number2)){
			Double d1 = toDouble(number1);
			Double d2 = toDouble(number2);
			Double result = d1 * d2;
			formatResult = numFormat(result);
		}
		return formatResult;
	}

	public static String divide(String number1, String number2) {
		Double d1 = toDouble(number1);
		Double d2 = toDouble(number2);
		// Double division does not throw; a zero divisor yields Infinity or NaN, which the pattern
		// prints with its infinity and NaN symbols.
		Double result = d1 / d2;
		String formatResult = numFormat(result);
		return formatResult;
	}

	public static String remainder(String number1, String number2) {
		Double d1 = toDouble(number1);
		Double d2 = toDouble(number2);
		Double result = d1 % d2;
		String formatResult = numFormat(result);
		return formatResult;
	}

}
