/*
 * The shared register over isplata as it stands: every row listed, a numeric code and a required
 * text name.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of the ways of payment (table isplata), by code and name.
 */
public class RegistarNacinIsplata extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarNacinIsplata(Application aApp) {
		super(aApp, "isplata", "načina isplata", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
