/*
 * Shows the posting links of table veza1 in RegistarUniverzalni, with columns SIFRA and NAZIV and
 * no filter column.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Links for the financial posting (table veza1), by code and name.
 */
public class UVeza1 extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public UVeza1(Application aApp) {
		super(aApp, "veza1", "veza za finansijsko knjiženje", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
