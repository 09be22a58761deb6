/*
 * Routes the osnova module's menu and toolbar action commands to the code that serves them.
 * actionPerformed takes the command string from the event and hands it to handleActionCommand,
 * retrying once with a 10-character prefix. handleActionCommand compares the command with string
 * keys in a fixed order, and the first match wins. A match either quits the application, runs the
 * user or company switch that rewrites static session fields in Procedure, closes a desktop frame,
 * or builds a form and passes it to application.showFrame. A command that no branch here matches
 * goes to the basetools superclass handler.
 */
package com.pellevex.osnova;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.IzborPreduzecaDialog;
import com.pellevex.basetools.ui.MailServis;
import com.pellevex.basetools.ui.PromjenaIzgleda;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UlazDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.registri.ArhivaBaze;
import com.pellevex.osnova.registri.EvidencijaDokumenata;
import com.pellevex.osnova.registri.GreskePregled;
import com.pellevex.osnova.registri.IzvUplata;
import com.pellevex.osnova.registri.IzvjestajAktivniKorisnici;
import com.pellevex.osnova.registri.IzvjestajRadnika;
import com.pellevex.osnova.registri.KnjizenjeKepu;
import com.pellevex.osnova.registri.Korisnici;
import com.pellevex.osnova.registri.PregledPrenosPrijem;
import com.pellevex.osnova.registri.RegistarCijenaVode;
import com.pellevex.osnova.registri.RegistarDok;
import com.pellevex.osnova.registri.RegistarGrupa;
import com.pellevex.osnova.registri.RegistarKV;
import com.pellevex.osnova.registri.RegistarKategorija;
import com.pellevex.osnova.registri.RegistarKepu;
import com.pellevex.osnova.registri.RegistarKomitent;
import com.pellevex.osnova.registri.RegistarKomitentVoda;
import com.pellevex.osnova.registri.RegistarKomtKategorija;
import com.pellevex.osnova.registri.RegistarKonto;
import com.pellevex.osnova.registri.RegistarMesec;
import com.pellevex.osnova.registri.RegistarMjesta;
import com.pellevex.osnova.registri.RegistarNacinIsplata;
import com.pellevex.osnova.registri.RegistarNapomena;
import com.pellevex.osnova.registri.RegistarOpstina;
import com.pellevex.osnova.registri.RegistarPodkategorija;
import com.pellevex.osnova.registri.RegistarPoreza;
import com.pellevex.osnova.registri.RegistarPreduzeca;
import com.pellevex.osnova.registri.RegistarSaradnika;
import com.pellevex.osnova.registri.RegistarSkladista;
import com.pellevex.osnova.registri.RegistarUgovor;
import com.pellevex.osnova.registri.RegistarUlica;
import com.pellevex.osnova.registri.RegistarUniverzalni;
import com.pellevex.osnova.registri.RegistarVozila;
import com.pellevex.osnova.registri.SlanjeElektronskePosteSaPrilogom;
import com.pellevex.osnova.registri.UVeza1;
import com.pellevex.osnova.registri.UnosUplata;
import com.pellevex.osnova.registri.UnosVrstePromjene;
import com.pellevex.osnova.registri.UpdateBaze;
import com.pellevex.osnova.ui.PrijemLijekovaXml;
import com.pellevex.os.ui.OstvareniUgovor;
import com.pellevex.os.ui.RegistarJed;
import com.pellevex.os.ui.RegistarPos;
import com.pellevex.os.ui.RegistarRadnihJedinicaOsnovna;
import com.pellevex.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;

/**
 * Declared abstract, so it is only used through a subclass. Commands are matched with equals, so
 * the string a menu item emits must equal a constant exactly, including letters such as ž, ć and š
 * in keys like registar.opštine.
 */
public abstract class ActionHandler extends com.pellevex.basetools.ActionHandler {
    
    /** Frame and Application-related actions */
    public static final String APP_QUIT = "file.exit";    
    /**
     * No branch in handleActionCommand tests APP_ABOUT, so the file.about command always falls
     * through to the superclass handler.
     */
    public static final String APP_ABOUT = "file.about";
    public static final String FRAME_CLOSE = "frame.close";

    public static final String MAIL = "mail.mail_slanje";
    public static final String IZBOR_KORISNIKA = "select.user";
    public static final String IZBOR_PREDUZECA = "select.company";
    public static final String IZBOR_BOJE = "select.color";    
    public static final String AKTIVNI_KORISNICI = "program.aktivni_korisnici";
    public static final String POZADINA = "osnova.pozadina";    
    public static final String PROMET_UPLATE = "promet.uplate";
    public static final String IZV_UPLATE = "izv.uplate_izv";    
    public static final String REGISTAR_VOZILA = "registar.vozila";
    public static final String REGISTAR_MESTO = "registar.mesto";
    public static final String REGISTAR_MESTA = "registar.mesta";    
    public static final String REGISTAR_POREZA = "registar.porezi";                        
    public static final String REGISTAR_KOMT_KAT = "registar.komt";
    /**
     * REGISTAR_CENE is not tested by any branch here, so registar.cene is left to the superclass,
     * like REGISTAR_KUPACA and REGISTAR_KOMITENTA_POSAO.
     */
    public static final String REGISTAR_CENE = "registar.cene";
    public static final String REGISTAR_KONTA = "registar.konta";
    public static final String REGISTAR_KOMITENT = "registar.komitenti";
    /**
     * Opens the same RegistarKomitent form as the default case of registar.komitenti, with none of
     * the application or option checks.
     */
    public static final String REGISTAR_KOMITENT_BRZI = "registar.komitenti_brzi";
    
    public static final String REGISTAR_ORG = "registar.organizacione";
    public static final String REGISTAR_RJ = "registar.radne";
    public static final String REGISTAR_DOK = "registar.dokumenti";    
    public static final String SERVIS_VRSTE_PROM = "servis.vrste_prom";    
    public static final String SERVIS_UPDATE_BAZE = "servis.update_baze";    
    public static final String REGISTAR_SKLA = "registar.skla";    
    public static final String REGISTAR_MJESECI = "registar.mesec";
    public static final String REGISTAR_POSLOVNIH = "registar.poslovne";
    public static final String REGISTAR_ULICA = "registar.ulice";    
    /**
     * The key contains ž, so the command string must carry that exact character to reach UVeza1.
     */
    public static final String SERVIS_FIN_KNJIZENJE = "servis.fin_knjiženje";
    public static final String ADMINISTRACIJA_KORISNIKA = "administracija.korisnici";
    public static final String REGISTAR_PREDUZECA = "registar.preduzeća";
    public static final String REGISTAR_CENE_VODE = "registar.cene_vode";

    public static final String REGISTAR_GRUPA    ="registar.grupe";
    public static final String REGISTAR_PODKATEGORIJA    ="registar.podkategorije";
    public static final String REGISTAR_KATEGORIJA    ="registar.kategorije";
    /**
     * Unlike the other keys, this one has no dot and is matched with startsWith as a prefix. It is
     * ten characters long, which is why the parsing branch starts reading the table name at index
     * 11, just past the separating dot.
     */
    public static final String REGISTAR_UNIVERZALNI    ="registarun";
    public static final String REGISTAR_OPSTINA    ="registar.opštine";
    public static final String REGISTAR_STRUCSPREM    ="registar.stručna_sprema";
    public static final String PROMET_NAL_KEPU  = "promet.nal_kepu";   
    public static final String KNJIZENJE_NAL_KEPU  = "promet.knjiženje_kepu";   
    public static final String REGISTAR_NAPOMENA  = "registar.napomene";   
    public static final String IZVJESTAJ_RADNICI  = "izvjestaji.radnici_izv";
    public static final String REGISTAR_NACINA_ISPLATA = "registar.način_isplata";
    public static final String PRENOS_PRIJEM_PREGLED = "registar.prenos_prijem_pregled";
    public static final String REGISTAR_SARADNICI = "registar.saradnici";
    public static final String PRIJEM_LIJEKOVA = "prenos.prijem_lijekova";
    public static final String REGISTAR_KUPACA = "registar.kupci";

    /** Primjena **/
    public static final String REGISTAR_KOMITENTA_POSAO = "registar.komt.posao";
    public static final String REGISTAR_UGOVOR = "registar.ugovor";
    public static final String PROMET_REALIZOVANIUGOVORI = "promet.realizovaniugovori";
    public static final String EVIDENCIJA_DOKUMENATA = "evidencija.dokumenata";   

    /** Reference to the application */
    protected Application application = null;

    /** Creates a new instance of ActionHandler */
    public ActionHandler(Application aApplication) {
        super(aApplication);
        // Kept in this class's own field, so each dispatch branch can call Application methods
        // such as showFrame, getDesktop and quit. It is the same object that was passed to the
        // parent constructor.
        application = aApplication;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent aEvent) {
        // The command string comes straight from the event and is the only input used for
        // dispatch. The event's source and modifiers play no part.
        String command = aEvent.getActionCommand();

        // If the full command is not handled, it is retried with only its first 10 characters.
        // This lets a command with a suffix reach a handler keyed by that prefix. A command
        // shorter than 10 characters is not retried.
        if(!handleActionCommand(command))
            if(command.length() < 10 || !handleActionCommand(command.substring(0,10))) {
                // Both lines are printed. The first shows at most the first 10 characters, the
                // same prefix that was retried, and the second shows the full command. For a
                // command such as "abc", shorter than 10 characters, both lines print "abc".
                System.err.println("Nepoznata komanda \"" + command.substring(0,Math.min(10, command.length())) + "\".");
                System.err.println("Nepoznata komanda \"" + command + "\".");
            }

    }

    /**
     * Handles a particular action command.
     */
    @Override
    public boolean handleActionCommand(String aCommand) {

        // file.exit
        if (APP_QUIT.equals(aCommand)) {
            // Returns true right after quit is called, so the command is reported as handled
            // whatever quit does.
            application.quit();
            return true;
        }

        // select.user
        if (IZBOR_KORISNIKA.equals(aCommand)) {
            // The dialog is built fresh on each select.user command, with the main frame as its
            // owner.
            UlazDialog ikd = new UlazDialog(application.getMainFrame(), application);

            // For the TOVARNI application (case ignored), postaviPristup is tried first; if it
            // returns true, execute is not called at all. For any other application, or when
            // postaviPristup returns false, the result of execute decides whether the session is
            // updated.
            if((com.pellevex.basetools.db.Opcije.aplikacija.equalsIgnoreCase("TOVARNI") && ikd.postaviPristup()) || ikd.execute()) {
                // citajKorisnika runs before the next two assignments, which copy
                // Procedure.kor_javna and kor_naziv into the session user fields. They therefore
                // pick up whatever that call leaves in those fields.
                Procedure.citajKorisnika(ikd.nazivKorisnika(), ikd.sifraKorisnika());
                Procedure.sifra_korisnika = Procedure.kor_javna;   
                Procedure.naziv_korisnika=Procedure.kor_naziv;
                // podesiOvlascenje is called only after sifra_korisnika and naziv_korisnika have
                // been set from the freshly read user.
                Procedure.podesiOvlascenje();
                SystemOut.println("--------Procedure.programPokrenut-------"+Procedure.programPokrenut);

                // The company code comes from the same login dialog. It is mirrored into
                // pred_sifra before citajPreduzece and podesiPreduzece run, the same order the
                // select.company branch uses.
                Procedure.sifra_preduzeca=ikd.sifraPreduzeca();
                Procedure.pred_sifra=Procedure.sifra_preduzeca;
                Procedure.citajPreduzece();
                Procedure.podesiPreduzece();
                
                // The info bar, form colours and toolbar/menu bar are refreshed only after both
                // user and company state are in place.
                application.getAppInfoBar().refreshInfo();
                UnosFrame.postaviBoje();
                application.refreshToolBarMenuBar();
            }
            // True is returned even when the dialog is declined, so a cancelled login still counts
            // as handled and is never passed to the superclass.
            return true;
        }

        // select.company
        if (IZBOR_PREDUZECA.equals(aCommand)) {
            // Company-only switch: the user fields are left as they are, and only the company
            // fields are changed.
            IzborPreduzecaDialog ikd = new IzborPreduzecaDialog(application.getMainFrame(), application);

            if(ikd.execute()) {
                // Same order as in the login branch: set sifra_preduzeca, mirror it into
                // pred_sifra, then citajPreduzece followed by podesiPreduzece.
                Procedure.sifra_preduzeca=ikd.sifraPreduzeca();   
                Procedure.pred_sifra=Procedure.sifra_preduzeca;
                Procedure.citajPreduzece();
                Procedure.podesiPreduzece();
                application.getAppInfoBar().refreshInfo();
                // Unlike the login branch, UnosFrame.postaviBoje is not called here; only the info
                // bar and the toolbar/menu bar are refreshed.
                application.refreshToolBarMenuBar();
            }
            // Returns true whether or not the dialog was confirmed.
            return true;
        }

        // frame.close
        if (FRAME_CLOSE.equals(aCommand)) {
            // When no internal frame is selected, nothing is closed, but the activation and focus
            // steps below still run.
            JInternalFrame aFrame = application.getDesktop().getSelectedFrame();
            if (aFrame != null) {
                application.closeSelectedFrame(aFrame);
            }
            // The desktop is queried again after the close, so the count excludes the frame just
            // closed. With zero frames left, bFrame stays null and no frame is activated.
            int otvoreni=application.getDesktop().getAllFrames().length;
            SystemOut.println("otvoreni>>>>>>>>>>>>>>"+otvoreni);    
            JInternalFrame bFrame =null;
            if(otvoreni>0)
              bFrame=application.getDesktop().getAllFrames()[0];
            SystemOut.println("otvoreni>>>>>>>>>>>>>>"+(bFrame!=null?bFrame.getTitle():null)); 
            if(bFrame!=null)
              application.activateFrame(bFrame);
            
            /* fokus na Browse */
            if(Procedure.txtBrowse!=null) {
                SwingUtil.setFocusTo(Procedure.txtBrowse);
                // Cleared after use, so the stored browse field gets focus on just one frame close
                // after it was set.
                Procedure.txtBrowse=null;
            }
            
            return true;
        }

        // select.color
        if (IZBOR_BOJE.equals(aCommand)) {
           // Each select.color command builds a new PromjenaIzgleda, and the branch does not look
           // for an existing one.
           PromjenaIzgleda form=new PromjenaIzgleda(application);
           application.showFrame(form);
           return true;
        }

        // program.aktivni_korisnici
        if (AKTIVNI_KORISNICI.equals(aCommand)) {
           IzvjestajAktivniKorisnici form=new IzvjestajAktivniKorisnici(application);
           application.showFrame(form);
           return true;
        }

        // program.greske
        if ("program.greske".equals(aCommand)) {
           // program.greske, program.arhiva_baze and mail.mail_postavke are matched by string
           // literal, since no constants are declared for them.
           application.showFrame(new GreskePregled(application));
           return true;
        }

        // program.arhiva_baze
        if ("program.arhiva_baze".equals(aCommand)) {
           application.showFrame(new ArhivaBaze(application));
           return true;
        }
        
        // MAIL is mail.mail_slanje and opens the mail-with-attachment form.
        if (MAIL.equals(aCommand)) {
           SlanjeElektronskePosteSaPrilogom form=new SlanjeElektronskePosteSaPrilogom(application);
           application.showFrame(form);
           return true;
        }

        if ("mail.mail_postavke".equals(aCommand)) {
           MailServis form=new MailServis(application);
           application.showFrame(form);
           return true;
        }

        // registar.komt
        if (REGISTAR_KOMT_KAT.equals(aCommand)) {
           RegistarKomtKategorija form=new RegistarKomtKategorija(application);
           application.showFrame(form);
           return true;
        }

        // registar.skla
        if (REGISTAR_SKLA.equals(aCommand)) {
           RegistarSkladista form=new RegistarSkladista(application);
           application.showFrame(form);
           return true;
        }

        // registar.komitenti
        if (REGISTAR_KOMITENT.equals(aCommand)) {
           // The checks are tried in this order and the first match wins. The VODA application
           // always gets the water form; the VK1 (robnomat, fin_vk and FIN_VK1 together) and TRIGEMA
           // variants are served by the general komitent form.
           if(Opcije.aplikacija.equalsIgnoreCase("VODA"))
              application.showFrame(new RegistarKomitentVoda(application));
           else if (Opcije.robnomat && Opcije.fin_vk && Opcija.ukljuceno(Opcija.FIN_VK1))
              application.showFrame(new RegistarKomitent(application));
           else if (Opcija.ukljuceno(Opcija.TRIGEMA))
              application.showFrame(new RegistarKomitent(application));
           else 
              application.showFrame(new RegistarKomitent(application));
           // Every path through the komitent checks above shows a frame, so this branch always
           // returns true.
           return true;
        }

        // registar.komitenti_brzi
        if (REGISTAR_KOMITENT_BRZI.equals(aCommand)) {
           RegistarKomitent form=new RegistarKomitent(application);
           application.showFrame(form);
           return true;
        }

        // registar.organizacione
        if (REGISTAR_ORG.equals(aCommand)) {
           RegistarJed form=new RegistarJed(application);
           application.showFrame(form);
           return true;
        }

        // registar.radne
        if (REGISTAR_RJ.equals(aCommand)) {
            // With the RJ_BEZ_ORG option on, work units are edited through the universal register
            // on table "rj". This is the same form a command such as registarun.rj.radnih jedinica
            // would open through the prefix branch.
            boolean rjBezOrg = Opcija.ukljuceno(Opcija.RJ_BEZ_ORG);
            if (rjBezOrg)
               application.showFrame(new RegistarUniverzalni(application, "rj", "radnih jedinica"));
            else {
               // Without the option, the dedicated work-unit register from the os.ui package is
               // used.
               RegistarRadnihJedinicaOsnovna form = new RegistarRadnihJedinicaOsnovna(application);
               application.showFrame(form);
            }
           return true;
        }

        // registar.poslovne
        if (REGISTAR_POSLOVNIH.equals(aCommand)) {
           // REGISTAR_POSLOVNIH and REGISTAR_ORG both open forms from the com.pellevex.os.ui
           // package rather than osnova.registri.
           RegistarPos form=new RegistarPos(application);
           application.showFrame(form);
           return true;
        }

        // registar.mesec
        if (REGISTAR_MJESECI.equals(aCommand)) {
           RegistarMesec form=new RegistarMesec(application);
           application.showFrame(form);
           return true;
        }


        // registar.dokumenti
        if (REGISTAR_DOK.equals(aCommand)) {
           RegistarDok form=new RegistarDok(application);
           application.showFrame(form);
           return true;
        }

        // registar.mesto
        if (REGISTAR_MESTO.equals(aCommand)) {
           // REGISTAR_MESTO and REGISTAR_MESTA are separate commands that open the same form.
           RegistarMjesta form=new RegistarMjesta(application);
           application.showFrame(form);
           return true;
        }

        // registar.mesta
        if (REGISTAR_MESTA.equals(aCommand)) {
           RegistarMjesta form=new RegistarMjesta(application);
           application.showFrame(form);
           return true;
        }

        // registar.vozila
        if (REGISTAR_VOZILA.equals(aCommand)) {
           RegistarVozila form=new RegistarVozila(application);
           application.showFrame(form);
           return true;
        }

        // registar.porezi
        if (REGISTAR_POREZA.equals(aCommand)) {
           RegistarPoreza form=new RegistarPoreza(application);
           application.showFrame(form);
           return true;
        }


        // servis.fin_knjiženje
        if (SERVIS_FIN_KNJIZENJE.equals(aCommand)) {
           // servis.fin_knjiženje opens the UVeza1 form.
           UVeza1 form=new UVeza1(application);
           application.showFrame(form);
           return true;
        }



        // registar.ulice
        if (REGISTAR_ULICA.equals(aCommand)) {
           RegistarUlica form=new RegistarUlica(application);
           application.showFrame(form);
           return true;
        }

        // registar.podkategorije
        if (REGISTAR_PODKATEGORIJA.equals(aCommand)) {
           RegistarPodkategorija form=new RegistarPodkategorija(application);
           application.showFrame(form);
           return true;
        }

        // servis.vrste_prom
        if (SERVIS_VRSTE_PROM.equals(aCommand)) {
           UnosVrstePromjene form=new UnosVrstePromjene(application);
           application.showFrame(form);
           return true;
        }

        // servis.update_baze
        if (SERVIS_UPDATE_BAZE.equals(aCommand)) {
           // Database update form, opened the same way as the plain register forms.
           application.showFrame(new UpdateBaze(application));
           return true;
        }

        // registar.grupe
        if (REGISTAR_GRUPA.equals(aCommand)) {
            RegistarGrupa form = new RegistarGrupa(application);
            application.showFrame(form);
            return true;
        }
        // registar.preduzeća
        if (REGISTAR_PREDUZECA.equals(aCommand)) {
           RegistarPreduzeca form=new RegistarPreduzeca(application);
           application.showFrame(form);
            return true;
        }
        // administracija.korisnici
        if (ADMINISTRACIJA_KORISNIKA.equals(aCommand)) {
           Korisnici form=new Korisnici(application);
           application.showFrame(form);
           return true;
        }
        // registar.kategorije
        if (REGISTAR_KATEGORIJA.equals(aCommand)) {
           RegistarKategorija form=new RegistarKategorija(application);
           application.showFrame(form);
           return true;
        }

        // registar.cene_vode
        if (REGISTAR_CENE_VODE.equals(aCommand)) {
            RegistarCijenaVode form=new RegistarCijenaVode(application);
            application.showFrame(form);
           return true;
        }

        // registar.opštine
        if (REGISTAR_OPSTINA.equals(aCommand)) {
           RegistarOpstina form=new RegistarOpstina(application);
           application.showFrame(form);
           return true;
        }

        // registar.stručna_sprema
        if (REGISTAR_STRUCSPREM.equals(aCommand)) {
          // The stručna_sprema command opens RegistarKV.
          RegistarKV form=new RegistarKV(application);
          application.showFrame(form);
          return true;
        }


        // registar.napomene
        if (REGISTAR_NAPOMENA.equals(aCommand)) {
            RegistarNapomena form=new RegistarNapomena(application);
            application.showFrame(form);
            return true;
        }
        // registarun.<tabela>.<naziv>
        if (aCommand.startsWith(REGISTAR_UNIVERZALNI)) {
            // The table name runs from index 11 up to the last dot, and the title is everything
            // after the last dot. For example, "registarun.ulice.naziv ulica" gives table "ulice"
            // and title "naziv ulica". For "registarun.a.b.c" the table is "a.b" and the title is
            // "c". Because this is a prefix test, it catches any command starting with registarun
            // that was not matched earlier.
            RegistarUniverzalni form=new RegistarUniverzalni(application,aCommand.substring(11,aCommand.lastIndexOf(".")),aCommand.substring(aCommand.lastIndexOf(".")+1));
           application.showFrame(form);
           return true;
        }

        // promet.nal_kepu
        if (PROMET_NAL_KEPU.equals(aCommand)) {
           // promet.nal_kepu opens the KEPU order register, and promet.knjiženje_kepu opens its
           // booking form.
           RegistarKepu form=new RegistarKepu(application);
           application.showFrame(form);
           return true;
        }
        // promet.knjiženje_kepu
        if (KNJIZENJE_NAL_KEPU.equals(aCommand)) {
           application.showFrame(new KnjizenjeKepu(application));
           return true;
        }
        
        // promet.uplate
        if (PROMET_UPLATE.equals(aCommand)) {
           // promet.uplate opens payment entry, while izv.uplate_izv further down opens the
           // payment report.
           UnosUplata form=new UnosUplata(application);
           application.showFrame(form);
           return true;
        }
        // REGISTAR_UGOVOR, PROMET_REALIZOVANIUGOVORI and EVIDENCIJA_DOKUMENATA are the Primjena
        // commands declared above. Each opens its form with no option checks.
        if (REGISTAR_UGOVOR.equals(aCommand)) {
           RegistarUgovor form=new RegistarUgovor(application);
           application.showFrame(form);
           return true;
        }
        if (PROMET_REALIZOVANIUGOVORI.equals(aCommand)) {
           // Realized contracts use OstvareniUgovor from the os.ui package.
           OstvareniUgovor form=new OstvareniUgovor(application);
           application.showFrame(form);
           return true;
        }

        if (EVIDENCIJA_DOKUMENATA.equals(aCommand)) {
           EvidencijaDokumenata form=new EvidencijaDokumenata(application);
           application.showFrame(form);
           return true;
        }

        // izv.uplate_izv
        if (IZV_UPLATE.equals(aCommand)) {
           IzvUplata form=new IzvUplata(application);
           application.showFrame(form);
           return true;
        }

        // izvjestaji.radnici_izv opens the workers report form.
        if (IZVJESTAJ_RADNICI.equals(aCommand)) {
           IzvjestajRadnika form=new IzvjestajRadnika(application);
           application.showFrame(form);
           return true;
        }
        if (REGISTAR_NACINA_ISPLATA.equals(aCommand)) {
           RegistarNacinIsplata  form=new RegistarNacinIsplata(application);
           application.showFrame(form);
           return true;
        }
        // The registar.konta key is declared far from the other registers but is dispatched here
        // like them.
        if (REGISTAR_KONTA.equals(aCommand)) {
           RegistarKonto  form=new RegistarKonto(application);
           application.showFrame(form);
           return true;
        }
        // registar.prenos_prijem_pregled opens the transfer/receipt overview.
        if (PRENOS_PRIJEM_PREGLED.equals(aCommand)) {
           PregledPrenosPrijem form=new PregledPrenosPrijem(application);
           application.showFrame(form);
           return true;
        }

        if (REGISTAR_SARADNICI.equals(aCommand)) {
           RegistarSaradnika form=new RegistarSaradnika(application);
           application.showFrame(form);
           return true;
        }
        if (PRIJEM_LIJEKOVA.equals(aCommand)) {
           // prenos.prijem_lijekova opens PrijemLijekovaXml from the osnova.ui package.
           PrijemLijekovaXml form=new PrijemLijekovaXml(application);
           application.showFrame(form);
           return true;
        }

        // Any command none of the branches above matched, including APP_ABOUT and REGISTAR_CENE,
        // goes to the basetools handler. Its return value tells actionPerformed whether to retry
        // with the 10-character prefix or report the command as unknown.
        return super.handleActionCommand(aCommand);
    }

}
