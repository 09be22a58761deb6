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

}
