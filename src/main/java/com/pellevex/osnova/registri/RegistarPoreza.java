/*
 * SIFRA has no '#', so the code is text sized from the database and compared as a string, and no
 * PrviSlobodanBrojListener is attached to it.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of taxes (table porez): the code (letters or digits), the name and the rate in percent
 * that invoices and cash sales read as PROCENAT.
 */
public class RegistarPoreza extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarPoreza(Application aApp) {
		super(aApp, "porez", "poreza", null, 0, "SIFRA:Šifra", "NAZIV:Naziv", "#PROCENAT:Procenat");
	}
}
