/*
 * Shows the bank accounts of table ziroracun in RegistarUniverzalni, filtered by KOMTID. The
 * filter value is the ID of komitent aSifra, or 0 when that komitent's row was not found, so a new
 * komitent matches no accounts.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * The bank accounts of one komitent (table ziroracun, linked by KOMTID), by code and name.
 * A komitent not yet written (aSlogPronadjen false) gets no entries.
 */
public class RegistarZiroracunaZaKomitenta extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarZiroracunaZaKomitenta(Application aApp, int aSifra, boolean aSlogPronadjen) {
		super(aApp, "ziroracun", "žiroračuna komitenta " + aSifra, "KOMTID", aSlogPronadjen ? idKomitenta(aSifra) : 0, "#SIFRA:Šifra",
				"NAZIV:Naziv");
	}
}
