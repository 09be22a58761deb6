package com.pellevex.recepcija.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasaFisk extends PrometFrame
{
	private String TABELA = "promet";
	private String TABELAS = "promets ";
	private String izlaz_kasa ="";
	private int dok = 0;
	private Date datum_kasa = null;
	private int rbr = 0;
	private int sifran = 0;
	private double kol = 0;
	private double malcen = 0;
	private double rabvel = 0;
	private double iznosrab = 0;
	private double ukupno = 0;
	private double pdv = 0;
	private double izpdv = 0;
	private double bod = 0;
	private int sklaid = 0;
	private int veznoid = 0;
	private int prsid = 0;
	private int prometid = 0;
	private int nomenid = 0;
	private String serija = "";
	private int godina = 0;
	private double saldoKupac = 0;
	double noviSaldoKupac = 0;
	private int kupacId = 0;
	double trenutniSaldoKupac = 0;
	boolean kasaKupac = false;
	private double kol1 = 0;
	private double kol2 = 0;
	private double kol3 = 0;
	private double kol4 = 0;
	private double kol5 = 0;
	private double kol6 = 0;
	private double kol7 = 0;
	private double kol8 = 0;
	private double kol9 = 0;
	private double kol10 = 0;
	boolean opcija_multilevel = false;

	private JTextField txtRbr;
	private JTextField txtBar;
	private JTextField txtKol;

	private DBTableModel mdlSpisak;

	boolean opcija_velicina = false;

	boolean opcijaKasaNivelacija = false;

}
