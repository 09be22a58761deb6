/*
 * The shared register over ulica unchanged: no link, a numeric code, a required text name, and all
 * rows listed.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of streets (table ulica), by code and name.
 */
public class RegistarUlica extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarUlica(Application aApp) {
		super(aApp, "ulica", "ulica", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
