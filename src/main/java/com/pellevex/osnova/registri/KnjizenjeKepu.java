/*
 * Same table and columns as RegistarKepu; only the title differs, so both forms edit the same
 * records.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Posting of the KEPU book entries (table kepu), by code and name.
 */
public class KnjizenjeKepu extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public KnjizenjeKepu(Application aApp) {
		super(aApp, "kepu", "knjiženja KEPU", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
