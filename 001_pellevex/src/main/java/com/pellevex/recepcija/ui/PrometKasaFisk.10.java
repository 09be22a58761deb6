package com.pellevex.recepcija.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Cash-register sale screen. Reads an existing sale back into the form and writes a new sale
 * line with its prices, tax, customer balance and fiscal display handling.
 */
@SuppressWarnings("serial")
public class PrometKasaFisk extends PrometFrame {

    private String TABELA = "promet";
    private String TABELAS = "promets ";
    private int smjena_kasa = 0;
    private String vrsta_skla = "";
    private String g_r = "";
    private String izlaz_kasa = "";
    private int dok = 0;
    private int kasa_sat = 0;
    private int kasa_min = 0;
    private java.util.Date valuta = null;
    private java.util.Date datum_kasa = null;

    private int sifrak = 0;
    private int saradnik = 0;
    private int rbr = 0;
    private double kol = 0.0;
    private double malcen = 0.0;
    private double velcen = 0.0;
    private double rabvel = 0.0;
    private double iznosrab = 0.0;
    private double ukupno = 0.0;
    private double popust = 0.0;
    private String preporucena = "";

    private int brpdv_p = 0;
    private double pdv = 0.0;
    private double izpdv = 0.0;
    private String proizvod = "";
    private double bod = 0.0;
    private int vozilo = 0;

    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int saradnikid = 0;
    private String nacinPlacanja = "";

    private int putnik = 0;
    private String tipvozila = "";
    private String regbroj = "";

    private int nomenid = 0;
    private int porezid = 0;
    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    private double razcen = 0.0;
    private double iznrazd = 0.0;
    private String serija = "";

    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    private boolean krusik_kasa = false;
    private double nomencen = 0.0;
    private int godina = 0;

    private int sifraKupac = 0;
    private double saldoKupac = 0.0;
    double noviSaldoKupac = 0.0;
    private int kupacId = 0;
    private int stari_kupac = 0;
    double trenutniSaldoKupac = 0.0;
    private String barKupac = "";
    boolean kasaKupac = false;

    private double kol1 = 0.0;
    private double kol2 = 0.0;
    private double kol3 = 0.0;
    private double kol4 = 0.0;
    private double kol5 = 0.0;
    private double kol6 = 0.0;
    private double kol7 = 0.0;
    private double kol8 = 0.0;
    private double kol9 = 0.0;
    private double kol10 = 0.0;

    boolean opcija_multilevel = false;

    private JTextField txtSifrasVrsta;
    private JTextField txtDok;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifranNatpis;
    private JTextField txtKol;
    private JTextField txtKusur;

    boolean opcKasaFiskal = false;
    private double ukalkmarza = 0.0;
    private String kartica = "";

    boolean kasa_veresija = false;
    boolean opcija_velicina = false;
    boolean opcijaKasaNivelacija = false;

}
