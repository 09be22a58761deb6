/*
 * Plain use of the shared register: no link, a numeric code, a required text name, and every
 * record of the table listed.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of document kinds (table dok), by code and name.
 */
public class RegistarDok extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarDok(Application aApp) {
		super(aApp, "dok", "dokumenata", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
