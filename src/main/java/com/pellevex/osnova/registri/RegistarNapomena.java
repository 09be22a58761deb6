/*
 * Builds its 21 column specs in code: the numeric code, then twenty text lines whose lengths come
 * from the database.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of the notes printed on invoices (table napomena: SIFRA and the lines OPIS1 to OPIS20).
 */
public class RegistarNapomena extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarNapomena(Application aApp) {
		super(aApp, "napomena", "napomena", null, 0, kolone());
	}

	/** The code, then the note lines OPIS1 to OPIS20. */
	private static String[] kolone() {
		String[] k = new String[21];
		k[0] = "#SIFRA:Šifra";
		// Slot i holds line i, so i = 7 gives "OPIS7:Red 7". OPIS1 is the required second column.
		for (int i = 1; i <= 20; i++)
			k[i] = "OPIS" + i + ":Red " + i;
		return k;
	}
}
