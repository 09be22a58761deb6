/*
 * The form is linked through SIFRAP to Procedure.sifra_preduzeca, read once at construction, only
 * when Opcije.radnikpred is on. Otherwise all workers are listed and written without a company.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.osnova.db.Procedure;

/**
 * The workers (table radnik, per company with radnikpred) by code and name, printed from the register.
 */
public class IzvjestajRadnika extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public IzvjestajRadnika(Application aApp) {
		super(aApp, "radnik", "radnika", Opcije.radnikpred ? "SIFRAP" : null, Procedure.sifra_preduzeca, "#SIFRA:Šifra", "NAZIV:Naziv");
	}
}
