/*
 * Lists osnovna rows assigned to one worker, or to every worker when the code is 0, as of a typed
 * date, for a printed report. unosIspravanDo validates the fields through saEkrana; printPressed
 * then resolves the worker ID, fills paramsMap, runs one SQL query through DataCollector, shows
 * the rows in tblSpisak via configureTable, prepares the report with PripremiReport and hands off
 * to the superclass print. pom_kartica holds the one cursor shared by the table and the report.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.os.db.DataCollector;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvReversOS extends IzvjestajMrezaFrame {
  /**
   * Worker code (radnik.SIFRA) typed by the user; 0 means no worker filter.
   */
  private int radnik=0;
  /**
   * radnik.ID resolved from the code in printPressed; the date-field check reads it back.
   */
  private int radnikid=0;
  private Date datum=null;
  
  private JTextField txtRadnik;
  private JTextField txtRadnikNaziv;
  private JTextField txtDatum;
  
  boolean opcijaOsVode=false; // evidencija osnovnih sredstava po poslovnim i radnim jedinicama
  boolean opcija_radna=false; 
  
  private static final long serialVersionUID = 1L;
  
  public IzvReversOS(Application aApp) {
    super(aApp);
    setTitle("Revers za osnovna sredstva");
    pack();
    
    // An empty model is installed so tblSpisak has one before the first query.
    pom_kartica=new CursorTableModel();
    tblSpisak.setModel(pom_kartica);
    // Assigned again after super() because field initializers such as opcija_radna=false run only
    // once the superclass constructor has returned, undoing any value initComponents set if it ran
    // during that constructor.
    opcija_radna=Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
  }
  
  protected void initComponents() {
    opcija_radna=Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
    txtRadnik=SwingUtil.createSelectAllTextField(50,true, SwingConstants.RIGHT);
    txtRadnik.addFocusListener(new ProveraUnosaListener(this));
    txtRadnik.setDocument(new NumberDocument(6));
    txtRadnikNaziv=SwingUtil.createReadOnlyTextField(167);
    txtRadnik.addFocusListener(new NazivPoKljucuListener(txtRadnik,txtRadnikNaziv, "radnik", "SIFRA", "NAZIV"));
    txtRadnik.addKeyListener(KeyListeners.browseRadnik(txtRadnik,application));

    txtDatum=SwingUtil.createSelectAllTextField(75,true);
    txtDatum.setDocument(new DateDocument());
    txtDatum.addFocusListener(new ProveraUnosaListener(this));
  }
  
  protected void layoutComponentsWest(Container aContainer) {
  }

  protected void layoutComponentsCenter(Container aContainer) {
    JPanel content=createGridPane(2,1);

    JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Radnik:", 96));
    row.add(txtRadnik);
    row.add(txtRadnikNaziv);
    content.add(row);    

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum:", 96));
    row.add(txtDatum);
    content.add(row); 

    aContainer.add(content);
  }

  protected void layoutComponentsEast(Container aContainer) {
    JPanel content=createGridPane(1,1);
    content.add(createButton(new DoActionMreza(this,"Revers osnovnih sredstava ","IzvRevers")));
    aContainer.add(content);
  }
  
  protected void layoutComponentsSaldo(Container aContainer) {
    JPanel row = createFlowPane();
    row.add(createButton(new StampacAction(this,"Štampač",txtRadnik)));
    aContainer.add(row);
  }
  
  public void saEkrana(){
    radnik=NumberUtil.strToIntDef(txtRadnik.getText().trim(),0);
    datum=Util.strToDate(txtDatum.getText().trim());
  }
  
  public boolean unosIspravanDo(Component aControl) {
    saEkrana();
    if(aControl==txtRadnik) return true;
    // A nonzero code whose name field stayed empty is rejected; code 0 is allowed and means all
    // workers.
    if(radnik!=0 && txtRadnikNaziv.getText().length()==0) {
      SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radnika.");
      SwingUtil.setFocusTo(txtRadnik, true);
      return false;
    }
    if(aControl==txtDatum){
      // Leaving the date field looks up the radnik row whose ID equals radnikid, which
      // printPressed sets, and replaces radnik with its SIFRA, or 0 when no row matches.
      dodajUslov("ID",radnikid);
      CursorTableModel rs=findCol("radnik","SIFRA");
      radnik=!rs.isEmpty()?rs.getIntAtCol("SIFRA"):0;
      return true;
    }
    // Any control other than the two fields must pass this date check before printing.
    if(datum==null) {
      SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
      SwingUtil.setFocusTo(txtDatum, true);
      return false;
    }
    return true;
  }

  //Stampa izvjestaja
  public void printPressed(Component aControl, String aName, String aReport) {
    if(!unosIspravanDo(aControl)) return;
    String sql;
    ArrayList<Object> params=null;
    
    // Resolves the typed code to radnik.ID within the current company; with no match radnikid
    // becomes 0.
    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
    dodajUslov("SIFRA",radnik);
    CursorTableModel rs=findCol("radnik","ID");
    radnikid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
    paramsMap = new HashMap<String, Object>();
    paramsMap.put("DATUM", Util.formatDate(datum));
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
    paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
    paramsMap.put("tekst", opcijaOsVode?"Ovim putem potvrđujem da sam zadužio/la sledeća osnovna sredstva "+Procedure.naziv_preduzeca:"Ovim putem potvrđujem da sam zadužio/la sledeća osnovna sredstva ");
    paramsMap.put("opcijaOsVode", opcijaOsVode);
    // Formiranje kursora
    params=new ArrayList<Object>();
    // Order must match the ? marks: the first branch takes company, year, date and the optional
    // code; the second takes company, year, date twice (DATOT, DATNAB) and the optional code.
    // getYear() counts from 1900, so 124 gives 2024.
    params.add(new Integer(Procedure.sifra_preduzeca));
    params.add(new Integer(datum.getYear()+1900));
    params.add(datum);
    if(radnik!=0) params.add(new Integer(radnik));
    params.add(new Integer(Procedure.sifra_preduzeca));
    params.add(new Integer(datum.getYear()+1900));
    params.add(datum);
    params.add(datum);
    if(radnik!=0) params.add(new Integer(radnik));
    // PL, shown as PODLOKACIJA, joins jed by default and osnovna_jed when opcija_radna is on.
    String opcRadna=" LEFT OUTER JOIN jed AS PL ON O.JEDID=PL.ID ";
    if(opcija_radna) opcRadna=" LEFT OUTER JOIN osnovna_jed AS PL ON O.JEDID=PL.ID ";
    
    // The derived table (SELECT @b:=0) resets the MySQL session variable @b, so RBR counts 1, 2, 3
    // over the rows in their sorted order.
    sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KNJBROJ,T.NAZIV,T.LOKACIJA,T.PODLOKACIJA,T.KOL,T.INVBROJ,T.RADNIK FROM (SELECT @b:=0)b, ";
    // The first branch takes rows acquired by the date whose OZNAKA is not 9; the second takes
    // OZNAKA 9 rows acquired by the date with DATOT on or after it, and rows with no matching
    // oznaka meet neither test. ORDER BY 7,1 sorts the union by R.SIFRA then KNJBROJ, and UNION
    // drops duplicate rows.
    sql+="(SELECT O.KNJBROJ,O.NAZIV,L.NAZIV AS LOKACIJA,PL.NAZIV AS PODLOKACIJA,O.KOL,O.INVBROJ,R.SIFRA,R.NAZIV AS RADNIK FROM osnovna AS O "+
    " LEFT OUTER JOIN pos AS L ON O.POSID=L.ID"+opcRadna+
    " LEFT OUTER JOIN radnik AS R ON O.RADNIKID=R.ID"+
    " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"+
    " WHERE O.SIFRAP = ?  AND O.GODINA=?  "+
    " AND (O.DATNAB<=? AND OZ.SIFRA <>9 ) "+
    ((radnik!=0)?" AND R.SIFRA=? ":"")+
    " UNION "+
    "SELECT O.KNJBROJ,O.NAZIV,L.NAZIV AS LOKACIJA,PL.NAZIV AS PODLOKACIJA,O.KOL,O.INVBROJ,R.SIFRA,R.NAZIV AS RADNIK FROM osnovna AS O "+
    " LEFT OUTER JOIN pos AS L ON O.POSID=L.ID"+opcRadna+
    " LEFT OUTER JOIN radnik AS R ON O.RADNIKID=R.ID"+
    " LEFT OUTER JOIN oznaka AS OZ ON O.OZNAKA=OZ.SIFRA"+
    " WHERE O.SIFRAP = ?  AND O.GODINA=?  "+
    " AND O.DATOT>=? "+
    " AND (O.DATNAB<=? AND OZ.SIFRA = 9 ) "+
    ((radnik!=0)?" AND R.SIFRA=? ":"")+
    " ORDER BY 7,1 )T";
    pom_kartica=DataCollector.vratiKursorZa(sql, params);
    // end formiranje kursora
    configureTable();
    
    report=aReport;
    ArrayList<Object>paramsNaslov=new ArrayList<Object>();
    paramsNaslov.add(report);
    // The title from Procedure.vratiNaslovReporta reaches the report as izv_naslov.
    naslov=Procedure.vratiNaslovReporta(report,aName);
    paramsMap.put("izv_naslov", naslov);
    
    PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);
    super.printPressed(aControl, aName, aReport);
  }
  
  protected void configureTable() {
    if(pom_kartica.getColumnCount()!=0) {
      tblSpisak.setModel(pom_kartica);
      // Row height scales with Procedure.fh, so 25 becomes 30 when fh is 1.2.
      tblSpisak.setRowHeight((int)(25*Procedure.fh));
      SwingUtil.setColumn(tblSpisak,"RBR",40,60,100);      
      SwingUtil.setColumn(tblSpisak,"KNJBROJ",40,60,100);
      SwingUtil.setColumn(tblSpisak,"NAZIV",200,400,500);
      SwingUtil.setColumn(tblSpisak,"LOKACIJA",opcijaOsVode?"POSLOVNA":"LOKACIJA",60,100,150);
      SwingUtil.setColumn(tblSpisak,"PODLOKACIJA",opcijaOsVode?"RADNA":"PODLOKACIJA",60,100,150);
      SwingUtil.setColumn(tblSpisak,"KOL",40,60,100);
      SwingUtil.setColumn(tblSpisak,"INVBROJ",40,60,100);
      // RADNIK gets all three widths 0, so it stays in the model but takes no space.
      SwingUtil.setColumn(tblSpisak,"RADNIK",0,0,0);
    }
    super.configureTable();
  }
}
