package com.pellevex.recepcija.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * Cash-register sales form with fiscal printer support: entry and balance
 * panels, the list of receipt items and handling of fiscal error files.
 */
public class PrometKasaFisk extends PrometFrame {

	private String TABELA = "promet";
	private String TABELAS = "promets ";
	private String izlaz_kasa = "";
	private int dok = 0;
	private java.util.Date datum_kasa = null;
	private int sklaid = 0;
	private int saradnikid = 0;
	boolean fisk_galeb = false;
	String opcFiskalPutanja = "";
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
	private JLabel labelSerijski;
	private JLabel labelPrazan;
	private JLabel labelPrazan1;
	private JTextField txtSifraKupac;
	private JTextField txtSifraKupacNatpis;
	private JTextField txtKupacSaldo;
    private JTextField txtBarKod;
    private JTextField txtBod;
	
	private JLabel labelZal;
	private JLabel labelKol;
	private JLabel labelVel;
	
	private DBTableModel mdlSpisak;
	
	private JButton btnDeleteDok;
	private JTextField txtKartica;
	boolean kasa_veresija = false;
	boolean opcija_velicina = false;

        private boolean krusik_kasa = false;
	private int godina = 0;
	boolean kasaKupac = false;

}
