/*
 * Swing registry window for the "kontrola" table, which lists reserved documents by warehouse,
 * user code and change type. onShow fills the list with rows whose DOK is non-zero. citanje looks
 * a record up by user code and change type, and by company year when several years are kept. It
 * then resolves the warehouse code through SKLAID. saEkrana reads the four fields and, as a side
 * effect, maps the typed warehouse code to its ID; both citanje and brisanje call it first. Only
 * reading, deleting and printing do work, because upis writes nothing.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class KontrolaDokumenata extends RegistarFrame
{	
  private static final long serialVersionUID = 1L;    
  public static final String SQL_REPORT="";
  
  /**
   * skladiste is the warehouse code shown to the user, and skladisteID is the row ID in "skla"
   * that kontrola stores as SKLAID.
   */
  private int skladiste=0, skladisteID=0;
  private String sifraKorisnika="", vrstaPromjene="";
  private int dokument=0;
  
  private JTextField txtSkladiste, txtSifraKorisnika, txtVrstaPromjene, txtDokument;
  private DBTableModel mdlSpisak;

  public KontrolaDokumenata(Application app){
    super(app);    	
    setTitle("Pregled rezervisanih dokumenata");
    mdlSpisak=new DBTableModel();
    pack();
    // The first two buttons stay disabled. The third gets focus, but is also disabled for company
    // years before 2015.
    SwingUtil.setFocusTo((pnlButtons.getComponent(2)), true);        
  	pnlButtons.getComponent(0).setEnabled(false);
  	pnlButtons.getComponent(1).setEnabled(false);
  	if(Procedure.godina_preduzeca<2015)
  	{
  	pnlButtons.getComponent(2).setEnabled(false);  	
  	}   
    
  }
  
  protected void initComponents(){  	
  	txtSkladiste=SwingUtil.createSelectAllTextField(120, true);    
    // Warehouse and document fields accept at most six digits, matching the NumberDocument limit.
    txtSkladiste.setDocument(new NumberDocument(6));
    txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
    
    txtSifraKorisnika=SwingUtil.createSelectAllTextField(120, true);    
    txtSifraKorisnika.setDocument(new StringDocument(30));
    txtSifraKorisnika.addFocusListener(new ProveraUnosaListener(this));  

    txtVrstaPromjene=SwingUtil.createSelectAllTextField(120, true);    
    txtVrstaPromjene.setDocument(new StringDocument(40));
    txtVrstaPromjene.addFocusListener(new ProveraUnosaListener(this));    

    txtDokument=SwingUtil.createSelectAllTextField(120, true);    
    txtDokument.setDocument(new NumberDocument(6));
    txtDokument.addFocusListener(new ProveraUnosaListener(this));
    // The second listener on the document field is the same one onItemSelect fires directly when a
    // row is picked outside edit mode.
    txtDokument.addFocusListener(new SviPodaciZaSifruListener(this));    
    
  }
  
  protected void layoutComponents(Container container){
    JPanel content=createGridPane(0, 1);
    
    JPanel row=createFlowPane();
    row.add(SwingUtil.createJLabel("SKLADIŠTE: ", 80));
    row.add(txtSkladiste);  
    row.add(SwingUtil.createJLabel("KORISNIK: ", 80));
    row.add(txtSifraKorisnika);
    content.add(row);
    
    row=createFlowPane();
    row.add(SwingUtil.createJLabel("VRSTA DOK.: ", 80));
    row.add(txtVrstaPromjene);
    row.add(SwingUtil.createJLabel("DOKUMENT: ", 80));
    row.add(txtDokument);      
    content.add(row);
    container.add(content);
  }
  
  /**
   * No per-field validation: every control is accepted.
   */
  public boolean unosIspravanDo(Component control){
    return true;
  }
  
  public boolean brisanje(){
    // saEkrana runs its own "skla" lookup before the year, user and change-type conditions for the
    // delete are added.
    saEkrana();
    if (Opcije.viseGodina) dodajUslov("GODINA",Procedure.godina_preduzeca);
    dodajUslov("SIFKOR", sifraKorisnika);
    dodajUslov("VRPROM", vrstaPromjene);
    boolean result=deleteTab("kontrola");
    return result;
  }
    
  public void deletePressed(Component control){ 
    // Deletion needs a record found by citanje and an explicit confirmation naming the user code.
    if (!slogPronadjen) return;
    boolean potvrda=SwingUtil.brisanjePotvrdjeno(this, "Kontrolu \""+this.sifraKorisnika+"\"");
    if (!potvrda) return;
     
    super.deletePressed(control);
  }
  
  public void onShow(){ 
    // The year placeholder and its parameter are both added only under Opcije.viseGodina, so the
    // placeholder and parameter counts always match. The LEFT OUTER JOIN keeps kontrola rows whose
    // SKLAID has no warehouse, leaving SKLADISTE and NAZIV null.
    String SQL_LIST="select s.SIFRA AS SKLADISTE, s.NAZIV, k.SIFKOR AS KORISNIK, k.VRPROM AS VRSTA, k.DOK AS DOKUMENT  from kontrola as k LEFT OUTER JOIN skla as s ON s.ID=k.SKLAID  WHERE k.DOK<>0 "+(Opcije.viseGodina?" AND k.GODINA= ? ":"")+" ORDER BY s.SIFRA, k.SIFKOR";
    ArrayList<Object> params=new ArrayList<>();
    if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca); 
    mdlSpisak.setQuery(SQL_LIST,params);
    configureTable();  
  }
  
  protected void configureTable(){
    // Returns while the model has no columns, so the column widths below are applied only after a
    // query has produced them.
    if (mdlSpisak.getColumnCount()==0) return;
    getTable().setModel(mdlSpisak);
    tblSpisak.setModel(mdlSpisak);
    SwingUtil.setColumn(tblSpisak, "SKLADISTE", 50, 70, 100);
    SwingUtil.setColumn(tblSpisak, "NAZIV", 80, 200, 250);
    SwingUtil.setColumn(tblSpisak, "KORISNIK", 80, 200, 250);
    SwingUtil.setColumn(tblSpisak, "VRSTA", 50, 70, 100);
    SwingUtil.setColumn(tblSpisak, "DOKUMENT", 50, 70, 100);
    super.configureTable();
  }
  
  public void printPressed(Component control){
  	Map<String,Object> paramsMap=new HashMap<>();
    paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca); 
    StampaDialog sd=new StampaDialog(application.getMainFrame(), "RegistarMesto", getTitle());    
    // The report runs only if the print dialog is confirmed; its title comes from the dialog and
    // the company name from Procedure.
    if (sd.execute()){
      paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
      ArrayList<Object> params=new ArrayList<>();
      new PokreniReport("RegistarMesto", this.SQL_REPORT, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }
  }
  
  public boolean citanje(){
    saEkrana();
    if (Opcije.viseGodina) dodajUslov("GODINA",Procedure.godina_preduzeca);
    dodajUslov("SIFKOR", sifraKorisnika);
    dodajUslov("VRPROM", vrstaPromjene);
    CursorTableModel rs=readTab("kontrola");      
    // User code and change type are not reread from the record; they keep the values typed on
    // screen.
    slogPronadjen=!rs.isEmpty();
    // With no match, skladisteID becomes 0, so the following "skla" lookup searches for ID 0.
    skladisteID=slogPronadjen?rs.getIntAtCol("SKLAID"):0;       
    dokument=slogPronadjen?rs.getIntAtCol("DOK"):0;
    // šifra skladišta se čita preko ID-a iz pronađene kontrole
    dodajUslov("ID", skladisteID);
    rs=readTab("skla");
    skladiste=(!rs.isEmpty())?rs.getIntAtCol("SIFRA"):0; 
    return slogPronadjen;
  }

  public void naEkran(){
    // Without a found record every field is blanked.
    txtSkladiste.setText((slogPronadjen?(skladiste+""):""));
    txtSifraKorisnika.setText((slogPronadjen?sifraKorisnika:""));
    txtVrstaPromjene.setText((slogPronadjen?vrstaPromjene:""));
    txtDokument.setText((slogPronadjen?(dokument+""):""));
  }

  public void saEkrana(){
    // Non-numeric or empty input falls back to 0, for example "" gives warehouse code 0.
    skladiste=NumberUtil.strToIntDef(txtSkladiste.getText().trim(),0);
    sifraKorisnika=txtSifraKorisnika.getText().trim();
    vrstaPromjene=txtVrstaPromjene.getText().trim();
    dokument=NumberUtil.strToIntDef(txtDokument.getText().trim(),0);
    
    // ID skladišta za unetu šifru
    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
    // The warehouse is matched by company code plus warehouse code; if none is found, skladisteID
    // is 0.
    dodajUslov("SIFRA", skladiste);
    CursorTableModel rs=readTab("skla");
    skladisteID=(!rs.isEmpty())?rs.getIntAtCol("ID"):0;
  }

  public boolean upis(){
   // Nothing is written; success is reported.
   return true;
  }  
    
  public void posleUspeleAkcije(){
    mdlSpisak.requery(); // osvežava listu sa novim ili izmenjenim podacima
    // Clearing the flag before naEkran makes it blank the fields for the next entry.
    slogPronadjen=false;
    naEkran();
    SwingUtil.setFocusTo(txtSkladiste, true);
  }
  
 public void onItemSelect(int row, int column, boolean editMode){ 	  
	    // Columns 2 and 3 are KORISNIK and VRSTA, following the select order in onShow.
	    txtSifraKorisnika.setText(mdlSpisak.getValueAt(row, 2).toString());
	    txtVrstaPromjene.setText(mdlSpisak.getValueAt(row, 3).toString());
	    // In edit mode the user continues in the document field; otherwise the field's listener is
	    // triggered at once to load the record.
	    if (editMode) SwingUtil.setFocusTo(txtDokument, true);
	    else SviPodaciZaSifruListener.odreagujZa(txtDokument);    
	  }
}
