/*
 * The title carries the komitent's code, so code 15 gives "kartona komitenta 15". The link value
 * is the komitent's ID from idKomitenta, and a value of 0 makes unosIspravanDo refuse saving.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * The card entries of one komitent (table karton, linked by KOMTID), by code and name.
 * A komitent not yet written (aSlogPronadjen false) gets no entries.
 */
public class RegistarKarton extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarKarton(Application aApp, int aSifra, boolean aSlogPronadjen) {
		super(aApp, "karton", "kartona komitenta " + aSifra, "KOMTID", aSlogPronadjen ? idKomitenta(aSifra) : 0, "#SIFRA:Šifra",
				"NAZIV:Naziv");
	}
}
