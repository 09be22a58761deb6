/*
 * Shows and edits the payments of table uplate in RegistarUniverzalni, unfiltered. There are eight
 * columns, and the warehouse and komitent are entered as their IDs, not their codes.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Entry of payments (table uplate): document number, description, paid and owed amounts, and the
 * warehouse, date, komitent and kind of payment by which the payments report selects and groups them.
 */
public class UnosUplata extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public UnosUplata(Application aApp) {
		super(aApp, "uplate", "uplata", null, 0, "#DOK:Dokument", "OPIS:Opis", "#DUGUJE:Uplata", "#POTRAZ:Dug",
				"#SKLAID:Skladište (ID)", "@DATUM:Datum", "#KOMTID:Komitent (ID)", "VRPROM:Vrsta");
	}
}
