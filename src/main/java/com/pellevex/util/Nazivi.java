/*
 * Returns the ijekavian or ekavian spelling of a fixed set of words. The choice is made again on
 * every call from Opcije.verzija, so a change of that setting shows in any caption built
 * afterwards. Each public method passes its two spellings to rijec, which also adds the label
 * ending.
 */
package com.pellevex.util;

import com.pellevex.basetools.db.Opcije;

/**
 * Words that differ between the ijekavian and the ekavian (Opcije.verzija "S") forms of the
 * language. With aLabela true the word ends with ": " for use as a field label.
 */
public class Nazivi {

	/**
	 * Only a verzija of S, in either case, picks the ekavian word; any other value, null included,
	 * gives the ijekavian one. Example: Cijena(true) returns "Cena: " with verzija s and "Cijena:
	 * " with verzija B.
	 */
	private static String rijec(String aIjekavski, String aEkavski, boolean aLabela) {
		return ("S".equalsIgnoreCase(Opcije.verzija) ? aEkavski : aIjekavski) + (aLabela ? ": " : "");
	}

	public static String izvještaj(boolean aLabela) { return rijec("izvještaj", "izveštaj", aLabela); }
	public static String Izvještaj(boolean aLabela) { return rijec("Izvještaj", "Izveštaj", aLabela); }
	public static String izvještaja(boolean aLabela) { return rijec("izvještaja", "izveštaja", aLabela); }
	public static String Izvještaji(boolean aLabela) { return rijec("Izvještaji", "Izveštaji", aLabela); }
	public static String vrijednost(boolean aLabela) { return rijec("vrijednost", "vrednost", aLabela); }
	public static String Vrijednost(boolean aLabela) { return rijec("Vrijednost", "Vrednost", aLabela); }
	/**
	 * The abbreviation keeps its dot, so with a label the result is "vrijed.: " or "vred.: ".
	 */
	public static String vrijed(boolean aLabela) { return rijec("vrijed.", "vred.", aLabela); }
	public static String promjene(boolean aLabela) { return rijec("promjene", "promene", aLabela); }
	public static String promjenu(boolean aLabela) { return rijec("promjenu", "promenu", aLabela); }
	public static String mjesta(boolean aLabela) { return rijec("mjesta", "mesta", aLabela); }
	public static String Mjesta(boolean aLabela) { return rijec("Mjesta", "Mesta", aLabela); }
	public static String Mjesto(boolean aLabela) { return rijec("Mjesto", "Mesto", aLabela); }
	public static String vijek(boolean aLabela) { return rijec("vijek", "vek", aLabela); }
	public static String Vijek(boolean aLabela) { return rijec("Vijek", "Vek", aLabela); }
	public static String Vijeku(boolean aLabela) { return rijec("Vijeku", "Veku", aLabela); }
	public static String Vrijeme(boolean aLabela) { return rijec("Vrijeme", "Vreme", aLabela); }
	/**
	 * Capitalised and upper-case forms need their own methods, because rijec returns each spelling
	 * exactly as passed and never changes its case.
	 */
	public static String VRIJEME(boolean aLabela) { return rijec("VRIJEME", "VREME", aLabela); }
	public static String cijene(boolean aLabela) { return rijec("cijene", "cene", aLabela); }
	public static String Cijena(boolean aLabela) { return rijec("Cijena", "Cena", aLabela); }
	public static String CIJENA(boolean aLabela) { return rijec("CIJENA", "CENA", aLabela); }
	public static String Bijela(boolean aLabela) { return rijec("Bijela", "Bela", aLabela); }
	public static String Djelimični(boolean aLabela) { return rijec("Djelimični", "Delimični", aLabela); }
	/** The tax number is JIB in the ijekavian countries' forms and PIB in Serbia. */
	public static String JIB(boolean aLabela) { return rijec("JIB", "PIB", aLabela); }
}
