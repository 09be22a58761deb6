/*
 * Always linked through SIFRAP to the company code read at construction, so the list, reads and
 * writes stay within that company. brisanje adds a guard over three tables before the base delete.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

/**
 * Register of the warehouses of the current company (table skla), with the columns the sales
 * and reports read from it.
 */
public class RegistarSkladista extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarSkladista(Application aApp) {
		super(aApp, "skla", "skladišta", "SIFRAP", Procedure.sifra_preduzeca, "#SIFRA:Šifra", "NAZIV:Naziv",
				"VRSTA_SKLADISTA:Vrsta skladišta", "OZNAKA:Oznaka", "MJESTO:Mjesto", "TEL:Telefon",
				"IDENTBROJ:Ident. broj", "#VALUTAPL:Valuta (dana)", "#VEZNOID:Vezno skladište (ID)");
	}

	@Override
	public boolean brisanje() {
		// Documents, prices and stays refer to a warehouse by its ID; one still in use stays.
		int id = idSloga();
		// Each provjera looks for the warehouse ID in one table. The first hit stops the rest, and
		// the delete is refused.
		if (provjera("promet", "SKLAID", id) || provjera("cenovnik", "SKLAID", id)
				|| provjera("prom_rezervacija_prijava", "SKLAID", id)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati skladište koje postoji u prometu, cjenovniku ili prijavama.");
			return false;
		}
		return super.brisanje();
	}
}
