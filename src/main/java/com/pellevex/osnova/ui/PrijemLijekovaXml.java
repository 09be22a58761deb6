/*
 * Shows the medicines of table lijekovi in RegistarUniverzalni, with columns SIFRA and NAZIV and
 * no filter column.
 */
package com.pellevex.osnova.ui;

import com.pellevex.basetools.Application;
import com.pellevex.osnova.registri.RegistarUniverzalni;

/**
 * The received medicines (table lijekovi), by their text code and name.
 */
public class PrijemLijekovaXml extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public PrijemLijekovaXml(Application aApp) {
		super(aApp, "lijekovi", "lijekova", null, 0, "SIFRA:Šifra", "NAZIV:Naziv");
	}
}
