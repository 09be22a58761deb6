/*
 * Adds a delete guard to the shared register: brisanje looks for the group's ID in table nomen and
 * refuses with a message before the base delete runs.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

/**
 * Register of article groups (table grupa); per company when Opcije.grupapred is on.
 */
public class RegistarGrupa extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarGrupa(Application aApp) {
		// Linked through SIFRAP only with grupapred; the flag and the company code are read once,
		// when the form is built.
		super(aApp, "grupa", "grupa", Opcije.grupapred ? "SIFRAP" : null, Procedure.sifra_preduzeca, "#SIFRA:Šifra",
				"NAZIV:Naziv");
	}

	@Override
	public boolean brisanje() {
		// Articles refer to a group by its ID; a group still in use stays.
		if (provjera("nomen", "GRUPAID", idSloga())) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati grupu koja postoji u nomenklaturi.");
			return false;
		}
		return super.brisanje();
	}
}
