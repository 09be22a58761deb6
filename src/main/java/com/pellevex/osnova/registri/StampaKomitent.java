/*
 * Shows the komitents of table komt in RegistarUniverzalni; they are limited to this company by
 * SIFRAP only when Opcije.komtpred is set. Writing and deleting are both turned off: upis and
 * brisanje only show a message pointing to the komitent register and return false.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

/**
 * The komitents (table komt, per company with komtpred) by code and name, for printing.
 * They are written and deleted only in the komitent register, which checks their use.
 */
public class StampaKomitent extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public StampaKomitent(Application aApp) {
		super(aApp, "komt", "komitenata", Opcije.komtpred ? "SIFRAP" : null, Procedure.sifra_preduzeca, "#SIFRA:Šifra",
				"NAZIV:Naziv");
	}

	@Override
	public boolean upis() {
		SwingUtil.prikaziNeispravanUnos(this, "Komitente upisujte u registru komitenata.");
		return false;
	}

	@Override
	public boolean brisanje() {
		SwingUtil.prikaziNeispravanUnos(this, "Komitente brišite u registru komitenata.");
		return false;
	}
}
