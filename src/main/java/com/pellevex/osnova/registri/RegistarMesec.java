/*
 * Plain use of the shared register: no link, a numeric code, a required text name, and all rows
 * listed.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of months (table mesec), by code and name.
 */
public class RegistarMesec extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarMesec(Application aApp) {
		super(aApp, "mesec", "mjeseci", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
