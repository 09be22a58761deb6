/*
 * Plain use of the shared register: no link, a numeric code, a required text name, and every
 * record listed.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of qualifications (table kv), by code and name.
 */
public class RegistarKV extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarKV(Application aApp) {
		super(aApp, "kv", "stručne spreme", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
