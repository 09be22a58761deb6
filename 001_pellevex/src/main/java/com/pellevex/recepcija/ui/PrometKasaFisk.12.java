package com.pellevex.recepcija.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import javax.swing.JTextField;

/**
 * Entry screen for one receipt line. The fields hold the article currently being entered between
 * the read from the database and the write back to the form.
 */
public class PrometKasaFisk extends PrometFrame
{

	 private String TABELA = "promet";

     private String TABELAS = TABELA + "s ";

     private String vrsta_skla = "";
	  private int rbr = 0;
	  private int sifran = 0;
	  private String nomenNaziv = "";
	  private String bar = "";
	  private double kol = 0.00;
	  private double malcen = 0.00;
	  private double velcen = 0.00;
	  private double rabvel = 0.00;
	  private double iznosrab = 0.00;
	  private double ukupno = 0.00;
	  private double popust = 0.00;
	  private String preporucena = "";
	  private double pdv = 0.00;
	  private double izpdv = 0.00;
	  private double zalihe = 0.00;
	  private String sifpor = "";
	  private double kompak = 0.00;
	  private String jm = "";
	  private String proizvod = "";
	  private double minzal = 0.00;
	  private double bod = 0.00;
	  private int sklaid = 0;
	  private int veznoid = 0;
	  private int nomenid = 0;
	  private int porezid = 0;
	  private double tezina = 0;
	  private boolean oznakciza = true;
	  private double nabcen = 0.00;
	  private String serija = "";
	  private double merenje_kol = 0.00;
	  private boolean krusik_kasa = false;
	  private double nomencen = 0.00;
	  private int godina = 0;
	  private String oznakaArtikla = "";
	  private int kupacId = 0;
	  boolean kasaKupac = false;
      
      private double kol1 = 0.00;
      private double kol2 = 0.00;
      private double kol3 = 0.00;
      private double kol4 = 0.00;
      private double kol5 = 0.00;
      private double kol6 = 0.00;
      private double kol7 = 0.00;
      private double kol8 = 0.00;
      private double kol9 = 0.00;
      private double kol10 = 0.00;
      private int velicina = 0;
      private String vel1 = "";
      private String vel2 = "";
      private String vel3 = "";
      private String vel4 = "";
      private String vel5 = "";
      private String vel6 = "";
      private String vel7 = "";
      private double v1_zal = 0.00;
      private double v2_zal = 0.00;
      private double v3_zal = 0.00;
      private double v4_zal = 0.00;
      private double v5_zal = 0.00;
      private double v6_zal = 0.00;
      private double v7_zal = 0.00;
      private double v8_zal = 0.00;
      private double v9_zal = 0.00;
      private double v10_zal = 0.00;
      boolean opcija_multilevel = false;
      
      private String vel8 = "";
      private String vel9 = "";
      private String vel10 = "";

      private JTextField txtIznosrab;
      private JTextField txtPdv;
      private JTextField txtIzpdv;
      
      private JTextField txtBar;
      private JTextField txtSifran;

      private JTextField txtKol;
      private JTextField txtCena;
      private JTextField txtRabvel;
      private JTextField txtUkupno;
      private JTextField txtSerija;
      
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

      private  JTextField txtBod;

      boolean opcKasaFiskal = false;
     
      private double ukalkmarza = 0.00;
    
      boolean opcija_velicina = false;

}
