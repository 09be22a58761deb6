/*
 * KOMTID serves as the code, so within this form a row is found by komitent ID alone. KAT takes
 * the required name slot and prints as NAZIV.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of the links between komitents and categories (table komt_kat: KOMTID, KAT).
 */
public class RegistarKomtKategorija extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarKomtKategorija(Application aApp) {
		super(aApp, "komt_kat", "kategorija komitenata", null, 0, "#KOMTID:Komitent (ID)", "#KAT:Kategorija");
	}
}
