/*
 * CENA and PDV are numeric fields stored as numbers. Only the code and the name reach the printed
 * list.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of water prices (table cene), by code and name, with the price and VAT.
 */
public class RegistarCijenaVode extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarCijenaVode(Application aApp) {
		super(aApp, "cene", "cijena vode", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv", "#CENA:Cijena", "#PDV:PDV");
	}
}
