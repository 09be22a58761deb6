/*
 * Maps Latin letters one to one onto Cyrillic, after first turning the two-letter digraphs into
 * single letters.
 */
package com.pellevex.util;

/**
 * Transliterates Serbian Latin text to Cyrillic.
 */
public class PrevodCirilica {

	private static final String[][] PAROVI = { { "Dž", "Џ" }, { "DŽ", "Џ" }, { "dž", "џ" }, { "Lj", "Љ" }, { "LJ", "Љ" },
			{ "lj", "љ" }, { "Nj", "Њ" }, { "NJ", "Њ" }, { "nj", "њ" } };
	private static final String LATINICA = "ABVGDĐEŽZIJKLMNOPRSTĆUFHCČŠabvgdđežzijklmnoprstćufhcčš";
	private static final String CIRILICA = "АБВГДЂЕЖЗИЈКЛМНОПРСТЋУФХЦЧШабвгдђежзијклмнопрстћуфхцчш";

	public static String prevedi(String aText) {
		if (aText == null)
			return null;
		String s = aText;
		// Digraphs are replaced first so that Lj becomes Љ rather than Л followed by Ј; Ljubljana
		// gives Љубљана.
		for (String[] p : PAROVI)
			s = s.replace(p[0], p[1]);
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			int i = LATINICA.indexOf(c);
			// Characters outside the Latin table, such as digits or Q, are copied unchanged.
			b.append(i >= 0 ? CIRILICA.charAt(i) : c);
		}
		return b.toString();
	}
}
