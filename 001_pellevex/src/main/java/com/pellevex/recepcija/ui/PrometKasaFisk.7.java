package com.pellevex.recepcija.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.KorisnikDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasaFisk extends PrometFrame {

  private String TABELA="promet";   
  private String TABELAS = "promets ";  
  private int smjena_kasa = 0;
  private int sifras = 0;
  private String vrsta_skla = "";
  private String g_r = "";
  private int kasa_sat = 0;
  private int kasa_min = 0;
  private Date datum_kasa = null;
          
  private String bar ="";
  private double kol = 0.0;               
  
  private double malcen = 0.0;
  private double ukupno = 0.0;
  private double pdv = 0.0;       
  private double izpdv = 0.0;
  private int sklaid = 0;   
  private int sklaid1 = 0; 
  private int prometid = 0;   
  private double nabcen = 0.0;
  private double nabiznos = 0.0;
  private int godina = 0;
  
  // Za kase po kupcima
  boolean kasaKupac = false;

  boolean opcija_multilevel = false;
  
  private JTextField txtSifrasNatpis;
  private JTextField txtSifrasVrsta;
  private JTextField txtG_r;
  private JTextField txtDok;
  private JTextField txtKasa_sat;
  private JTextField txtKasa_min;
  private JTextField txtSaradnik;
  private JTextField txtRbr;
  private JTextField txtBar;
  private JTextField txtKol;
  private JTextField txtBarKod;

}
