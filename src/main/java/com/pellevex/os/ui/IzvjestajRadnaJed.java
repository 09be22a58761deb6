/*
 * Prints a report of osnovna_jed rows with the code and name of their pos row, optionally limited
 * to a range of pos codes. saEkrana reads the two code fields, unosIspravanDo checks them, and
 * printPressed then asks StampaDialog for the printer and title, builds the SQL and passes
 * everything to PokreniReport. The dialog comes before the query is built, so a false result from
 * it ends the print with nothing run.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajRadnaJed extends IzvjestajFrame
{
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifra_od;
	private JTextField txtSifra_do;
	
	private int sifra_od;
	private int sifra_do;
	
	private boolean opcijaOsVode=false; // evidencija osnovnih sredstava po poslovnim i radnim jedinicama
	
	public IzvjestajRadnaJed(Application aApp)
	{
	    super(aApp);
	    // Set again after super() since the false initializer above runs after the superclass
	    // constructor; the title and the button label in layoutComponentsSouth both depend on it.
	    opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
	    setTitle(opcijaOsVode?"Izvještaj podlokacija":"Izvještaj radnih jedinica");
	    pack();
	}
	
	protected void initComponents()
	{
	    opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
	    //---- OD --------------------------------------
	    txtSifra_od = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	    txtSifra_od.addFocusListener(new ProveraUnosaListener(this));
	    txtSifra_od.setDocument(new NumberDocument(9));
	    //---- DO ---------------------------------------------
	    txtSifra_do = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	    txtSifra_do.addFocusListener(new ProveraUnosaListener(this));
	    txtSifra_do.setDocument(new NumberDocument(9));
	}
	
	protected void layoutComponentsEast(Container aContainer){}
	
	protected void layoutComponentsNorth(Container aContainer)
	{
	    JPanel content = createGridPane(1, 1); 
		
	    JPanel row = createFlowPane();
	    row.add(SwingUtil.createJLabel("Šifra od", 25));
	    row.add(txtSifra_od);
	    row.add(SwingUtil.createJLabel("do", 25));
	    row.add(txtSifra_do);
	    content.add(row);
	    
	    aContainer.add(content);
	}
	
	protected void layoutComponentsSouth(Container aContainer)
	{
	    JPanel content = createGridPane(1, 1); 
	    content.add(createButton(new IzvStampaPodatakaAction(this,opcijaOsVode?"Podlokacije":"Radne jedinice","IzvRadna")));
	    aContainer.add(content);
	}
	
	protected void layoutComponentsWest(Container aContainer){}
	
	//Stampa izvjestaja ...
	public void printPressed(Component aControl, String aName, String aReport)
	{
		if (!unosIspravanDo(aControl)) return;
		
		//----------- Promjenjljive ulaza -----------------
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		
		// SIFRA_OD and SIFRA_DO reach the report even as 0, when no range was typed.
		paramsMap.put("SIFRA_OD", sifra_od);
		paramsMap.put("SIFRA_DO", sifra_do);
		paramsMap.put("opcijaOsVode", opcijaOsVode);
		
		//-------- Otvaranje forme za izbor stampaca ------
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		if (sd.execute() == false) return;
		paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
			
		//--------------- Formiranje kursora --------------
		 ArrayList<Object> params=new ArrayList<Object>();
		 
		 // Only a nonzero end code adds the range, e.g. 3 and 7 give P.SIFRA >= 3 AND P.SIFRA <=
		 // 7; the two parameters are added only then so they match the ? marks.
		 if(sifra_do!=0)
		 {
			 params.add(sifra_od);
		     params.add(sifra_do);	   
		 }
		   // The range tests P.SIFRA, the pos code, not RJ.SIFRA; a unit with no pos has a NULL
		   // P.SIFRA that neither comparison accepts, so a filtered report leaves it out.
		   String sql = "SELECT RJ.*, P.SIFRA POSLOVNA,P.NAZIV POSLOVNA_NAZIV FROM osnovna_jed as RJ LEFT OUTER JOIN pos AS P ON RJ.POSID=P.ID" +
		   				 (sifra_do!=0?" WHERE P.SIFRA >= ? AND P.SIFRA <= ?":"")+
		   				 " ORDER BY P.SIFRA, RJ.SIFRA";		   
		   
		   PokreniReport pr = new PokreniReport(aReport, sql, params, paramsMap,
		                                        application, sd.naStampac, sd.stampacOpciono);		   
	}
	
	public void saEkrana()
	{
	  sifra_od=NumberUtil.strToIntDef(txtSifra_od.getText().trim(),0);
	  sifra_do=NumberUtil.strToIntDef(txtSifra_do.getText().trim(),0);	  
	}
	
	public boolean unosIspravanDo(Component aControl) 
	{
	
	  // Leaving either code field passes without any check, so the range is judged only for other
	  // controls.
	  if (aControl == txtSifra_od) return true;
	  if (aControl == txtSifra_do) return true;
	  
	  saEkrana();
	
	  // A start above the end is rejected, including a start with a blank end: 5 and 0 fail, since
	  // strToIntDef reads a blank as its default 0. Both blank give 0 and 0, which passes and
	  // prints every unit.
	  if (sifra_od>sifra_do)
	  {
	    SwingUtil.prikaziNeispravanUnos(this, "Početna šifra mora biti manja od završne.");
	    return false;
	  }
	  
	  return true;
	}
}
