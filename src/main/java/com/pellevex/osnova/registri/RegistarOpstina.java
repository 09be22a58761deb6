/*
 * The shared register over opstina unchanged: no link, a numeric code, a required text name, and
 * every row listed.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of municipalities (table opstina), by code and name.
 */
public class RegistarOpstina extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarOpstina(Application aApp) {
		super(aApp, "opstina", "opština", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
