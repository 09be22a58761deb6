/*
 * Static string helpers that keep no state.
 */
package com.pellevex.basetools.util;

/**
 * Padding of fixed-width text (printer lines) and empty-to-null for optional fields.
 */
public class TextUtil {

	public static String nullIfEmpty(String aText) {
		// Blank text counts as empty, but non-blank text is returned untrimmed.
		return aText == null || aText.trim().length() == 0 ? null : aText;
	}

	/** Pads with aFill on the right up to aLength characters; longer text is cut. */
	public static String padRight(String aText, int aLength, String aFill) {
		StringBuilder b = new StringBuilder(aText == null ? "" : aText);
		// aFill may be longer than one character, and the overshoot is cut: padRight of ab to 5
		// with xy gives abxyx.
		while (b.length() < aLength)
			b.append(aFill);
		return b.substring(0, aLength);
	}

	/** Pads with aFill on the left up to aLength characters; longer text keeps its right end. */
	public static String padLeft(String aText, int aLength, String aFill) {
		StringBuilder b = new StringBuilder(aText == null ? "" : aText);
		while (b.length() < aLength)
			b.insert(0, aFill);
		// padLeft of 12345 to 3 with 0 keeps 345, and padLeft of 7 to 3 with 0 gives 007.
		return b.substring(b.length() - aLength);
	}

	/** Puts aCount copies of aFill in front of the text. */
	public static String addLeft(String aText, int aCount, String aFill) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < aCount; i++)
			b.append(aFill);
		// A null aText is appended as the word null.
		return b.append(aText).toString();
	}
}
