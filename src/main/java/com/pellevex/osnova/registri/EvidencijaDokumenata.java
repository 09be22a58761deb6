/*
 * Uses the shared register form unchanged: with no link column every record of the table is
 * listed, and the code is numeric.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of the recorded documents (table dokumenti), by code and name.
 */
public class EvidencijaDokumenata extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public EvidencijaDokumenata(Application aApp) {
		super(aApp, "dokumenti", "evidencije dokumenata", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
