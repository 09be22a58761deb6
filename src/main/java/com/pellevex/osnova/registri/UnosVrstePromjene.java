/*
 * Shows the transaction kinds of table vrsta in RegistarUniverzalni, with columns VRSTA and NAZIV
 * and no filter column.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of the kinds of transactions (table vrsta), by the letter code VRSTA and name.
 */
public class UnosVrstePromjene extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public UnosVrstePromjene(Application aApp) {
		super(aApp, "vrsta", "vrsta prometa", null, 0, "VRSTA:Vrsta", "NAZIV:Naziv");
	}
}
