/*
 * Same table and columns as KnjizenjeKepu, which differs only in its title; both edit the same
 * rows.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of the KEPU book entries (table kepu), by code and name.
 */
public class RegistarKepu extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarKepu(Application aApp) {
		super(aApp, "kepu", "KEPU", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
