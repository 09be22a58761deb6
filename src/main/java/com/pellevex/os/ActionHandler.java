/*
 * Maps menu command strings for the fixed-assets module to the windows they open.
 * handleActionCommand first stores the command in LAST_COMMAND, then compares it against this
 * class's string constants and a few literals in a single else-if chain. On a match it builds the
 * form with the shared application and hands it to application.showFrame, or does special desktop
 * work for help and background, then returns true. Any command not matched here goes on to the
 * superclass handler, whose answer is returned unchanged, so this class adds commands on top of
 * the base set rather than replacing it.
 */
package com.pellevex.os;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.ui.PozadinaInfo;
import com.pellevex.os.ui.IzvReversOS;
import com.pellevex.os.ui.IzvjestajKarticaOsnovogSredstva;
import com.pellevex.os.ui.IzvjestajObracunRazlikaOsnovnihSredstava;
import com.pellevex.os.ui.IzvjestajOsnovnaPregledRevalorizacijeOS;
import com.pellevex.os.ui.IzvjestajOsnovnaProcjenjenaRevalorizacija;
import com.pellevex.os.ui.IzvjestajPregledInventure;
import com.pellevex.os.ui.IzvjestajPregledOsnovnaOznaka;
import com.pellevex.os.ui.IzvjestajPregledOsnovnaPoGodinama;
import com.pellevex.os.ui.IzvjestajPregledOsnovnaPoVijekuTrajanja;
import com.pellevex.os.ui.IzvjestajPregledOsnovnaSaUvec;
import com.pellevex.os.ui.IzvjestajPregledPovrsineOS;
import com.pellevex.os.ui.IzvjestajRevalRezAmortOsSaUvecIzPred;
import com.pellevex.os.ui.ObracunAmortOsnovnaSaUvec;
import com.pellevex.os.ui.ObracunAmortOsnovnaSaUvecPoreska;
import com.pellevex.os.ui.ObracunAmortOsnovnaSaUvecTotal;
import com.pellevex.os.ui.ObracunAmortOsnovnaSaUvecTotalExport;
import com.pellevex.os.ui.ObracunAmortUvec;
import com.pellevex.os.ui.ObracunEfekatRevalorizacije;
import com.pellevex.os.ui.OstvareniUgovor;
import com.pellevex.os.ui.RegistarAmor;
import com.pellevex.os.ui.RegistarJed;
import com.pellevex.os.ui.RegistarKonto;
import com.pellevex.os.ui.RegistarLokacija;
import com.pellevex.os.ui.RegistarPos;
import com.pellevex.os.ui.RegistarRadnihJedinicaOsnovna;
import com.pellevex.os.ui.RegistarRadnik;
import com.pellevex.os.ui.RegistarUgovor;
import com.pellevex.os.ui.RevalOsnovnaUvec;
import com.pellevex.os.ui.RevalUvec;
import com.pellevex.os.ui.ServisEfekatUnosOsnovna;
import com.pellevex.os.ui.ServisPopisUnosOsnovna;
import com.pellevex.os.ui.ServisPripisEfekta;
import com.pellevex.os.ui.ServisPripisOsnovna;
import com.pellevex.os.ui.ServisUnosAmortgrupeBilans;
import com.pellevex.os.ui.UnosDjelimicnogOtpisa;
import com.pellevex.os.ui.UnosEfekataRevalorizacije;
import com.pellevex.os.ui.UnosInd;
import com.pellevex.os.ui.UnosOsnovna;
import com.pellevex.os.ui.UnosOsnovnaSlika;
import com.pellevex.os.ui.UnosOznaka;
import com.pellevex.os.ui.UnosPopisa;
import com.pellevex.os.ui.UnosUvec;
import com.pellevex.osnova.registri.RegistarPreduzeca;
import com.pellevex.osnova.registri.UpdateBazeOs;
import com.pellevex.util.SwingUtil;

import java.io.File;

/**
 * Subclass of the base handler that only overrides handleActionCommand. The public constants are
 * the command keys that callers must send, and their string values, not their names, are what gets
 * compared.
 */
public class ActionHandler extends com.pellevex.osnova.ActionHandler
{
  // registri
  public static final String REGISTAR_PREDUZECA        = "registar.preduzeca";
  /**
   * Matching uses String.equals on these values, so a sender must pass exactly these strings, case
   * and punctuation included. If two constants ever held the same value, only the branch that
   * comes first in the chain would run.
   */
  public static final String REGISTAR_JED              = "registar.organizacionih";
  public static final String REGISTAR_JED_OSNOVNA      = "registar.radnihosnovna";
  public static final String REGISTAR_POS              = "registar.poslovnih";
  public static final String REGISTAR_RADNIK           = "registar.radnik";
  public static final String PROMET_OSNOVNA            = "promet.osnovna";
  public static final String PROMET_EFEKATREVALORIZACIJE = "promet.efekatrevalorizacije";
  public static final String PROMET_OSNOVNA_POPIS      = "promet.osnovna_popis";
  public static final String REGISTAR_LOKACIJA         = "registar.lokacija";
  public static final String REGISTAR_AMOR             = "registar.amortizacionih";
  public static final String REGISTAR_IND              = "registar.indeksi_revalorizacije";
  /**
   * This value holds a non-ASCII letter, and the comparison is exact, so the sender must supply
   * the same Unicode characters. That only works if the compiler reads this source in the encoding
   * it was saved in.
   */
  public static final String  REGISTAR_UVEC            = "registar.uvećanja";
  public static final String PROMET_OTPIS              = "promet.otpis";
  public static final String REGISTAR_OZNAKA           = "registar.oznaka";
  public static final String PROMET_SLIKA              = "promet.slika";
  public static final String PROMET_UGOVOR             = "promet.ugovor";
  public static final String REGISTAR_UGOVOR           = "registar.ugovor";

  // izvjestaji
  public static final String IZV_KARTICA_OSNOVNA       = "kartica.osnovna";
  public static final String IZV_POVRSINA_OSNOVNA       = "povrsina.osnovna";
  public static final String IZV_OBRACUN_OSNOVNA       = "obracun.osnovna";
  /**
   * This value also holds a non-ASCII letter, so the same exact-match and source-encoding rule
   * applies.
   */
  public static final String IZV_REVAL_UVEC            = "reval.uvećanja";
  public static final String IZV_REVAL_OSNOVNA         = "reval.osnovna";
  public static final String IZV_REVAL_PREGLED         = "reval.osnovna_pregled";
  public static final String IZV_REVAL_OSNOVNA_UVEC    = "reval.osnovna_uvec";
  public static final String IZV_OBRACUN_OSNOVNA_UVEC  = "obracun.osnovna_uvec";
  /**
   * Unlike most neighbouring keys, this one separates its last part with a dot rather than an
   * underscore, so callers must copy it exactly.
   */
  public static final String IZV_OBRACUN_OSNOVNA_PORESKA  = "obracun.osnovna.poreska";
  public static final String IZV_OBRACUN_OSNOVNA_UVEC_TOTAL = "obracun.osnovna_uvec_total";
  public static final String IZV_OBRACUN_OSNOVNA_UVEC_TOTAL_EXPORT = "obracun.osnovna_uvec_total_export";
  public static final String IZV_OBRACUN_UVEC          = "izv.obracun_uvec";
  public static final String PRIPIS_OSNOVNA            = "pripis.osnovna";
  public static final String POPISUNOS_OSNOVNA_SERVIS  = "popisunos_osnovna_servis";
  public static final String SERVIS_UPIS_AMORTBILANS_OS = "servis.upis_amortbilans_os";
  public static final String IZV_OSNOVNA_RAZLIKA       = "izv.osnovna_razlika";
  public static final String IZV_OSNOVNA_GODINA        = "izv.osnovna_po_godinama";
  public static final String IZV_OSNOVNA_INVENTURA     = "izv.osnovna_inventura";
  public static final String IZV_OSNOVNA_UVEC          = "izv.osnovna_uvec";
  public static final String IZV_OSNOVNA_OZNAKA        = "izv.osnovna_oznaka";
  public static final String IZV_OSNOVNA_VIJEK         = "izv.osnovna_po_vijeku";
  public static final String IZV_OSNOVNA_REVERS        = "izv.osnovna.revers";
  public static final String IZV_EFEKATREVALORIZACIJE  = "izv.efekatrevalorizacije";
  /**
   * The value is spelled differently from the constant's name. Only the value takes part in
   * matching, so senders must use "izv.evalorizac_rezerve" as written.
   */
  public static final String IZV_REVALORIZAC_REZERVE   = "izv.evalorizac_rezerve";
  public static final String IZV_EFEKAT_REVAL_PREGLED  = "efekat_reval.osnovna_pregled";
  public static final String SERVIS_UPDATE_BAZE_OS     = "servis.updatebazeos";
  public static final String PRIPIS_EFEKTA = "pripis.efekta";
  public static final String EFEKATUNOS_OSNOVNA_SERVIS = "efekatunos_osnovna_servis";

  // Help
  public static final String HELP_VIDEO                = "help.vode";

  /**
   * Passes the application to the base handler. The application field used throughout
   * handleActionCommand comes from there and is not declared in this class.
   */
  public ActionHandler(Application aApplication)
  {
    super(aApplication);
  }

  /**
   * Returns true whenever one of the branches below handled the command, even if the help file
   * turned out to be missing. Otherwise it returns whatever the superclass reports. A null command
   * fails every constant.equals check, because equals(null) is false, so it passes straight to
   * super.
   */
  @Override
  public boolean handleActionCommand(String aCommand)
  {
    // Recorded before any matching, so commands that end up in the superclass are stored as well.
    LAST_COMMAND = aCommand;

    // Every branch builds a new form object on each call and passes it to showFrame. Whether an
    // already open window is reused is left to Application.
    if (REGISTAR_PREDUZECA.equals(aCommand))
    {
      RegistarPreduzeca form = new RegistarPreduzeca(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_RADNIK.equals(aCommand))
    {
      RegistarRadnik form = new RegistarRadnik(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_POS.equals(aCommand))
    {
      RegistarPos form = new RegistarPos(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_JED.equals(aCommand))
    {
      RegistarJed form = new RegistarJed(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_JED_OSNOVNA.equals(aCommand))
    {
      RegistarRadnihJedinicaOsnovna form = new RegistarRadnihJedinicaOsnovna(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_LOKACIJA.equals(aCommand))
    {
      RegistarLokacija form = new RegistarLokacija(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_AMOR.equals(aCommand))
    {
      RegistarAmor form = new RegistarAmor(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_IND.equals(aCommand))
    {
      // The key named as a register opens the UnosInd entry form. This branch is the only place
      // that pairs them, so the key and the class can be changed independently.
      UnosInd form = new UnosInd(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_UVEC.equals(aCommand))
    {
      // REGISTAR_UVEC, the key with the non-ASCII character, routes to UnosUvec.
      UnosUvec form = new UnosUvec(application);
      application.showFrame(form);
      return true;
    }
    else if (PROMET_OTPIS.equals(aCommand))
    {
      UnosDjelimicnogOtpisa form = new UnosDjelimicnogOtpisa(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_OZNAKA.equals(aCommand))
    {
      UnosOznaka form = new UnosOznaka(application);
      application.showFrame(form);
      return true;
    }
    else if ("registar.konta".equals(aCommand))
    {
      RegistarKonto form = new RegistarKonto(application);
      application.showFrame(form);
      return true;
    }
    else if (PROMET_OSNOVNA.equals(aCommand))
    {
      UnosOsnovna form = new UnosOsnovna(application);
      application.showFrame(form);
      return true;
    }
    else if (PROMET_EFEKATREVALORIZACIJE.equals(aCommand))
    {
      UnosEfekataRevalorizacije form = new UnosEfekataRevalorizacije(application);
      application.showFrame(form);
      return true;
    }
    else if (PROMET_OSNOVNA_POPIS.equals(aCommand))
    {
      UnosPopisa form = new UnosPopisa(application);
      application.showFrame(form);
      return true;
    }
    else if (PROMET_SLIKA.equals(aCommand))
    {
      UnosOsnovnaSlika form = new UnosOsnovnaSlika(application);
      application.showFrame(form);
      return true;
    }
    else if (PROMET_UGOVOR.equals(aCommand))
    {
      OstvareniUgovor form = new OstvareniUgovor(application);
      application.showFrame(form);
      return true;
    }
    else if (REGISTAR_UGOVOR.equals(aCommand))
    {
      RegistarUgovor form = new RegistarUgovor(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_KARTICA_OSNOVNA.equals(aCommand))
    {
      IzvjestajKarticaOsnovogSredstva form = new IzvjestajKarticaOsnovogSredstva(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_POVRSINA_OSNOVNA.equals(aCommand))
    {
      IzvjestajPregledPovrsineOS form = new IzvjestajPregledPovrsineOS(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_REVAL_OSNOVNA.equals(aCommand))
    {
      // The IZV_REVAL_OSNOVNA key opens the estimated-revaluation report form.
      IzvjestajOsnovnaProcjenjenaRevalorizacija form = new IzvjestajOsnovnaProcjenjenaRevalorizacija(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_REVAL_UVEC.equals(aCommand))
    {
      RevalUvec form = new RevalUvec(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_REVAL_OSNOVNA_UVEC.equals(aCommand))
    {
      RevalOsnovnaUvec form = new RevalOsnovnaUvec(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_OBRACUN_OSNOVNA_UVEC.equals(aCommand))
    {
        // The four depreciation-calculation keys that follow each open a different form class, and
        // no form is shared between them.
        ObracunAmortOsnovnaSaUvec form = new ObracunAmortOsnovnaSaUvec(application);
        application.showFrame(form);
        return true;
    }
    else if (IZV_OBRACUN_OSNOVNA_PORESKA.equals(aCommand))
    {
      ObracunAmortOsnovnaSaUvecPoreska form = new ObracunAmortOsnovnaSaUvecPoreska(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_OBRACUN_OSNOVNA_UVEC_TOTAL.equals(aCommand))
    {
        ObracunAmortOsnovnaSaUvecTotal form = new ObracunAmortOsnovnaSaUvecTotal(application);
        application.showFrame(form);
        return true;
    }
    else if (IZV_OBRACUN_OSNOVNA_UVEC_TOTAL_EXPORT.equals(aCommand))
    {
      ObracunAmortOsnovnaSaUvecTotalExport form = new ObracunAmortOsnovnaSaUvecTotalExport(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_OBRACUN_UVEC.equals(aCommand))
    {
      ObracunAmortUvec form = new ObracunAmortUvec(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_OSNOVNA_RAZLIKA.equals(aCommand))
    {
      IzvjestajObracunRazlikaOsnovnihSredstava form = new IzvjestajObracunRazlikaOsnovnihSredstava(application);
      application.showFrame(form);
      return true;
    }
    else if (PRIPIS_OSNOVNA.equals(aCommand))
    {
      // The service keys from here on open forms in the same way as the reports, and their return
      // values are identical.
      ServisPripisOsnovna form = new ServisPripisOsnovna(application);
      application.showFrame(form);
      return true;
    }
    else if (POPISUNOS_OSNOVNA_SERVIS.equals(aCommand))
    {
      ServisPopisUnosOsnovna form = new ServisPopisUnosOsnovna(application);
      application.showFrame(form);
      return true;

    }
    else if (SERVIS_UPIS_AMORTBILANS_OS.equals(aCommand))
    {
      // Same pattern as the other branches, with the form built inline instead of held in a local.
      application.showFrame(new ServisUnosAmortgrupeBilans(application));
      return true;
    }
    else if (IZV_OSNOVNA_GODINA.equals(aCommand))
    {
      IzvjestajPregledOsnovnaPoGodinama form = new IzvjestajPregledOsnovnaPoGodinama(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_OSNOVNA_INVENTURA.equals(aCommand))
    {
      IzvjestajPregledInventure form = new IzvjestajPregledInventure(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_OSNOVNA_UVEC.equals(aCommand))
    {
      IzvjestajPregledOsnovnaSaUvec form = new IzvjestajPregledOsnovnaSaUvec(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_OSNOVNA_OZNAKA.equals(aCommand))
    {
      IzvjestajPregledOsnovnaOznaka form = new IzvjestajPregledOsnovnaOznaka(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_OSNOVNA_VIJEK.equals(aCommand) )
    {
      IzvjestajPregledOsnovnaPoVijekuTrajanja form = new IzvjestajPregledOsnovnaPoVijekuTrajanja(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_OSNOVNA_REVERS.equals(aCommand))
    {
      IzvReversOS form = new IzvReversOS(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_EFEKATREVALORIZACIJE.equals(aCommand))
    {
      ObracunEfekatRevalorizacije form = new ObracunEfekatRevalorizacije(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_REVALORIZAC_REZERVE.equals(aCommand))
    {
      // IZV_REVALORIZAC_REZERVE is matched by its value "izv.evalorizac_rezerve", not by anything
      // derived from the constant's name.
      IzvjestajRevalRezAmortOsSaUvecIzPred form = new IzvjestajRevalRezAmortOsSaUvecIzPred(application);
      application.showFrame(form);
      return true;
    }
    else if (IZV_EFEKAT_REVAL_PREGLED.equals(aCommand))
    {
      IzvjestajOsnovnaPregledRevalorizacijeOS form = new IzvjestajOsnovnaPregledRevalorizacijeOS(application);
      application.showFrame(form);
      return true;
    }
    else if (SERVIS_UPDATE_BAZE_OS.equals(aCommand) )
    {
      // UpdateBazeOs comes from the registri package rather than the module's ui package, as its
      // import shows, but it is shown the same way.
      UpdateBazeOs form = new UpdateBazeOs(application);
      application.showFrame(form);
      return true;
    }
    else if ( PRIPIS_EFEKTA.equals(aCommand) )
    {
      ServisPripisEfekta form = new ServisPripisEfekta(application);
      application.showFrame(form);
      return true;
    }
    else if (EFEKATUNOS_OSNOVNA_SERVIS.equals(aCommand))
    {
      ServisEfekatUnosOsnovna form = new ServisEfekatUnosOsnovna(application);
      application.showFrame(form);
      return true;
    }
    else if (HELP_VIDEO.equals(aCommand))
    {
      // The OSNOVNA_LOKACIJE option decides which of the two help folders is used. The option is
      // read on every call, so changing it takes effect the next time help is opened.
      boolean osnovna_lokacije = Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
      // Both paths are relative, so File resolves them against the process working directory, not
      // against the location of the application's classes.
      String vode = osnovna_lokacije ? "./HelpOsVode/Help.html" : "./HelpOs/Help.html";
      File filecen1 = new File(vode);
      // getAbsolutePath keeps the leading "." segment. For example, with a working directory of
      // C:\app it gives C:\app\.\HelpOs\Help.html, and the literal String.replace turns that into
      // C:\app\HelpOs\Help.html. Where the separator is "/", the text contains no "\.\", so the
      // path passes through unchanged.
      File filecen = new File(filecen1.getAbsolutePath().replace("\\.\\", "\\"));
      // If the file does not exist, nothing is opened and no message is shown. The branch still
      // returns true, so the superclass never sees the help command.
      if (filecen.exists())
        SwingUtil.addFileToDesktop(filecen, application.getDesktop());
      return true;
    }
    else if ("osnova.pozadina".equals(aCommand))
    {
      // The image location is given as a relative resource-style path string, and PozadinaInfo is
      // responsible for loading it.
      PozadinaInfo formInfo = new PozadinaInfo(application, "osnova/tema1/back_osnovna.jpg");
      // The panel is first added to the desktop with the given offsets and flag, and then
      // addFrameToDesktopBack is called on the same frame. Both calls use
      // application.getDesktop(), so they act on the same container.
      SwingUtil.addToContainer(formInfo, application.getDesktop(), 0, -5, true);
      SwingUtil.addFrameToDesktopBack(formInfo, application.getDesktop());
      return true;
    }
    else
      return super.handleActionCommand(aCommand);
  }
}
