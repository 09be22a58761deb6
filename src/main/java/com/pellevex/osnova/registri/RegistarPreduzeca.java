/*
 * Lists every company, with no link. After a successful save or delete of the company currently in
 * use, it reloads that company's data and the info bar before the base refresh.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;

/**
 * Register of companies (table pred) with the columns Procedure.citajPreduzece reads. After a
 * change of the company in use, its data are read again.
 */
public class RegistarPreduzeca extends RegistarUniverzalni {

	private static final long serialVersionUID = 1L;

	public RegistarPreduzeca(Application aApp) {
		super(aApp, "pred", "preduzeća", null, 0, "#SIFRA:Šifra", "NAZIV:Naziv", "#GODINA:Godina", "ADRESA:Adresa",
				"MJESTO:Mjesto", "TELEFON:Telefon", "ZIRORAC:Žiro račun", "ZIRORAC3:Žiro račun 3", "ZIRORAC4:Žiro račun 4",
				"ZIRORACDM:Žiro račun DM", "ZIRORACKM:Žiro račun KM", "PDVBROJ:PDV broj", "IDENTBROJ:Ident. broj",
				"MATICNI:Matični broj", "OPIS1:Opis 1", "OPIS2:Opis 2", "?PDV:PDV obveznik (D/N)");
	}

	@Override
	public void posleUspeleAkcije() {
		// sifra is the code as last taken from the form. Saving code 3 while sifra_preduzeca is 3
		// triggers the reload; any other code does not.
		if (NumberUtil.strToIntDef(sifra, 0) == Procedure.sifra_preduzeca) {
			Procedure.citajPreduzece();
			Procedure.podesiPreduzece();
			application.getAppInfoBar().refreshInfo();
		}
		super.posleUspeleAkcije();
	}
}
