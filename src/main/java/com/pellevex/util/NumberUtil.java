/*
 * Turns user text into numbers, giving a fallback value instead of throwing. It rounds in decimal
 * and formats with fixed German symbols, so the output does not depend on the machine's locale.
 */
package com.pellevex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number parsing with defaults, rounding and formatting as the forms show numbers
 * (decimal comma, thousands dot).
 */
public class NumberUtil {

	/**
	 * Locale.GERMANY supplies a comma as the decimal separator and a dot for grouping, so 1234.5
	 * formats as 1.234,50.
	 */
	private static final DecimalFormatSymbols SIMBOLI = new DecimalFormatSymbols(Locale.GERMANY);

	/** Parses the text; returns aDefault when it is empty or not a number. */
	public static int strToIntDef(String aText, int aDefault) {
		// Catching RuntimeException also covers null text, whose trim throws, so null returns
		// aDefault; so does a value outside the int range such as 3000000000.
		try {
			return Integer.parseInt(aText.trim());
		} catch (RuntimeException e) {
			return aDefault;
		}
	}

	public static long strToLongDef(String aText, long aDefault) {
		try {
			return Long.parseLong(aText.trim());
		} catch (RuntimeException e) {
			return aDefault;
		}
	}

	/** Accepts both a decimal point and a decimal comma. */
	public static double strToDoubleDef(String aText, double aDefault) {
		try {
			// Example: 12,5 becomes 12.5 before parsing.
			return Double.parseDouble(aText.trim().replace(',', '.'));
		} catch (RuntimeException e) {
			return aDefault;
		}
	}

	/**
	 * Reads the number from a field that PrviSlobodanBrojListener may have filled with a caption
	 * around the first free number: the first run of digits counts.
	 */
	public static int strToIntDefPrviSlobodan(String aText, int aDefault) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(aText);
		// Example: "broj 125 (slobodan)" yields 125.
		return m.find() ? strToIntDef(m.group(), aDefault) : aDefault;
	}

	/** Rounds half up to aDecimals places. */
	public static double round(double aValue, int aDecimals) {
		if (Double.isNaN(aValue) || Double.isInfinite(aValue))
			return aValue;
		// Going through Double.toString rounds the decimal text rather than the binary value:
		// 2.675 gives 2.68, where the exact double would round to 2.67.
		return new BigDecimal(Double.toString(aValue)).setScale(aDecimals, RoundingMode.HALF_UP).doubleValue();
	}

	public static double round(Double aValue, int aDecimals) {
		// A null value rounds as 0.
		return round(aValue == null ? 0 : aValue.doubleValue(), aDecimals);
	}

	public static String formatNumber(double aValue) {
		return formatNumber(aValue, "###,##0.00");
	}

	public static String formatNumber(double aValue, String aPattern) {
		return new DecimalFormat(aPattern, SIMBOLI).format(aValue);
	}
}
