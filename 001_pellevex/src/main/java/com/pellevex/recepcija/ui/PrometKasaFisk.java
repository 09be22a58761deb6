package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Font;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Register screen for one shift and date. The option flags read in the constructors stay false, or
 * 0 for amounts, when their option row is missing.
 */
public class PrometKasaFisk extends PrometFrame {

    private static final long serialVersionUID = -4255821557716224069L;
    private String TABELA = "promet";
    private String TABELAS = "promets ";
    private int smjena_kasa = 0;
    private int sifras = 0;
    private String vrsta_skla = "";
    private String g_r = "";
    private String izlaz_kasa = "";
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private Date valuta = null;
    private Date datum_kasa = null;
    private int sifrak = 0;
    private int saradnik = 0;
    private int rbr = 0;
    private int sifran = 0;
    private String nomenNaziv = "";
    private String bar = "";
    private double kol = 0;
    private double malcen = 0;
    private double velcen = 0;
    private double rabvel = 0;
    private double iznosrab = 0;
    private double ukupno = 0;
    private double popust = 0;
    private String preporucena = "";
    private int brpdv_p = 0;
    private double pdv = 0;
    private double izpdv = 0;
    private double zalihe = 0;
    private String sifpor = "";
    private double kompak = 0;
    private String jm = "";
    private String proizvod = "";
    private double minzal = 0;
    private double bod = 0;
    private int vozilo = 0;
    private int sklaid = 0;
    private int sklaid1 = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int prometid = 0;
    /**
     * Static, so every open register frame shares this one value.
     */
    public static int prometid_recepcija = 0;
    private int komtid = 0;
    private int saradnikid = 0;
    private String nacinPlacanja = "";
    private int putnik = 0;
    private String tipvozila = "";
    private String regbroj = "";
    private int nomenid = 0;
    private int porezid = 0;
    private double tezina = 0;
    private boolean oznakciza = true;
    private boolean drugiKonstruktor = false;
    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    private double razcen = 0.0;
    private double iznrazd = 0.0;
    private String serija = "";
    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    private double merenje_kol = 0.0;
    double stari_iznosrab = 0.0;
    private boolean krusik_kasa = false;
    private boolean bio = false;
    private double ukSaldo = 0.0;
    private double nomencen = 0.0;
    private int sto = 0;
    private int godina = 0;
    private String oznakaArtikla = "";
    private int pocetni_dok = 0;
    private int sifraKupac = 0;
    private double saldoKupac = 0.0;
    double noviSaldoKupac = 0.0;
    double saldoBodova = 0.0;
    private int kupacId = 0;
    private int stari_kupac = 0;
    double trenutniSaldoKupac = 0.0;
    private String barKupac = "";
    boolean kasaKupac = false;
    double kasaKupacKredit = 0.0;
    private double kol1 = 0.0, kol2 = 0.0, kol3 = 0.0, kol4 = 0.0, kol5 = 0.0, kol6 = 0.0, kol7 = 0.0, kol8 = 0.0, kol9 = 0.0, kol10 = 0.0;
    private int velicina = 0;
    private String vel1 = "", vel2 = "", vel3 = "", vel4 = "", vel5 = "", vel6 = "", vel7 = "";
    private double v1_zal = 0.0, v2_zal = 0.0, v3_zal = 0.0, v4_zal = 0.0, v5_zal = 0.0, v6_zal = 0.0, v7_zal = 0.0, v8_zal = 0.0, v9_zal = 0.0, v10_zal = 0.0;
    boolean opcija_multilevel = false;
    boolean artikalZaRabat = false;
    private JTextField txtVozilo, txtVoziloNatpis, txtV1_Zal, txtV2_Zal, txtV3_Zal, txtV4_Zal, txtV5_Zal, txtV6_Zal, txtV7_Zal, txtV8_Zal, txtV9_Zal, txtV10_Zal;
    private String vel8 = "", vel9 = "", vel10 = "";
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
    private JTextField txtKol1, txtKol2, txtKol3, txtKol4, txtKol5, txtKol6, txtKol7, txtKol8, txtKol9, txtKol10;
    private JTextField txtVel1, txtVel2, txtVel3, txtVel4, txtVel5, txtVel6, txtVel7, txtVel8, txtVel9, txtVel10;
    private JTextField txtSaldo, txtSaldoBodova, txtSaldoTezine, txtRabat;
    private JLabelShadow txtSaldo1;
    private JTextField txtNI_Dok;
    private JLabel labelSerijski, labelPrazan, labelPrazan1;
    private JTextField txtSifraKupac;
    private JTextField txtSifraKupacNatpis;
    private JTextField txtKupacSaldo;
    private JTextField txtBarKod;
    private JTextField txtBod;
    private JLabel labelZal, labelKol, labelVel;
    private DBTableModel mdlSpisak;
    Timer timer;
    Timer timerBodovi;
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;
    private JButton btnDeleteDok;
    private double ukalkmarza = 0.0;
    private String kartica = "";
    private JTextField txtKartica;
    boolean kasa_veresija = false;
    boolean opcija_velicina = false;
    boolean opcijaKasaNivelacija = false;
    private String slipBroj = "";
    private boolean fondSolidarnosti = false;

    /**
     * Opens an empty register for the given shift and date, taking the year from
     * Procedure.godina_preduzeca.
     */
    public PrometKasaFisk(Application aApp, int aSmjena, Date aDatum) {
        super(aApp, 290);

        this.godina = Procedure.godina_preduzeca;
        this.smjena_kasa = aSmjena;
        this.datum_kasa = aDatum;

        mdlSpisak = new DBTableModel();
        this.getTable().setModel(mdlSpisak);

        // Fonts scale with Procedure.fh but never drop below 9 points. For example, fh 0.5 gives
        // 15 * 0.5 = 7, which is raised to 9; fh 1.2 gives 18 for the body and 16 for the header.
        if (Procedure.fh < 1) {
            this.getTable().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 15), 9)));
            this.getTable().getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 14), 9)));

        } else {
            this.getTable().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 15), 9)));
            this.getTable().getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 14), 9)));
            // Row height is set only when fh is at least 1. For example, fh 1.2 gives rows of 30
            // pixels; below 1 the table keeps its own height.
            this.getTable().setRowHeight((int) (25 * Procedure.fh));
        }

        // Each option is read by naming its SIFRA with dodajUslov just before the read. A
        // reordered read would pick up another option's row.
        dodajUslov("SIFRA", 10);
        CursorTableModel opcpom = readTab("opcijepom");
        this.opcKasaFiskal = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA") : false;
        // Starts equal to opcKasaFiskal because both come from the same option 10 row.
        this.opcKasaFiskalInit = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA") : false;
        this.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        
        // Exactly one of the two pairs stays visible: the serial number field with its label, or
        // the two blank placeholder labels.
        if (!Opcije.serija) {
            this.txtSerija.setVisible(false);
            this.labelSerijski.setVisible(false);
        } else {
            this.labelPrazan.setVisible(false);
            this.labelPrazan1.setVisible(false);
        }

        lNaziv.setText(" SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);

        dodajUslov("SIFRA", 57);
        CursorTableModel opcpom_krusik = findCol("opcijepom", "OPCIJA");
        this.krusik_kasa = !opcpom_krusik.isEmpty() ? opcpom_krusik.getBoolEunAtCol("OPCIJA") : false;

        dodajUslov("SIFRA", 125);
        CursorTableModel opcpom_veresija = findCol("opcijepom", "OPCIJA");
        this.kasa_veresija = !opcpom_veresija.isEmpty() ? opcpom_veresija.getBoolEunAtCol("OPCIJA") : false;

        dodajUslov("SIFRA", 140);
        CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
        this.opcija_velicina = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

        //<<<<<<<<<<<<<<<<<<<KUPAC>>>>>>>>>>>>>>>>>>>>>>>>>>
        dodajUslov("SIFRA", 31);
        // Option 31 gives both the customer flag and a credit amount from IZNOS. The amount is
        // 0.00 when the row is missing.
        CursorTableModel opcpom_kasa_kupac = readTab("opcijepom");
        this.kasaKupac = !opcpom_kasa_kupac.isEmpty() ? opcpom_kasa_kupac.getBoolEunAtCol("OPCIJA") : false;
        this.kasaKupacKredit = !opcpom_kasa_kupac.isEmpty() ? opcpom_kasa_kupac.getDoubleAtCol("IZNOS") : 0.00;

        //***************************** NIVELACIJA ********************************
        // 103 opcija nivelacije cena na kasi, aktivna kad je IZNOS 1
        dodajUslov("SIFRA", 103);
        CursorTableModel opcpom_kasacena = readTab("opcijepom");
        boolean kasacena = !opcpom_kasacena.isEmpty() ? opcpom_kasacena.getBoolEunAtCol("OPCIJA") : false;
        // IZNOS is truncated before the compare, so 1.9 still counts as 1 and turns nivelacija on,
        // while 2.0 leaves it off. A true OPCIJA alone is not enough.
        this.opcijaKasaNivelacija = kasacena ? ((int) opcpom_kasacena.getDoubleAtCol("IZNOS") == 1) : false;

        //*************************** KASA MULTILEVEL *****************************
        // 141 opcija za kasu multilevel
        dodajUslov("SIFRA", 141);
        opcijepom = findCol("opcijepom", "OPCIJA");
        this.opcija_multilevel = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

        //**************************** FOND SOLIDARNOSTI **************************
        // 143 da li je aktivan obracun solidarnosti
        UnosFrame.dodajUslov("SIFRA", 143);
        opcijepom = UnosFrame.readTab("opcijepom");
        this.fondSolidarnosti = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

        this.pack();
        SwingUtil.setFocusTo(txtSifras, true);

    }

    /**
     * Opens the register on an existing document given by warehouse, year, g_r and document
     * number. Unlike the first constructor, it skips the font scaling and never reads option 31,
     * so kasaKupac stays false and kasaKupacKredit stays 0.
     */
    public PrometKasaFisk(Application aApp, int aSmjena, Date aDatum, int aSkla, int aGodina, String aG_r, int aDok) {
        super(aApp, 290);

        this.godina = aGodina;
        this.smjena_kasa = aSmjena;
        this.datum_kasa = aDatum;

        mdlSpisak = new DBTableModel();
        this.getTable().setModel(mdlSpisak);

        dodajUslov("SIFRA", 10);
        CursorTableModel opcpom = readTab("opcijepom");
        this.opcKasaFiskal = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA") : false;
        this.opcKasaFiskalInit = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA") : false;
        this.setTitle(opcKasaFiskal ? "Fiskalna Kasa" : "Kasa");
        
        if (!Opcije.serija) {
            this.txtSerija.setVisible(false);
            this.labelSerijski.setVisible(false);
        } else {
            this.labelPrazan.setVisible(false);
            this.labelPrazan1.setVisible(false);
        }

        // The shift and user line goes into the header only for a fiscal register.
        if (opcKasaFiskal) {
            lNaziv.setText(" SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "    " + "KORISNIK:" + " - " + Procedure.naziv_korisnika);
        }

        dodajUslov("SIFRA", 57);
        CursorTableModel opcpom_krusik = findCol("opcijepom", "OPCIJA");
        this.krusik_kasa = !opcpom_krusik.isEmpty() ? opcpom_krusik.getBoolEunAtCol("OPCIJA") : false;

        dodajUslov("SIFRA", 125);
        CursorTableModel opcpom_veresija = findCol("opcijepom", "OPCIJA");
        this.kasa_veresija = !opcpom_veresija.isEmpty() ? opcpom_veresija.getBoolEunAtCol("OPCIJA") : false;

        dodajUslov("SIFRA", 140);
        CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
        this.opcija_velicina = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

        //***************************** NIVELACIJA ********************************
        // 103 opcija nivelacije cena na kasi, aktivna kad je IZNOS 1
        dodajUslov("SIFRA", 103);
        CursorTableModel opcpom_kasacena = readTab("opcijepom");
        boolean kasacena = !opcpom_kasacena.isEmpty() ? opcpom_kasacena.getBoolEunAtCol("OPCIJA") : false;
        this.opcijaKasaNivelacija = kasacena ? ((int) opcpom_kasacena.getDoubleAtCol("IZNOS") == 1) : false;

        //*************************** KASA MULTILEVEL ******************************
        // 141 opcija za kasu multilevel
        dodajUslov("SIFRA", 141);
        opcijepom = findCol("opcijepom", "OPCIJA");
        this.opcija_multilevel = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;
        
        //**************************** FOND SOLIDARNOSTI **************************
        // 143 da li je aktivan obracun solidarnosti
        dodajUslov("SIFRA", 143);
        opcijepom = readTab("opcijepom");
        this.fondSolidarnosti = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA") : false;

        // The document values are filled in only after pack(), once every option flag above is
        // set.
        this.pack();
        this.sifras = aSkla;
        this.txtSifras.setText(String.valueOf(sifras));
        // Set to true only here; the first constructor leaves it false.
        this.drugiKonstruktor = true;
        // Focus walks the header fields in entry order. Each value is written before focus moves
        // past its field.
        SwingUtil.setFocusTo(txtG_r, true);
        this.g_r = aG_r;
        this.txtG_r.setText(String.valueOf(g_r));
        SwingUtil.setFocusTo(txtDok, true);
        this.dok = aDok;
        SystemOut.println("*******init>>>>>>DOK>>>>>>" + dok);
        this.txtDok.setText(String.valueOf(dok));
        // The card field gets focus only when option 125 is on.
        if (kasa_veresija) {
            SwingUtil.setFocusTo(txtKartica, true);
        }
        SwingUtil.setFocusTo(txtKasa_sat, true);
        SystemOut.println("*******init>>>>>>DOK>>>>>>" + dok);
        SwingUtil.setFocusTo(txtKasa_min, true);
        SwingUtil.setFocusTo(txtRbr, true);
        // Focus ends on the bar code field, ready for the first item.
        SwingUtil.setFocusTo(txtBar, true);
    }

}
