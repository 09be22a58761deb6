package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Entry of payments (table uplate): document number, description, paid and owed amounts.
 */
public class UnosUplata extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public UnosUplata(Application aApp) {
		super(aApp, "uplate", "uplata", null, 0, "#DOK:Dokument", "OPIS:Opis", "#DUGUJE:Uplata", "#POTRAZ:Dug");
	}
}
