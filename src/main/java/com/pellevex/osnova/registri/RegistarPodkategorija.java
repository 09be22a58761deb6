/*
 * The shared register over podkategorija unchanged: every row listed, a numeric code and a
 * required text name.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of subcategories (table podkategorija), by code and name.
 */
public class RegistarPodkategorija extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarPodkategorija(Application aApp) {
		super(aApp, "podkategorija", "podkategorija", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
