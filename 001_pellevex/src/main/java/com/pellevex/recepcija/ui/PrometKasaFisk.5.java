package com.pellevex.recepcija.ui;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

public class PrometKasaFisk extends PrometFrame {
  private int sifras = 0;
  private String vrsta_skla = "";
  private String g_r = "";
  private String izlaz_kasa = "";
  private int dok = 0;
  private int kasa_sat = 0;
  private int kasa_min = 0;
  private Date valuta = null;
  private int sifrak = 0;
  private int saradnik = 0;
  private int rbr = 0;
  private int sifran = 0;
  private String bar="";
  private double kol = 0.0;
  private double malcen = 0.0;
  private double rabvel = 0.0;
  private double iznosrab = 0.0;
  private double ukupno = 0.0;
  private double popust = 0.0;
  private String preporucena = "";
  private double bod = 0.0;
  private int vozilo = 0;
  private String nacinPlacanja = "";
  private int putnik = 0;
  private String tipvozila = "";
  private String regbroj = "";
  private String serija = "";
  private boolean krusik_kasa = false;
  private int sto = 0;
  private int sifraKupac = 0;
  private double saldoKupac = 0.0;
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
  private JTextField txtVozilo;
  private JTextField txtSifras;
  private JTextField txtSifrasVrsta;
  private JTextField txtG_r;
  private JTextField txtDok;
  private JTextField txtSto;
  private JTextField txtKasa_sat;
  private JTextField txtKasa_min;
  private JTextField txtValuta;
  private JTextField txtPutnik;
  private JTextField txtTipVozila;
  private JTextField txtRegBroj;
  private JTextField txtSifrak;
  private JTextField txtSaradnik;
  private JTextField txtNacinplacanja;
  private JTextField txtPopust;
  private JTextField txtPreporucena;
  private JTextField txtLbZ;
  private JTextField txtGbZ;
  private JTextField txtLbO;
  private JTextField txtGbO;
  private JTextField txtIznosrab;
  private JTextField txtRbr;
  private JTextField txtBar;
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
  private JTextField txtSifraKupac;
  private JTextField txtKupacSaldo;
  private JTextField txtBarKod;
  private JTextField txtBod;
  boolean opcKasaFiskal = false;
  private JButton btnDeleteDok;
  private String kartica = "";
  private JTextField txtKartica;
  boolean opcija_velicina = false;

  /**
   * Copies screen fields into members. Unparsable numbers become 0. Fields behind a disabled
   * option keep their previous values.
   */
  public void saEkrana() {
    sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
    vrsta_skla = txtSifrasVrsta.getText().trim();
    dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
    g_r = txtG_r.getText().trim();
    // Only "R", in any case, maps to "IZ". Every other value, including empty, gives "GR".
    izlaz_kasa = g_r.equalsIgnoreCase("R") ? "IZ" : "GR";
    // An empty date field falls back to the current date and time instead of null.
    valuta = txtValuta.getText().trim().length() != 0 ? Util.strToDate(txtValuta.getText().trim()) : new Date();
    kartica = txtKartica.getText().trim();
    kasa_sat = NumberUtil.strToIntDef(txtKasa_sat.getText().trim(), 0);
    kasa_min = NumberUtil.strToIntDef(txtKasa_min.getText().trim(), 0);
    rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
    sto = NumberUtil.strToIntDef(txtSto.getText().trim(), 0);
    bar = txtBar.getText().trim();
    if (Opcije.serija)
      serija = txtSerija.getText().trim();
    // Up to six characters is read as an article code. A longer entry is treated as a bar code and
    // leaves sifran at 0, as does any short text that is not a number.
    sifran = (bar.length() <= 6) ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
    sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    if (opcija_multilevel) {
      saradnik = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
      vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
      nacinPlacanja = txtNacinplacanja.getText().trim();
      preporucena = txtPreporucena.getText().trim();
      popust = NumberUtil.strToDoubleDef(txtPopust.getText().trim(), 0.0D);
    }
    // Quantity text longer than six characters is replaced by "1", so "12345678" counts as one
    // piece. Unparsable text gives 0.
    kol = NumberUtil.strToDoubleDef(((txtKol.getText().trim().length() > 6) ? "1" : txtKol.getText().trim()), 0.0D);
    if (opcija_velicina) {
      this.kol1 = NumberUtil.strToDoubleDef(this.txtKol1.getText().trim(), 0.0D);
      this.kol2 = NumberUtil.strToDoubleDef(this.txtKol2.getText().trim(), 0.0D);
      this.kol3 = NumberUtil.strToDoubleDef(this.txtKol3.getText().trim(), 0.0D);
      this.kol4 = NumberUtil.strToDoubleDef(this.txtKol4.getText().trim(), 0.0D);
      this.kol5 = NumberUtil.strToDoubleDef(this.txtKol5.getText().trim(), 0.0D);
      this.kol6 = NumberUtil.strToDoubleDef(this.txtKol6.getText().trim(), 0.0D);
      this.kol7 = NumberUtil.strToDoubleDef(this.txtKol7.getText().trim(), 0.0D);
      this.kol8 = NumberUtil.strToDoubleDef(this.txtKol8.getText().trim(), 0.0D);
      this.kol9 = NumberUtil.strToDoubleDef(this.txtKol9.getText().trim(), 0.0D);
      this.kol10 = NumberUtil.strToDoubleDef(this.txtKol10.getText().trim(), 0.0D);
    } 
    // The price is rounded to two decimals only when opcKasaFiskal is set, so 12.3456 is stored as
    // 12.35. Otherwise it is kept as typed.
    malcen = this.opcKasaFiskal ? NumberUtil.round(NumberUtil.strToDoubleDef(this.txtCena.getText().trim(), 0.0D), 2) : NumberUtil.strToDoubleDef(this.txtCena.getText().trim(), 0.0D);
    this.rabvel = NumberUtil.strToDoubleDef(this.txtRabvel.getText().trim(), 0.0D);
    this.iznosrab = NumberUtil.strToDoubleDef(this.txtIznosrab.getText().trim(), 0.0D);
    this.ukupno = NumberUtil.strToDoubleDef(this.txtUkupno.getText().trim(), 0.0D);
    if (this.opcija_multilevel)
      this.bod = NumberUtil.strToDoubleDef(this.txtBod.getText().trim(), 0.0D); 
    if (this.krusik_kasa) {
      this.putnik = NumberUtil.strToIntDef(this.txtPutnik.getText().trim(), 0);
      this.regbroj = this.txtRegBroj.getText().trim();
      this.tipvozila = this.txtTipVozila.getText().trim();
    } 
    if (this.kasaKupac) {
      this.sifraKupac = NumberUtil.strToIntDef(this.txtSifraKupac.getText().trim(), 0);
      this.saldoKupac = NumberUtil.strToDoubleDef(this.txtKupacSaldo.getText().trim(), 0.0D);
      this.barKupac = this.txtBarKod.getText().trim();
    } 
  }

  /**
   * Fills the screen from the members. When no record is found, most fields are cleared, except
   * the defaults "N" and "0" in multilevel mode.
   */
  public void naEkran() {
    // For a new record, the typed sifras is left in its field.
    if (slogPronadjen) {
      txtSifras.setText(String.valueOf(sifras));
    }
    txtG_r.setText(String.valueOf(g_r));
    txtDok.setText(String.valueOf(dok));
    SystemOut.println("naEkran + dok " + dok);
    // In multilevel mode the date is shown even for a new record.
    txtValuta.setText(((slogPronadjen) || opcija_multilevel) ? String.valueOf(Util.formatDate(valuta)) : "");
    txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "");
    if (opcija_multilevel) {
      txtSaradnik.setText(slogPronadjen ? String.valueOf(saradnik) : "");
      txtVozilo.setText(slogPronadjen ? String.valueOf(vozilo) : "");
      txtNacinplacanja.setText(slogPronadjen ? String.valueOf(nacinPlacanja) : "");
      txtPreporucena.setText(slogPronadjen ? String.valueOf(preporucena) : "N");
      txtPopust.setText(slogPronadjen ? String.valueOf(popust) : "0");
    }
    txtKartica.setText(String.valueOf(kartica));
    txtKasa_sat.setText(slogPronadjen ? String.valueOf(kasa_sat) : "");
    txtKasa_min.setText(slogPronadjen ? String.valueOf(kasa_min) : "");
    txtSto.setText(slogPronadjen ? String.valueOf(sto) : "");
    if (krusik_kasa) {
      txtPutnik.setText(slogPronadjen ? String.valueOf(putnik) : "");
      txtTipVozila.setText(slogPronadjen ? String.valueOf(tipvozila) : "");
      txtRegBroj.setText(slogPronadjen ? String.valueOf(regbroj) : "");
      NazivPoKljucuListener.odreagujZa(this.txtPutnik);
      if (g_r.equalsIgnoreCase("G")) {
        // When no record is found, this overrides the empty sifrak set earlier with the default
        // "2". It must stay after that line and before the lookup below.
        txtSifrak.setText(slogPronadjen ? String.valueOf(sifrak) : "2");
        txtSifrak.selectAll();
      }
    }
    if (kasaKupac) {
      txtBarKod.setText(slogPronadjen ? String.valueOf(barKupac) : "");
      txtSifraKupac.setText(slogPronadjen ? String.valueOf(sifraKupac) : "");
      NazivPoKljucuListener.odreagujZa(this.txtBarKod);
    }
    // Runs after every write to txtSifrak, so the lookup sees the final value, including the "2"
    // default.
    NazivPoKljucuListener.odreagujZa(this.txtSifrak);
    if (this.opcija_multilevel) {
      NazivPoKljucuListener.odreagujZa(this.txtSaradnik);
      NazivPoKljucuListener.odreagujZa(this.txtVozilo);
      // These four fields are cleared on every refresh.
      this.txtLbZ.setText("");
      this.txtLbO.setText("");
      this.txtGbZ.setText("");
      this.txtGbO.setText("");
    } 

    // Under ovlascenje 4 the delete controls are not touched and keep their current visibility.
    if (Procedure.ovlascenje != 4) {
    	dodajUslov("SIFRA",70);
    	CursorTableModel opcijepom = findCol("opcijepom", "OPCIJA");
    	// An empty result counts as the option being off.
    	boolean opcijaBezBrisanja =(!opcijepom.isEmpty()) ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
    	// an existing document cannot be deleted when option 70 is set
    	if(opcijaBezBrisanja && slogPronadjen){
    		// The panel's third component and btnDeleteDok are hidden together. The else branch
    		// shows both again, so moving to a new record restores them.
    		pnlButtons.getComponent(2).setVisible(false);
    		btnDeleteDok.setVisible(false);
    	}else{
    		pnlButtons.getComponent(2).setVisible(true);
    		btnDeleteDok.setVisible(true);
    	}
    }
  }
}
