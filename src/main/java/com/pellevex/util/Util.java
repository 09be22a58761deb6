/*
 * Converts between dates and text in fixed patterns that all use one locale. Each public method
 * only picks a pattern and hands off to one shared formatter or one strict parser. A null input
 * comes back as an empty string or null instead of an exception.
 */
package com.pellevex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting in the forms' format dd.MM.yyyy.
 */
public class Util {

	/**
	 * Matters only for locale-dependent pattern letters, here the day name of EEE.
	 */
	private static final Locale JEZIK = Locale.forLanguageTag("sr-Latn-BA");

	private static String format(Object aDate, String aPattern) {
		if (aDate == null)
			return "";
		// A fresh SimpleDateFormat is made per call because its instances are not thread-safe.
		return new SimpleDateFormat(aPattern, JEZIK).format(aDate);
	}

	/** Returns null when the text is not a date. */
	public static Date strToDate(String aText) {
		return parse(aText, "dd.MM.yyyy");
	}

	private static Date parse(String aText, String aPattern) {
		if (aText == null)
			return null;
		try {
			SimpleDateFormat lFormat = new SimpleDateFormat(aPattern, JEZIK);
			// Strict, so a day past the month's end fails and yields null instead of rolling into
			// the next month.
			lFormat.setLenient(false);
			return lFormat.parse(aText.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Object aDate) {
		return format(aDate, "dd.MM.yyyy");
	}

	/** aKratko: with a two-digit year, for the narrow receipt printer. */
	public static String formatDate(Object aDate, boolean aKratko) {
		return format(aDate, aKratko ? "dd.MM.yy" : "dd.MM.yyyy");
	}

	public static String formatDateTime(Object aDate) {
		return format(aDate, "dd.MM.yyyy HH:mm:ss");
	}

	/** For file names: no characters that a file system refuses. */
	public static String formatDateTimeStamp(Date aDate) {
		return format(aDate, "yyyyMMdd_HHmmss");
	}

	/** Day of the week and date, as the day columns of the reception show them. */
	public static String formatDateDayShort(Date aDate) {
		return format(aDate, "EEE dd.MM.yyyy");
	}

	public static Date strToDateDayShort(String aText) {
		return parse(aText, "EEE dd.MM.yyyy");
	}

	/** The date as SQL writes it (yyyy-mm-dd). */
	public static java.sql.Date dateToSQLDate(Date aDate) {
		return aDate == null ? null : new java.sql.Date(aDate.getTime());
	}
}
