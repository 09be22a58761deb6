package com.pellevex.recepcija.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.recepcija.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasaFisk extends PrometFrame {

    private String TABELA = "promet", TABELAS = "promets ";

    private int sifras = 0;

    private String vrsta_skla = "", g_r = "", izlaz_kasa = "";
    private int dok = 0,
            kasa_sat = 0, kasa_min = 0;
    private Date valuta = null,datum_kasa=null;
    private int sifrak = 0, saradnik = 0, rbr = 0;
    private String bar = "";
    private double kol = 0, malcen = 0, velcen = 0, rabvel = 0, iznosrab = 0, ukupno = 0, pdv = 0,
            izpdv = 0, zalihe = 0;
    private String sifpor = "", proizvod = "";
    private double minzal = 0;
    private int vozilo = 0;
    private int sklaid = 0, veznoid = 0, prsid = 0, prometid = 0, komtid = 0, saradnikid = 0;
    private String nacinPlacanja = "";
    private int putnik = 0;
    private boolean drugiKonstruktor = false;
    private double nabcen = 0, nabiznos = 0, razcen = 0, iznrazd = 0;
    private String serija = "";
    boolean fisk_galeb = false;
    String opcFiskalPutanja = "";
    private double merenje_kol = 0;
    double stari_iznosrab = 0;
    private boolean krusik_kasa = false;
    private boolean bio = false;
    private double ukSaldo = 0;
    private int godina = 0;
    private String oznakaArtikla = "";
    private int pocetni_dok = 0;
    private int sifraKupac = 0;
    private int kupacId = 0;
    private int stari_kupac = 0;
    private String barKupac = "";
    boolean kasaKupac = false;
    private double kol1 = 0, kol2 = 0, kol3 = 0, kol4 = 0, kol5 = 0;
    private double kol6 = 0, kol7 = 0, kol8 = 0, kol9 = 0, kol10 = 0;
    boolean opcija_multilevel = false;
    private JTextField txtVozilo, txtVoziloNatpis;
    private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta;
    private JTextField txtG_r, txtDok, txtSto, txtKasa_sat, txtKasa_min;
    private JTextField txtBr_dana, txtValuta;
    private JTextField txtPutnik, txtTipVozila, txtRegBroj, txtPutnikNaziv;
    private JTextField txtSifrak, txtSifrakNatpis;
    private JTextField txtSaradnik, txtSaradnikNatpis;
    private JTextField txtNacinplacanja, txtPopust, txtPreporucena;
    private JTextField txtSifrakSaldo, txtIznosrab;
    private JTextField txtRbr, txtBar, txtSifran, txtSifranNatpis;
    private JTextField txtKol, txtCena, txtRabvel, txtUkupno, txtSerija, txtRadiFokusa;
    private JTextField txtKol1, txtKol2, txtKol3, txtKol4, txtKol5;
    private JTextField txtKol6, txtKol7, txtKol8, txtKol9, txtKol10;
    private JTextField txtSifraKupac, txtSifraKupacNatpis, txtKupacSaldo, txtBarKod;
    private DBTableModel mdlSpisak;
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalInit = false;
    private JTextField txtKartica;
    boolean opcija_velicina = false;
    boolean opcijaKasaNivelacija = false;

}
