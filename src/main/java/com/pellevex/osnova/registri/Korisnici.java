/*
 * JAVNA is the numeric code, which the printed list aliases as SIFRA. The three rights columns are
 * numeric and stored through the number conversion in upis.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;

/**
 * Register of the program users (table korisnik) by their public code JAVNA and name, with the
 * password and rights that the login reads.
 */
public class Korisnici extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public Korisnici(Application aApp) {
		super(aApp, "korisnik", "korisnika", null, 0, "#JAVNA:Šifra", "NAZIV:Naziv", "LOZINKA:Lozinka",
				"#OVLASCENJE:Ovlašćenje", "#OVLASCENJE1:Ovlašćenje 1", "#OVL_APL:Ovlašćenje programa");
	}
}
