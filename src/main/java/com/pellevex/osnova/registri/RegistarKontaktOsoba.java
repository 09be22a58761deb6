/*
 * Built like RegistarKarton: the title carries the komitent's code, and the KOMTID link is the ID
 * from idKomitenta. When the komitent was not found the link is 0, which unosIspravanDo refuses on
 * save.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * The contact persons of one komitent (table kontakt_osoba, linked by KOMTID), by code and name.
 * A komitent not yet written (aSlogPronadjen false) gets no entries.
 */
public class RegistarKontaktOsoba extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarKontaktOsoba(Application aApp, int aSifra, boolean aSlogPronadjen) {
		super(aApp, "kontakt_osoba", "kontakt osoba komitenta " + aSifra, "KOMTID", aSlogPronadjen ? idKomitenta(aSifra) : 0, "#SIFRA:Šifra",
				"NAZIV:Naziv");
	}
}
