/*
 * Shows the vehicles of table vozila in RegistarUniverzalni, with columns SIFRA and NAZIV and no
 * filter column.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of vehicles (table vozila), by code and name.
 */
public class RegistarVozila extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarVozila(Application aApp) {
		super(aApp, "vozila", "vozila", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
