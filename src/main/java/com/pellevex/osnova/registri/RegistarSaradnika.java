/*
 * PREZIME takes the required name slot and prints as NAZIV. MJESTO is numeric and stored as a
 * number.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of associates (table saradnici): code, surname, name, address and place code.
 */
public class RegistarSaradnika extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarSaradnika(Application aApp) {
		super(aApp, "saradnici", "saradnika", null, 0, "#SIFRA:Šifra", "PREZIME:Prezime", "IME:Ime", "ADRESA:Adresa",
				"#MJESTO:Mjesto");
	}
}
