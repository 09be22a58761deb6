package com.pellevex.recepcija.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SelectAllOnEntryListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Cash-register document entry frame. The title is "Fiskalna Kasa" or "Kasa", depending on the
 * option read under SIFRA 10. Several fields exist only when their option flag is on and stay null
 * otherwise: txtPutnik, txtTipVozila and txtRegBroj need krusik_kasa, txtSaradnik, txtVozilo and
 * txtNacinplacanja need opcija_multilevel, and the txtBarKod group needs kasaKupac. Check the
 * matching flag before using any of them.
 */
public class PrometKasaFisk extends PrometFrame  {

    private int sifras = 0;
    private int sklaid = 0;
    private String serija = "";

    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";

    private boolean krusik_kasa = false;

    private int godina = 0;

    boolean kasaKupac = false;
    boolean opcija_multilevel = false;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;

    private JTextField txtV1_Zal;
    private JTextField txtV2_Zal;
    private JTextField txtV3_Zal;
    private JTextField txtV4_Zal;
    private JTextField txtV5_Zal;
    private JTextField txtV6_Zal;
    private JTextField txtV7_Zal;
    private JTextField txtV8_Zal;
    private JTextField txtV9_Zal;
    private JTextField txtV10_Zal;


    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;

    private JTextField txtG_r;
    private JTextField txtDok;
    private JTextField txtSto;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtBr_dana;
    private JTextField txtValuta;
    private JTextField txtPutnik;
    private JTextField txtTipVozila;
    private JTextField txtRegBroj;
    private JTextField txtPutnikNaziv;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSaradnik;
    private JTextField txtSaradnikNatpis;
    private JTextField txtNacinplacanja;
    private JTextField txtPopust;
    private JTextField txtPreporucena;
    private JTextField txtLbZ;
    private JTextField txtGbZ;
    private JTextField txtLbO;
    private JTextField txtGbO;
    private JTextField txtSifrakSaldo;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzpdv;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifran;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtCena;
    private JTextField txtRabvel;
    private JTextField txtUkupno;
    private JTextField txtKusur;
    private JTextField txtZalihe;
    private JTextField txtSerija;
    private JTextField txtRadiFokusa;
    private JTextField txtKol1;
    private JTextField txtKol2;
    private JTextField txtKol3;
    private JTextField txtKol4;
    private JTextField txtKol5;
    private JTextField txtKol6;
    private JTextField txtKol7;
    private JTextField txtKol8;
    private JTextField txtKol9;
    private JTextField txtKol10;
    private JTextField txtVel1;
    private JTextField txtVel2;
    private JTextField txtVel3;
    private JTextField txtVel4;
    private JTextField txtVel5;
    private JTextField txtVel6;
    private JTextField txtVel7;
    private JTextField txtVel8;
    private JTextField txtVel9;
    private JTextField txtVel10;
    private JTextField txtSaldo;
    private JTextField txtSaldoBodova;
    private JTextField txtSaldoTezine;
    private JTextField txtRabat;
    private JLabelShadow txtSaldo1;
    private JTextField txtNI_Dok;
    private JTextField txtSifraKupac;
    private JTextField txtSifraKupacNatpis;
    private JTextField txtKupacSaldo;
    private JTextField txtBarKod;
    private JTextField txtBod;

    Timer timer;

    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;
    private JButton btnDeleteDok;
    private JTextField txtKartica;
    boolean kasa_veresija = false;
    boolean opcija_velicina = false;
    boolean opcijaKasaNivelacija = false;


    /**
     * Option flags are read before any field is built, because they decide which fields exist and
     * how wide they are. Each lookup sets its SIFRA condition and then reads opcijepom. Keep each
     * dodajUslov directly before its read. An empty result always means the option is off, or 0
     * for numbers.
     */
    protected void initComponents() {
        // One shared adapter passes both the focused and the opposite component to gotFocus and
        // lostFocus. It is attached to txtVozilo, txtBar, txtKol and txtKol1 to txtKol10.
        FocusAdapter pratilacFokusa = new FocusAdapter() {
            public void focusGained(FocusEvent aEvent) {
                gotFocus(aEvent.getComponent(),aEvent.getOppositeComponent());
                super.focusGained(aEvent);
            }
            public void focusLost(FocusEvent aEvent) {
                lostFocus(aEvent.getComponent(),aEvent.getOppositeComponent());
                super.focusLost(aEvent);
            }
        };

        dodajUslov("SIFRA",125);
        CursorTableModel opcpom_veresija = findCol("opcijepom","OPCIJA");
        kasa_veresija = (opcpom_veresija.isEmpty())?false:opcpom_veresija.getBoolEunAtCol("OPCIJA").booleanValue();

        dodajUslov("SIFRA",31);
        CursorTableModel opcpom_kasa_kupac = findCol("opcijepom","OPCIJA");
        kasaKupac = (opcpom_kasa_kupac.isEmpty())?false:opcpom_kasa_kupac.getBoolEunAtCol("OPCIJA").booleanValue();

        dodajUslov("SIFRA",140);
        CursorTableModel opcijepom = findCol("opcijepom","OPCIJA");
        opcija_velicina = (opcijepom.isEmpty())?false:opcijepom.getBoolEunAtCol("OPCIJA").booleanValue();

        dodajUslov("SIFRA",141);
        opcijepom = findCol("opcijepom","OPCIJA");
        opcija_multilevel = (opcijepom.isEmpty())?false:opcijepom.getBoolEunAtCol("OPCIJA").booleanValue();

        dodajUslov("SIFRA",103);
        CursorTableModel opcpom_kasacena = readTab("opcijepom");

        boolean kasacena = (opcpom_kasacena.isEmpty())?false:opcpom_kasacena.getBoolEunAtCol("OPCIJA").booleanValue();
        // Nivelacija is on only when the option is enabled and IZNOS, truncated to int, equals 1.
        // For example, IZNOS 1.9 gives 1, so it is on, and 2.0 gives 2, so it is off.
        opcijaKasaNivelacija = (kasacena)?(int)opcpom_kasacena.getDoubleAtCol("IZNOS")==1:false;

        dodajUslov("SIFRA",10);
        CursorTableModel opcpom = readTab("opcijepom");

        // Here the match is on the upper-cased NAZIV ending in "GA", so "xGa" counts. Inside the
        // fiscal branch, a fis_lok row replaces this value.
        fisk_galeb = (opcpom.isEmpty())?false:opcpom.getStringAtCol("NAZIV").toUpperCase().endsWith("GA");

        // Both fiscal flags start from the same OPCIJA value of the SIFRA 10 row.
        opcKasaFiskal = (opcpom.isEmpty())?false:opcpom.getBoolEunAtCol("OPCIJA").booleanValue();
        opcKasaFiskalInit = (opcpom.isEmpty())?false:opcpom.getBoolEunAtCol("OPCIJA").booleanValue();
        SystemOut.println("*******init>>>>>>opcKasaFiskal>>>>>>" + opcKasaFiskal);

        dodajUslov("SIFRA",57);
        CursorTableModel opcpom_krusik = findCol("opcijepom","OPCIJA");
        krusik_kasa = (opcpom_krusik.isEmpty())?false:opcpom_krusik.getBoolEunAtCol("OPCIJA").booleanValue();

        dodajUslov("SIFRA",65);
        opcpom = readTab("opcijepom");
        boolean kasa_skladiste = (opcpom.isEmpty())?false:opcpom.getBoolEunAtCol("OPCIJA").booleanValue();
        // The IZNOS value is truncated to int, and a missing row gives 0. It is only shown in
        // txtSifras when kasa_skladiste is set.
        sifras = (opcpom.isEmpty())?0:(int)opcpom.getDoubleAtCol("IZNOS");

        setTitle(opcKasaFiskal?"Fiskalna Kasa":"Kasa");

        // Fiscal setup runs once, at build time. The printer location is looked up per SKLAID and
        // per computer name.
        if (opcKasaFiskal) {
            dodajUslov("SKLAID",sklaid);
            dodajUslov("RACUNAR",Procedure.computername);
            CursorTableModel fis_lok = readTab("fis_lok");
            // A fis_lok row overrides the earlier flag, but it needs STAMPAC to equal "GA" with
            // case ignored, not just end with it. With no row, the NAZIV-based value is kept.
            fisk_galeb = (fis_lok.isEmpty())?fisk_galeb:fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("GA");

            // The path comes first from fis_lok LOKACIJA, then from OPIS if that is non-empty,
            // then from c:\temp\. At this point opcpom is the row read under SIFRA 65, not SIFRA
            // 10. Subfolder names are appended directly, so the path must end with a separator.
            // For example, "c:\temp\" + "FROM_FP/" gives "c:\temp\FROM_FP/".
            opcFiskalPutanja =(fis_lok.isEmpty())?((opcpom.isEmpty()||opcpom.getStringAtCol("OPIS").length()<=0)?"c:\\temp\\":opcpom.getStringAtCol("OPIS")):fis_lok.getStringAtCol("LOKACIJA");

            // A missing path only shows a notice. The folder creation, the beep and the polling
            // timer below still run.
            if (!new File(opcFiskalPutanja).exists())
                SwingUtil.prikaziObavjestenje(this,"Nemate vezu sa fiskalnim štampačem.");
            else {
                // Galeb printers read responses from FROM_FP/ and get output through TO_FP/. Other
                // printers use the base path for both.
                File file = new File(opcFiskalPutanja + (fisk_galeb?"FROM_FP/":""));
                if ( file.exists() && file.isDirectory() )
                {
                    // Leftover .err and .ok files are deleted before the timer starts polling.
                    File[] fList = file.listFiles();
                    for (int i = 0; i < fList.length; i++) {
                        if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ok"))
                            fList[i].delete();
                    }
                }
            }

            // File.mkdir creates only the last level. If the parent folder is missing, it returns
            // false and nothing is reported.
            File file = new File(opcFiskalPutanja + (fisk_galeb?"FROM_FP/":"") + "greske");
            if (!file.exists())
                file.mkdir();

            // The beep goes to the outgoing side, which is TO_FP/ for Galeb.
            Procedure.naStampacBeep(opcFiskalPutanja + (fisk_galeb?"TO_FP/":""),fisk_galeb,false);

            ActionListener traziGreske = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    traziGresku();
                }
            };

            // traziGresku runs every 50 ms on the Swing event thread, so it must stay short. The
            // timer is only created in fiscal mode and stays null otherwise.
            timer = new Timer(50,traziGreske);
            timer.start();
        }

        // F12 is attached to txtRbr, txtSto, txtBar and txtKol only.
        KeyListener stampaPosNefiskalna = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode()==123)  //F12
                    stampaPosNefiskalna();
            }
            public void keyReleased(KeyEvent e) {}
            public void keyTyped(KeyEvent e) {}
        };

        KeyListener pozoviKorisnika = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode()==119)  //F8
                    pozoviIzborKorisnika();
            }
            public void keyReleased(KeyEvent e) {}
            public void keyTyped(KeyEvent e) {}
        };

        // F9 is attached to txtBar only.
        KeyListener pozoviRadniNalog = new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode()==120)  //F9
                    pozoviRadniNalog(e.getKeyCode());
            }
            public void keyReleased(KeyEvent e) {}
            public void keyTyped(KeyEvent e) {}
        };

        dodajUslov("SIFRA",87);
        opcpom = readTab("opcijepom");
        boolean kasa_zalihe_nevidljivo = (opcpom.isEmpty())?false:opcpom.getBoolEunAtCol("OPCIJA").booleanValue();

        txtSifras = SwingUtil.createSelectAllTextField(35,true,4,16);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addKeyListener(pozoviKorisnika);

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(206, Color.black,16);
        // Two name listeners on the same field fill the store name and its VRSTA_SKLADISTA from
        // SKLA.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30, Color.black,16);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta,"SKLA","SIFRA","VRSTA_SKLADISTA"));
        //Postavi šifru lokalnog skladišta
         if (kasa_skladiste)
            txtSifras.setText(String.valueOf(sifras));

        txtG_r = SwingUtil.createSelectAllTextField(20,true,2,16);
        txtG_r.setDocument(new StringDocument(1));
        txtG_r.addFocusListener(new ProveraUnosaListener(this));
        txtG_r.addKeyListener(pozoviKorisnika);

        txtDok = SwingUtil.createSelectAllTextField(90,true,4,16);
        txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.addFocusListener(SelectAllOnEntryListener.getInstance());
        txtDok.addKeyListener(pozoviKorisnika);

        txtKasa_sat = SwingUtil.createSelectAllTextField(30,true,4,16);
        txtKasa_sat.setDocument(new NumberDocument(2));
        // When kasa_veresija is set, txtKasa_sat does not load all data for the code. txtKartica
        // always does.
        if(!kasa_veresija)
            txtKasa_sat.addFocusListener(new SviPodaciZaSifruListener(this));
        txtKasa_sat.addFocusListener(new ProveraUnosaListener(this));
        txtKasa_sat.addKeyListener(pozoviKorisnika);

        txtKartica = SwingUtil.createSelectAllTextField(20,true,2,16);
        txtKartica.setDocument(new StringDocument(1));
        txtKartica.addFocusListener(new ProveraUnosaListener(this));
        txtKartica.addFocusListener(new SviPodaciZaSifruListener(this));
        txtKartica.addKeyListener(pozoviKorisnika);

        txtKasa_min = SwingUtil.createSelectAllTextField(30,true,4,16);
        txtKasa_min.setDocument(new NumberDocument(2));
        txtKasa_min.addFocusListener(new ProveraUnosaListener(this));
        txtKasa_min.addKeyListener(pozoviKorisnika);

        txtBr_dana = SwingUtil.createSelectAllTextField(30,true,4,16);
        txtBr_dana.setDocument(new NumberDocument(3));
        txtBr_dana.addFocusListener(new ProveraUnosaListener(this));
        txtBr_dana.addKeyListener(pozoviKorisnika);

        // These three fields exist only with krusik_kasa.
        if (krusik_kasa) {
            txtPutnik = SwingUtil.createSelectAllTextField(50,true,4,16);
            txtPutnik.setDocument(new NumberDocument(6));
            txtPutnik.addFocusListener(new ProveraUnosaListener(this));
            txtPutnik.addKeyListener(pozoviKorisnika);

            txtPutnikNaziv = SwingUtil.createReadOnlyTextField(222, Color.black,16);
            txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,txtPutnikNaziv,"PUTNIK","SIFRA","NAZIV"));
            txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,application));

            txtTipVozila = SwingUtil.createSelectAllTextField(150,true,2,16);
            txtTipVozila.setDocument(new StringDocument(30));
            txtTipVozila.addFocusListener(new ProveraUnosaListener(this));
            txtTipVozila.addKeyListener(pozoviKorisnika);

            txtRegBroj = SwingUtil.createSelectAllTextField(100,true,2,16);
            txtRegBroj.setDocument(new StringDocument(30));
            txtRegBroj.addFocusListener(new ProveraUnosaListener(this));
            txtRegBroj.addKeyListener(pozoviKorisnika);

        }

        txtValuta = SwingUtil.createSelectAllTextField(88,true,2,16);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        txtValuta.addKeyListener(pozoviKorisnika);


        txtSifrak = SwingUtil.createSelectAllTextField(50,true,4,16);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.addKeyListener(pozoviKorisnika);


        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(225, Color.black,16);
        txtSifrakSaldo = SwingUtil.createReadOnlyTextField(175, 4,Color.white,16);

        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"KOMT","SIFRA","NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        //SARADNICI
        if (opcija_multilevel) {
            //SARADNIK
            txtSaradnik = SwingUtil.createSelectAllTextField(80, true, 4, 16);
            txtSaradnik.setDocument(new NumberDocument(11));
            txtSaradnik.addFocusListener(new ProveraUnosaListener(this));


            txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(195, Color.black, 16);
            // The display column is an SQL expression that joins IME and PREZIME with a space.
            txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik, txtSaradnikNatpis, "saradnici", "SIFRA", "CONCAT(IME,' ',PREZIME)"));
            txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik, application));

            txtVozilo = SwingUtil.createSelectAllTextField(35, true, 4, 16);
            txtVozilo.setDocument(new NumberDocument(6));
            txtVozilo.addFocusListener(new ProveraUnosaListener(this));
            if (opcija_multilevel) {
                txtVozilo.addFocusListener(pratilacFokusa);
            }
            txtVoziloNatpis = SwingUtil.createReadOnlyTextField(138, Color.black, 14);
            txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
            txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA", "NAZIV", application, "registar.vozila"));

            txtNacinplacanja = SwingUtil.createSelectAllTextField(20, true, 2, 16);
            // Only G, A, V or P can be entered.
            txtNacinplacanja.setDocument(new SelectOneDocument(new String[]{"G", "A", "V", "P"}, true));
            txtNacinplacanja.addFocusListener(new ProveraUnosaListener(this));
            txtNacinplacanja.addKeyListener(pozoviKorisnika);

            if (opcija_multilevel) {
                txtPreporucena = SwingUtil.createSelectAllTextField(20, true, 2, 16);
                // Only D or N can be entered.
                txtPreporucena.setDocument(new SelectOneDocument(new String[]{"D", "N"}, true));
                txtPreporucena.addFocusListener(new ProveraUnosaListener(this));
                txtPreporucena.addKeyListener(pozoviKorisnika);

                txtPopust = SwingUtil.createSelectAllTextField(65, true, 4, 16);
                txtPopust.setDocument(new NumberDocument(8, 2));
                txtPopust.addFocusListener(new ProveraUnosaListener(this));
                txtPopust.addKeyListener(pozoviKorisnika);

                txtLbZ = SwingUtil.createReadOnlyTextField(80, 4, Color.black, 16);
                txtGbZ = SwingUtil.createReadOnlyTextField(80, 4, Color.black, 16);
                txtLbO = SwingUtil.createReadOnlyTextField(80, 4, Color.black, 16);
                txtGbO = SwingUtil.createReadOnlyTextField(80, 4, Color.black, 16);
            }

        }

        // Each of the three listeners looks up KUPAC by BARKOD, limited to the current company
        // through SIFRAP, and fills code, name and balance separately.
        if (kasaKupac) {
            // barkod
            txtBarKod = SwingUtil.createSelectAllTextField(149,true,4,16);
            txtBarKod.setDocument(new NumberDocument(15));
            txtBarKod.addFocusListener(new ProveraUnosaListener(this));

            txtSifraKupac = SwingUtil.createReadOnlyTextField(50,4,Color.black,16);
            txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod,txtSifraKupac,"KUPAC","BARKOD","SIFRA","SIFRAP",Procedure.sifra_preduzeca));

            txtSifraKupacNatpis = SwingUtil.createReadOnlyTextField(339, Color.black,16);
            txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod,txtSifraKupacNatpis,"KUPAC","BARKOD","NAZIV","SIFRAP",Procedure.sifra_preduzeca));

            txtKupacSaldo = SwingUtil.createReadOnlyTextField(120,4,Color.red,16);
            txtBarKod.addFocusListener(new NazivPoKljucuListener(txtBarKod,txtKupacSaldo,"KUPAC","BARKOD","SALDO","SIFRAP",Procedure.sifra_preduzeca));
        }

        txtIznosrab = SwingUtil.createSelectAllTextField(85,true,4,16);
        // Not focusable, so focus traversal skips it and its value is set from code.
        txtIznosrab.setFocusable(false);
        txtIznosrab.setDocument(new NumberDocument(8,2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));
        txtIznosrab.addKeyListener(pozoviKorisnika);

        // This one-column field is only a focus stop. Leaving it moves focus to the first button.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1,true,4,16);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa.addKeyListener(pozoviKorisnika);
        // pnlButtons must already hold at least one component here. Otherwise getComponent(0)
        // throws.
        txtRadiFokusa.setNextFocusableComponent(this.pnlButtons.getComponent(0));

        txtRbr = SwingUtil.createSelectAllTextField(50,true,4,16);
        txtRbr.setDocument(new NumberDocument(3));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtRbr.addKeyListener(stampaPosNefiskalna);
        txtRbr.addKeyListener(pozoviKorisnika);

        txtSto = SwingUtil.createSelectAllTextField(30,true,4,16);
        txtSto.setDocument(new NumberDocument(3));
        txtSto.addFocusListener(new ProveraUnosaListener(this));
        txtSto.addKeyListener(stampaPosNefiskalna);
        txtSto.addKeyListener(pozoviKorisnika);

        txtBar = SwingUtil.createSelectAllTextField(160,true,4,16);
        txtBar.setDocument(new StringDocument(16));
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        // sklaid and godina are passed as their values at this moment. Later changes to the fields
        // are not seen by the browser.
        KeyListeners.poveziBrowseArtikal(txtBar, application,sklaid,godina,potvrda);
        txtBar.addKeyListener(stampaPosNefiskalna);
        txtBar.addKeyListener(pozoviKorisnika);
        txtBar.addKeyListener(pozoviRadniNalog);
        txtBar.addFocusListener(pratilacFokusa);


        // Widths follow the options. The name field is 280 with sizes, 475 with multilevel and 573
        // otherwise.
        txtSifran = SwingUtil.createReadOnlyTextField(opcija_velicina?55:60, 4, Color.black,16);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(opcija_velicina?280:(opcija_multilevel?475:573), Color.black,16);
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(40, Color.black,opcija_multilevel?14:16);
        if (opcija_multilevel)
            txtBod = SwingUtil.createReadOnlyTextField(40, Color.black,16);
        txtSifranKompak = SwingUtil.createReadOnlyTextField(opcija_velicina?60:45, 4, Color.black,16);

        txtZalihe = SwingUtil.createReadOnlyTextField(141, 4, Color.red,16);
        // With the option set and ovlascenje 3, stock is hidden by painting it in the background
        // color. The value is still present in the field.
        if (kasa_zalihe_nevidljivo && Procedure.ovlascenje==3)
            txtZalihe.setForeground(UnosFrame.pozadina);

        //VELICINE ZALIHE
        txtV1_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV2_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV3_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV4_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV5_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV6_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV7_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV8_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV9_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);
        txtV10_Zal = SwingUtil.createReadOnlyTextField(50, 4, Color.black,15);

        txtSerija = SwingUtil.createSelectAllTextField(100,true,2,16);
        txtSerija.setDocument(new StringDocument(20));
        txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
        txtSerija.addFocusListener(new ProveraUnosaListener(this));
        txtSerija.addKeyListener(pozoviKorisnika);

        txtKol = SwingUtil.createSelectAllTextField(135,true,4,16);
        txtKol.setDocument(new NumberDocument(18,3));
        txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
        txtKol.addFocusListener(new ProveraUnosaListener(this));
        txtKol.addKeyListener(stampaPosNefiskalna);
        txtKol.addKeyListener(pozoviKorisnika);
        txtKol.addFocusListener(pratilacFokusa);

        //KOLICINE ZALIHE
        txtKol1 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol1.setDocument(new NumberDocument(9,2));
        txtKol1.addFocusListener(new ProveraUnosaListener(this));
        txtKol1.addFocusListener(pratilacFokusa);
        txtKol2 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol2.setDocument(new NumberDocument(9,2));
        txtKol2.addFocusListener(new ProveraUnosaListener(this));
        txtKol2.addFocusListener(pratilacFokusa);
        txtKol3 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol3.setDocument(new NumberDocument(9,2));
        txtKol3.addFocusListener(new ProveraUnosaListener(this));
        txtKol3.addFocusListener(pratilacFokusa);
        txtKol4 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol4.setDocument(new NumberDocument(9,2));
        txtKol4.addFocusListener(new ProveraUnosaListener(this));
        txtKol4.addFocusListener(pratilacFokusa);
        txtKol5 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol5.setDocument(new NumberDocument(9,2));
        txtKol5.addFocusListener(new ProveraUnosaListener(this));
        txtKol5.addFocusListener(pratilacFokusa);
        txtKol6 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol6.setDocument(new NumberDocument(9,2));
        txtKol6.addFocusListener(new ProveraUnosaListener(this));
        txtKol6.addFocusListener(pratilacFokusa);
        txtKol7 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol7.setDocument(new NumberDocument(9,2));
        txtKol7.addFocusListener(new ProveraUnosaListener(this));
        txtKol7.addFocusListener(pratilacFokusa);
        txtKol8 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol8.setDocument(new NumberDocument(9,2));
        txtKol8.addFocusListener(new ProveraUnosaListener(this));
        txtKol8.addFocusListener(pratilacFokusa);
        txtKol9 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol9.setDocument(new NumberDocument(9,2));
        txtKol9.addFocusListener(new ProveraUnosaListener(this));
        txtKol9.addFocusListener(pratilacFokusa);
        txtKol10 = SwingUtil.createSelectAllTextField(Opcije.serija?40:50,true,4,15);
        txtKol10.setDocument(new NumberDocument(9,2));
        txtKol10.addFocusListener(new ProveraUnosaListener(this));
        txtKol10.addFocusListener(pratilacFokusa);

        //VELICINE
        txtVel1 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel2 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel3 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel4 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel5 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel6 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel7 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel8 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel9 = SwingUtil.createReadOnlyTextField(50, Color.black,15);
        txtVel10 = SwingUtil.createReadOnlyTextField(50, Color.black,15);

        txtRabvel = SwingUtil.createSelectAllTextField(70,true,4,16);
        txtRabvel.setDocument(new NumberDocument(10,2));
        txtRabvel.addFocusListener(new ProveraUnosaListener(this));
        txtRabvel.addKeyListener(pozoviKorisnika);

        // With Opcije.serija, price narrows from 112 to 80 and the total from 127 to 112.
        if (Opcije.serija)
            txtCena = SwingUtil.createReadOnlyTextField(80,4,Color.black,16);
        else
            txtCena = SwingUtil.createReadOnlyTextField(112,4,Color.black,16);
        if (Opcije.serija)
            txtUkupno = SwingUtil.createReadOnlyTextField(112,4,Color.black,16);
        else
            txtUkupno = SwingUtil.createReadOnlyTextField(127,4,Color.black,16);

        // Set after creation on either branch, so txtCena is never null here.
        txtCena.setDocument(new NumberDocument(8,3));

        txtPdv = SwingUtil.createReadOnlyTextField(62, 4, Color.black,16);

        txtKusur = SwingUtil.createReadOnlyTextField(150, 45,0);

        // The font set at creation is replaced by a 40-point italic to make the change amount
        // stand out.
        txtKusur.setFont(new Font("SansSerif", Font.ITALIC, 40));

        txtIzpdv = SwingUtil.createReadOnlyTextField(120, 4, Color.black,16);
        txtSaldo = SwingUtil.createReadOnlyTextField(100, 4, Color.black,16);
        txtSaldoBodova = SwingUtil.createReadOnlyTextField(70, 4, Color.black,16);
        txtSaldoTezine = SwingUtil.createReadOnlyTextField(70, 4, Color.black,16);
        txtRabat = SwingUtil.createReadOnlyTextField(100, 4, Color.black,16);

        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, 4);

        txtSaldo1 = SwingUtil.createJLabelShadow("",40, new Color(243,0,0),1,new Color(255, 255, 255),ImageCache.getIcon("osnova/kasa_iznos_bg.gif"));

        btnDeleteDok = createButton(new BrisanjeDokAction(this,"Brisanje dokumenta"));

    }



}
