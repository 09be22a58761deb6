package com.pellevex.recepcija.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Kasa entry form over the promet header table and the promets item table. The fields hold the
 * open document (sklaid, godina, izlaz_kasa, dok, prometid) and the item last looked up.
 */
public class PrometKasaFisk extends PrometFrame {

	private String TABELA = "promet";
	private String TABELAS = "promets ";

	private String izlaz_kasa = "";
	private int dok = 0;
	private Date datum_kasa = null;

	private int sifran = 0;
	private String nomenNaziv="";
	private double malcen = 0, pdv = 0, zalihe = 0, kompak = 0;
	private String jm = "", proizvod="";
	private double bod = 0;
	
	private int sklaid = 0;
	private int veznoid = 0;
	private int prsid = 0;
	private int prometid = 0;
	private String serija ="";
	
	private double ukSaldo=0;
	private int godina = 0;
	double noviSaldoKupac = 0;
	private int kupacId = 0;
	double trenutniSaldoKupac = 0;
	
	private String vel1="",vel2="",vel3="",vel4="",vel5="",vel6="",vel7="";
	private double v1_zal=0,v2_zal=0,v3_zal=0,v4_zal=0,v5_zal=0,v6_zal=0,v7_zal=0;
	private double v8_zal=0,v9_zal=0,v10_zal=0;
	boolean opcija_multilevel = false;

	private JTextField txtPdv,txtBar, txtSifran, txtSifranNatpis, txtSifranJedMj, txtSifranKompak, txtCena, txtZalihe;
	private JTextField txtKol1,txtKol2,txtKol3,txtKol4,txtKol5,txtKol6,txtKol7,txtKol8,txtKol9,txtKol10;
	private JTextField txtVel1,txtVel2,txtVel3,txtVel4,txtVel5,txtVel6,txtVel7,txtVel8,txtVel9,txtVel10;
	private JTextField txtSaldo,txtSaldoBodova,txtSaldoTezine,txtRabat, txtBod,txtV1_Zal;
	private JLabelShadow txtSaldo1;
	private JTextField txtV2_Zal,txtV3_Zal,txtV4_Zal,txtV5_Zal,txtV6_Zal,txtV7_Zal;
	private JTextField txtV8_Zal,txtV9_Zal,txtV10_Zal;
	private String vel8="",vel9="",vel10="";
	private JLabel labelZal,labelKol,labelVel;
	
	boolean opcija_velicina = false;
	boolean opcijaKasaNivelacija = false;

}
