/*
 * Plain use of the shared register: no link column, a numeric code, a required text name, and
 * every row of the table listed.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of categories (table kategorija), by code and name.
 */
public class RegistarKategorija extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarKategorija(Application aApp) {
		super(aApp, "kategorija", "kategorija", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
