/*
 * Maps the command strings raised by the reception menus to the forms they open. Each recognised
 * command builds a new form with the shared application object, hands it to the application's
 * showFrame and returns true. The constant values are the same strings RecepcijaApp passes to its
 * menu buttons. Any command not matched here, such as the generic "registarun" or "registar.mesta"
 * items, falls through to the base handler.
 */
package com.pellevex.recepcija;

import com.pellevex.basetools.Application;
import com.pellevex.osnova.registri.RegistarPoreza;
import com.pellevex.osnova.registri.RegistarPreduzeca;
import com.pellevex.osnova.registri.RegistarSkladista;
import com.pellevex.osnova.registri.ServisFiskalnaKasa;
import com.pellevex.recepcija.ui.IzvjestajKasaVelikiStampac;
import com.pellevex.recepcija.ui.IzvjestajPoDrzavi;
import com.pellevex.recepcija.ui.IzvjestajPrometaPoKomitentima;
import com.pellevex.recepcija.ui.IzvjestajRacunaPlacanja;
import com.pellevex.recepcija.ui.IzvjestajSoba;
import com.pellevex.recepcija.ui.PrometKasaFisk;
import com.pellevex.recepcija.ui.PrometKasaUlaz;
import com.pellevex.recepcija.ui.PrometPrijava;
import com.pellevex.recepcija.ui.PrometRacunRecepcije;
import com.pellevex.recepcija.ui.Recepcija;
import com.pellevex.recepcija.ui.RegistarGosti;
import com.pellevex.recepcija.ui.RegistarProizvodUsluga;
import com.pellevex.recepcija.ui.RegistarSoba;
import com.pellevex.recepcija.ui.RegistarVrstaSoba;

/**
 * The strings are all distinct, so the order of the checks does not matter: the first match opens
 * its form and returns.
 */
public class ActionHandler extends com.pellevex.osnova.ActionHandler {
	public static final String REGISTAR_PREDUZECA = "registar.preduzeca";
	public static final String REGISTAR_GOSTI = "registar.gosti";
	public static final String REGISTAR_SOBA = "registar.soba";
	public static final String REGISTAR_NOMENKLATURE = "registar.nomenklature";
	public static final String REGISTAR_POREZA = "registar.poreza";
	public static final String REGISTAR_VRSTESOBA = "registar.vrstesoba";
	public static final String KASA_ULAZ_RECEPCIJA = "promet.kasa_ulaz";
	public static final String PROMET_PRIJAVA = "promet.prijava";
	public static final String PROMET_RECEPCIJA = "promet.recepcija";
	public static final String PROMET_RACUN = "promet.racun";
	public static final String PROMET_IZLAZ = "promet.izlaz";
	public static final String IZV_PO_DRZAVI = "izvjestaj.izvdok";
	public static final String IZV_PO_KOMITENTIMA = "izvjestaj.komitentima";
	public static final String IZV_PO_SOBAMA = "izvjestaj.posobama";
	public static final String IZV_RACUNI_PLACANJE = "izvjestaj.izvracuni";
	public static final String KASA_STAMPA = "kasa.stampa";
	public static final String SERVIS_FISKALNI_STAMPAC = "servis.fiskalni_stampac";

	public ActionHandler(Application aApplication) {
		super(aApplication);
	}

	/**
	 * Returns true when this class opened a form; otherwise the result comes from the base
	 * handler. A new form instance is created on every call, so choosing the same menu item twice
	 * opens two windows.
	 */
	public boolean handleActionCommand(String aCommand) {
		// Records the command before dispatch, so the stored value is set even for commands the
		// base handler handles.
		LAST_COMMAND = aCommand;
		if (REGISTAR_PREDUZECA.equals(aCommand)) {
			RegistarPreduzeca form = new RegistarPreduzeca(application);
			application.showFrame(form);
			return true;
		}
		// The storage-register command has no named constant; the menu in RecepcijaApp passes this
		// same literal, so both must change together.
		if ("registar.skla".equals(aCommand)) {
			RegistarSkladista form = new RegistarSkladista(application);
			application.showFrame(form);
			return true;
		}
		if (REGISTAR_GOSTI.equals(aCommand)) {
			application.showFrame(new RegistarGosti(application));
			return true;
		}
		if (REGISTAR_SOBA.equals(aCommand)) {
			RegistarSoba form = new RegistarSoba(application);
			application.showFrame(form);
			return true;
		}
		if (PROMET_PRIJAVA.equals(aCommand)) {
			application.showFrame(new PrometPrijava(application));
			return true;
		}
		// The entry to the cash register ("Račun-kasa").
		if (KASA_ULAZ_RECEPCIJA.equals(aCommand)) {
			application.showFrame(new PrometKasaUlaz(application));
			return true;
		}
		// Unlike the other branches, this one also makes the form visible itself after handing it
		// to showFrame. RecepcijaApp.main sends this command at startup, so this is the first
		// window shown.
		if (PROMET_RECEPCIJA.equals(aCommand)) {
			Recepcija form = new Recepcija(application);
			application.showFrame(form);
			form.setVisible(true);
			return true;
		}
		if (PROMET_RACUN.equals(aCommand)) {
			PrometRacunRecepcije form = new PrometRacunRecepcije(application);
			application.showFrame(form);
			return true;
		}
		if (PROMET_IZLAZ.equals(aCommand)) {
			// The number and null passed here are fixed for this command.
			PrometKasaFisk form = new PrometKasaFisk(application, 1, null);
			application.showFrame(form);
			return true;
		}
		if (IZV_PO_DRZAVI.equals(aCommand)) {
			IzvjestajPoDrzavi form = new IzvjestajPoDrzavi(application);
			application.showFrame(form);
			return true;
		}
		if (IZV_PO_KOMITENTIMA.equals(aCommand)) {
			IzvjestajPrometaPoKomitentima form = new IzvjestajPrometaPoKomitentima(application);
			application.showFrame(form);
			return true;
		}
		if (IZV_PO_SOBAMA.equals(aCommand)) {
			IzvjestajSoba form = new IzvjestajSoba(application);
			application.showFrame(form);
			return true;
		}
		if (IZV_RACUNI_PLACANJE.equals(aCommand)) {
			IzvjestajRacunaPlacanja form = new IzvjestajRacunaPlacanja(application);
			application.showFrame(form);
			return true;
		}
		if (KASA_STAMPA.equals(aCommand)) {
			IzvjestajKasaVelikiStampac form = new IzvjestajKasaVelikiStampac(application);
			application.showFrame(form);
			return true;
		}
		if (SERVIS_FISKALNI_STAMPAC.equals(aCommand)) {
			ServisFiskalnaKasa form = new ServisFiskalnaKasa(application);
			application.showFrame(form);
			return true;
		}
		if (REGISTAR_NOMENKLATURE.equals(aCommand)) {
			RegistarProizvodUsluga form = new RegistarProizvodUsluga(application);
			application.showFrame(form);
			return true;
		}
		if (REGISTAR_POREZA.equals(aCommand)) {
			RegistarPoreza form = new RegistarPoreza(application);
			application.showFrame(form);
			return true;
		}
		if (REGISTAR_VRSTESOBA.equals(aCommand)) {
			RegistarVrstaSoba form = new RegistarVrstaSoba(application);
			application.showFrame(form);
			return true;
		}
		// Commands not listed above, including "registar.komitenti_brzi", "registar.grupe",
		// "servis.update_baze" and "file.exit" from the menus, reach this call.
		return super.handleActionCommand(aCommand);
	}
}
