/*
 * Uses the shared register form as it is: no link column, a numeric code and a text name sized
 * from the database column.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Overview of transfers and receptions (table prenos_prijem), by code and name.
 */
public class PregledPrenosPrijem extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public PregledPrenosPrijem(Application aApp) {
		super(aApp, "prenos_prijem", "prenosa i prijema", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
