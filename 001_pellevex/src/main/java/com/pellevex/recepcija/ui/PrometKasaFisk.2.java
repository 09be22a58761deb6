package com.pellevex.recepcija.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;

public class PrometKasaFisk extends PrometFrame {

	private int smjena_kasa=0;
	private int sifras=0;
	private String g_r="";
	private String izlaz_kasa="";
	private int dok=0;
	private int kasa_sat=0;
	private int kasa_min=0;
	private Date valuta = null;
	private Date datum_kasa = null;
	private double malcen=0;
	private double iznosrab = 0;
	private double ukupno = 0;
	private double pdv = 0;
	private double izpdv = 0;
	private int sklaid=0;
	private int prometid=0;
	public static int prometid_recepcija=0;
	private int komtid=0;
	private double nabcen=0;
	private double nabiznos=0;
	private double razcen=0;
	private double iznrazd=0;
	private String serija="";
	private boolean krusik_kasa=false;
	private int	godina = 0;
	boolean kasaKupac = false;
	double kasaKupacKredit = 0;
	boolean opcija_multilevel = false;
	
	private javax.swing.JTextField txtSifras;
	private javax.swing.JTextField txtG_r;
	private javax.swing.JTextField txtDok;
	private javax.swing.JTextField txtKasa_sat;
	private javax.swing.JTextField txtSerija;
	private javax.swing.JLabel labelSerijski;
	private javax.swing.JLabel labelPrazan;
	private javax.swing.JLabel labelPrazan1;

	private DBTableModel mdlSpisak;
	
	boolean opcKasaFiskal = false;
	boolean opcKasaFiskalInit = false;
	boolean kasa_veresija = false;
	boolean opcija_velicina = false;
	boolean opcijaKasaNivelacija = false;
	
	private boolean fondSolidarnosti = false;

}
