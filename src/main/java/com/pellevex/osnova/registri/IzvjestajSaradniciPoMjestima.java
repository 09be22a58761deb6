/*
 * Lets the user filter saradnici by code, mjesto, sponzor, aktivan flag and a DATUPISA date range,
 * then loads the matching rows into a CursorTableModel that is shown in tblSpisak and handed to
 * report preparation. Fields are built in initComponents, placed by the layoutComponents
 * overrides, and copied into int, String and Date fields by saEkrana. printPressed is the central
 * path: it validates through unosIspravanDo, resolves typed codes to names and IDs, and then
 * either prints the last loaded table through StampaDialog or runs a new query. The "Pregled po
 * nivoima" query first fills obracunnivo level by level with a sponzor hierarchy and then joins it
 * back to saradnici. Printing needs a prior query, because it reuses pom_kartica, report and
 * naslov from that run.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajSaradniciPoMjestima extends IzvjestajMrezaFrame {
		public  String SQL_REPORT = "";				
		private JTextField txtMjesto; 
		private JTextField txtAktivan; 
		private JTextField txtMjestoNatpis;	
		private JTextField txtSaradnik; 
		private JTextField txtSaradnikNatpis;	
		private JTextField txtSponzor; 
		private JTextField txtSponzorNatpis;			
		private JTextField txtDatumOd;	
		private JTextField txtDatumDo;	
		/**
		 * Typed codes (SIFRA values) for the filters, where 0 means no filter; saradnikid and
		 * sponzorid hold the ID column looked up for those codes.
		 */
		private int mjesto = 0;
		private int saradnik = 0;
		private int saradnikid = 0;
		private int sponzor = 0;
		private int sponzorid = 0;
		private String aktivan = "";
		private Date datod = null;
		private Date datdo = null;	
		/**
		 * Result of the most recent query; the printer branch of printPressed reads it without
		 * querying again.
		 */
		CursorTableModel pom_kartica = new CursorTableModel();
		/**
		 * Report name and title remembered from the last query so a later print can tell whether
		 * the prepared report still matches.
		 */
		private String report= "";
		private String naslov= "";
		private static final long serialVersionUID = 1L;	  

		public IzvjestajSaradniciPoMjestima(Application app)
		{
			// The model is replaced with an empty one before pack, so configureTable skips column
			// setup until a query returns columns.
			super(app);	
			setTitle(Nazivi.Izvještaj(false)+ " po saradnicima");		
			pom_kartica = new CursorTableModel();	
			tblSpisak.setModel(pom_kartica);						
			pack();

	
		}

		@Override
		protected void initComponents() {						
			txtSaradnik = SwingUtil.createSelectAllTextField(100,true,4);
			txtSaradnik.setDocument(new NumberDocument(11));
			txtSaradnik.addFocusListener(new ProveraUnosaListener(this));
			txtSaradnikNatpis = SwingUtil.createReadOnlyTextField(400);
			// The listener gets the saradnici table, the SIFRA key column and a CONCAT name
			// expression, so the read-only field next to the code can show the matching name.
			txtSaradnik.addFocusListener(new NazivPoKljucuListener(txtSaradnik,txtSaradnikNatpis, "saradnici", "SIFRA", "CONCAT(PREZIME,' ',IME)"));			
			txtSaradnik.addKeyListener(KeyListeners.browseSaradnici(txtSaradnik,application));						
			txtMjesto = SwingUtil.createSelectAllTextField(50,true,4);
			txtMjesto.addFocusListener(new ProveraUnosaListener(this));
			txtMjesto.setDocument(new NumberDocument(11));
			txtMjestoNatpis = SwingUtil.createReadOnlyTextField(235);
			txtMjesto.addFocusListener(new NazivPoKljucuListener(txtMjesto,txtMjestoNatpis, "mesto", "SIFRA", "NAZIV"));
			txtMjesto.addKeyListener(KeyListeners.browseMesto(txtMjesto,application));
			txtSponzor = SwingUtil.createSelectAllTextField(100,true,4);
			txtSponzor.addFocusListener(new ProveraUnosaListener(this));
			txtSponzor.setDocument(new NumberDocument(11));
			txtSponzorNatpis = SwingUtil.createReadOnlyTextField(400);
			txtSponzor.addKeyListener(KeyListeners.browseSaradnici(txtSponzor,application));						
			txtSponzor.addFocusListener(new NazivPoKljucuListener(txtSponzor,txtSponzorNatpis, "saradnici", "SIFRA", "CONCAT(PREZIME,' ',IME)"));
			txtAktivan = SwingUtil.createSelectAllTextField(25,true);
			// Only D or N are accepted, matching the S.AKTIVAN values compared in both queries.
			txtAktivan.setDocument(new SelectOneDocument(new String[] { "D", "N" },true));	
			txtAktivan.addFocusListener(new ProveraUnosaListener(this));				
			txtDatumOd	= SwingUtil.createSelectAllTextField(70, true);
			txtDatumOd.setDocument(new DateDocument());
			txtDatumOd.addFocusListener(new ProveraUnosaListener(this));	
			txtDatumDo	= SwingUtil.createSelectAllTextField(71, true);
			txtDatumDo.setDocument(new DateDocument());
			txtDatumDo.addFocusListener(new ProveraUnosaListener(this));						
														
		}

		@Override
		protected void layoutComponentsEast(Container container) {
			JPanel content = createGridPane(0, 1);	
			// Both buttons end in printPressed, and the label given here is the aName that
			// printPressed compares with "Pregled po nivoima" to pick the hierarchy query.
			content.add(createButton(new DoActionMreza(this,"Pregled po saradnicima","IzvSaradnika")));		
			content.add(createButton(new DoActionMreza(this,"Pregled po nivoima","IzvSaradnikaNivo")));				

			container.add(content);
		}

		@Override
		protected void layoutComponentsCenter(Container aContainer) {	
			JPanel content = createBorderPane();
			aContainer.add(content);
										
			// A single-column grid, so each flow-pane row added below stacks vertically.
			JPanel panelpolja =  createGridPane(0, 1);	
			JPanel row = createFlowPane();	
		
			
			row.add(SwingUtil.createJLabel("Saradnik:",100));
			row.add(txtSaradnik);
			row.add(txtSaradnikNatpis);
			panelpolja.add(row);	

			
			row = createFlowPane();	
			row.add(SwingUtil.createJLabel("Mjesto:",100));
			row.add(txtMjesto);
			row.add(txtMjestoNatpis);
			panelpolja.add(row);	
			
			row = createFlowPane();	
			row.add(SwingUtil.createJLabel("Sponzor:",100));
			row.add(txtSponzor);
			row.add(txtSponzorNatpis);
			panelpolja.add(row);

			row = createFlowPane();	
			row.add(SwingUtil.createJLabel("Aktivan:",100));	
			row.add(txtAktivan);
			row.add(SwingUtil.createJLabel("Datum od:",100));	
			row.add(txtDatumOd);
			row.add(SwingUtil.createJLabel("do",20));	
			row.add(txtDatumDo);
			
			panelpolja.add(row);
						
			aContainer.add(panelpolja);										
		}

		/**
		 * Left empty so nothing is placed in the west region.
		 */
		@Override
		protected void layoutComponentsWest(Container aContainer) {
		}
		
		/**
		 * Blank or non-numeric codes become 0 through strToIntDef, which turns the matching filter
		 * off; a null datdo later turns the date-range condition off.
		 */
		public void saEkrana()
		{		
		  mjesto=NumberUtil.strToIntDef(txtMjesto.getText().trim(),0);	
		  saradnik=NumberUtil.strToIntDef(txtSaradnik.getText().trim(),0);			
		  sponzor=NumberUtil.strToIntDef(txtSponzor.getText().trim(),0);
		  aktivan = txtAktivan.getText().trim();		  
		  datod = Util.strToDate(txtDatumOd.getText().trim());
		  datdo = Util.strToDate(txtDatumDo.getText().trim());	  			
		}
		
		@Override
		public void printPressed(Component aControl, String aName, String aReport) {				
		
 		    // Validation calls saEkrana, so the lookups below work on the values currently on
 		    // screen.
 		    if (!unosIspravanDo(aControl)) return; 			
 		    			    
 		    //Mjesto   
			dodajUslov("SIFRA",mjesto);			
			// An unknown mjesto code is reset to 0, so the list query drops the mjesto condition
			// instead of returning nothing; for example, code 999 with no mesto row gives mjesto 0
			// and an empty naziv_mjesto.
			CursorTableModel rs = readTab("mesto");
			boolean result = !rs.isEmpty();	
			mjesto = (result ? rs.getIntAtCol("SIFRA") : 0);				
			String naziv_mjesto = (result ? rs.getStringAtCol("NAZIV") : "");
			
     		//saradnik 
            dodajUslov("SIFRA",saradnik);
            rs = readTab("saradnici");
            result = !rs.isEmpty();
            saradnikid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);		            
            String prezime = (result ? rs.getStringAtCol("PREZIME") : "");
            String ime = (result ? rs.getStringAtCol("IME") : "");
            // With no match the label becomes a single space, which unosIspravanDo treats as not
            // found after trim.
            txtSaradnikNatpis.setText(prezime + " " + ime);   
            	            	            
     		//sponzor 
            dodajUslov("SIFRA",sponzor);
            rs = readTab("saradnici");
            result = !rs.isEmpty();            
       		// The list query filters S.SPONZORID by this ID, not by the typed sponzor code,
       		// because that column stores saradnici IDs.
       		sponzorid = (result ? rs.getIntAtCol("ID") : 0);		    	            	            	            	            		
            String prezimes = (result ? rs.getStringAtCol("PREZIME") : "");
            String imes = (result ? rs.getStringAtCol("IME") : "");
            txtSponzorNatpis.setText(prezimes + " " + imes);  
            SystemOut.println("asssssssssssssssssssssssssssssssssssssssssss"+sponzorid);

			// One parameter map serves both the printer branch and report preparation; it carries
			// codes, names and formatted dates.
			Map<String,Object> paramsMap = new HashMap<String,Object>();	
			paramsMap.put("saradnik", saradnik);
			paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
			paramsMap.put("sponzor", sponzor);	
			paramsMap.put("aktivan", aktivan);			
			paramsMap.put("sponzor_ime", prezimes + " " + imes);
			paramsMap.put("saradnik_ime", prezime + " " + ime);
			paramsMap.put("datumdo", Util.formatDate(datdo));
			paramsMap.put("datumod", Util.formatDate(datod));
			// The same 01.01.0001 date also acts as the lower bound in the level query when no
			// start date is given.
			paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));	
			paramsMap.put("mjesto", mjesto);	
			paramsMap.put("naziv_mjesto", naziv_mjesto);			

			// The printer branch never queries again; it prints whatever the last preview left in
			// pom_kartica.
			if (aReport.equalsIgnoreCase("stampac")){				        		        			
				SystemOut.println("********report**" + report);  				
				if (!pom_kartica.isEmpty())
				{					
				 	StampaDialog sd = new StampaDialog(application.getMainFrame(), report, naslov, pom_kartica);	
	 				if (!sd.execute()) return; 				   
	 		        paramsMap.put("izv_naslov",sd.naslovIzvjestaja());	 				    		        		        			
	 		        // When the title was not edited and the report name matches the one
	 		        // PuniStampajReport last filled, the already prepared report is printed;
	 		        // otherwise PokreniReport builds it again with the current parameters.
	 		        if (naslov.equals(sd.naslovIzvjestaja())&&report.equals(PuniStampajReport.nazivreporta))
	 		        	PripremiReport.Stampaj(sd.naStampac,sd.stampacOpciono);
	 		        else
	 				    new PokreniReport(this.report,this.pom_kartica,paramsMap, this.application,sd.naStampac,sd.stampacOpciono); 				    
			
				}
				else
				{  
				    // Nothing has been loaded yet, so the user is told to choose a report first.
				    SwingUtil.prikaziNeispravanUnos(this, "Izaberite " + Nazivi.izvještaj(false) + " koji želite štampati.");					
				    SwingUtil.setFocusTo(txtMjesto,true);
				}	 				
				return;
			}				 	 			  			 					
												
			ArrayList<Object> params = new ArrayList<Object>();				
			String sql = "";
			if (aName.equalsIgnoreCase("Pregled po nivoima")){
			
			   params = new ArrayList<Object>();
				  
			   dodajUslov("SIFRA",saradnik);
			   rs = findCol("saradnici","ID");
			   // With no saradnik chosen, or a code that does not resolve, the hierarchy starts
			   // from ID 1.
			   saradnikid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			   if (saradnikid==0) saradnikid = 1;
			   params.add(new Integer(saradnikid));						
			   // obracunnivo is emptied so levels from an earlier run do not mix with this one.
			   DataDoCode.izvrsiKod("truncate obracunnivo");
 
			   
			   // Each pass inserts one level: pass 0 inserts the root ID, and pass i inserts
			   // everyone whose SPONZORID is in level i-1. For example, root 1 is level 0 and its
			   // direct recruits are level 1; if level 3 inserts no rows, i is set to the bound
			   // and the loop ends.
			   for (int i = 0; i<99999999 ; i++){   		
				   sql ="SELECT "+i+",ID SARADNIKID,0 ZARADA "+
	   			         " FROM saradnici S  "+
				         " WHERE  "+
   			  		     (i==0 ? "  ID = ? " : "  S.SPONZORID in (select SARADNIKID FROM obracunnivo where NIVO=?)");

				  // The insert has no column list, so it depends on obracunnivo's columns
				  // following the SELECT order of level, saradnik ID and zero.
				  DataDoCode.izvrsiKod("insert into obracunnivo " + sql,params);		
				  
				  // nastavi obracun ako je db vratila da ima nivoa
				  params = new ArrayList<Object>();
				  params.add(Integer.valueOf(i));
				  sql = "SELECT nivo "+				   
				   " FROM obracunnivo" +
				   " WHERE nivo = ? limit 1";
				   
				  // This check decides whether another level is needed; an empty level ends the
				  // walk.
				  rs = DataCollector.vratiKursorZa(sql, params);
				  if (rs.isEmpty()) i=99999999;
				  else{ params = new ArrayList<Object>(); params.add(Integer.valueOf(i));};
									   					    						   				
			   };									
																
			   params = new ArrayList<Object>();
			   // Parameters are added in the same order as the placeholders appended below:
			   // aktivan first, then the two dates.
			   if (aktivan.length()!=0) params.add(aktivan);					
			   if (datdo!=null)
			   {
				  // A missing start date is replaced so BETWEEN always has a lower bound.
				  params.add(datod!=null ? datod : Util.strToDate("01.01.0001"));
				  params.add(datdo);		
			   }   
			   // The MySQL user variable @b, reset by the (SELECT @b:=0) derived table, numbers
			   // rows as RBR in the inner ORDER BY NIVO, SIFRA order.
			   sql="SELECT T.NIVO,CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.SARADNIK,T.MATICNI,T.DATROD,T.ADRESA,T.TELEFON,T.MJESTO, T.AKTIVAN,"+
                   "T.SPONZORID,T.SPONZOR,T.DATUPISA "+
			       " FROM (SELECT @b:=0)b, ";	   
			   sql += "(SELECT OB.NIVO,S.SIFRA,CONCAT(S.IME,' ',S.PREZIME)SARADNIK,S.MATICNI,S.DATROD,S.ADRESA,S.TELEFON,"+
			          "M.NAZIV AS MJESTO,S.AKTIVAN,S.SPONZORID,CONCAT(S1.IME,' ',S1.PREZIME)SPONZOR,S.DATUPISA "+
			          " FROM obracunnivo OB " + 
			          " left outer join saradnici AS S on OB.SARADNIKID=S.ID" +
			          " left outer join mesto AS M on S.MJESTO = M.SIFRA" +
			          " left outer join saradnici AS S1 on S.SPONZORID = S1.ID" +
			   " where 1=1 "+					   
			   (aktivan.length()!=0 ? " AND S.AKTIVAN= ? " : "")+
			   (datdo!=null ? " AND (S.DATUPISA BETWEEN ? AND ?) " : "")+		
			   " ORDER BY OB.NIVO,S.SIFRA)T";			   					   										   										
			}			
			else{				  					   
			   params = new ArrayList<Object>();
			   // Placeholder order must match the conditions below: mjesto, saradnik, sponzorid,
			   // aktivan, then the start and end dates.
			   if (mjesto!=0) params.add(new Integer(mjesto));
			   if (saradnik!=0) params.add(new Integer(saradnik));
			   if (sponzorid!=0) params.add(new Integer(sponzorid));
			   if (aktivan.length()!=0) params.add(aktivan);					
			   if (datdo!=null)
			   {
			   	params.add(datod);
				  params.add(datdo);		
			   }      
			   sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,T.SARADNIK,T.MATICNI,T.DATROD,T.ADRESA,T.TELEFON,T.MJESTO, T.AKTIVAN,"+
                   "T.SPONZORID,T.SPONZOR,T.DATUPISA "+
			       " FROM (SELECT @b:=0)b, ";	   
			   sql += "(SELECT S.SIFRA,CONCAT(S.IME,' ',S.PREZIME)SARADNIK,S.MATICNI,S.DATROD,S.ADRESA,S.TELEFON,"+
			          "M.NAZIV AS MJESTO,S.AKTIVAN,S.SPONZORID,CONCAT(S1.IME,' ',S1.PREZIME)SPONZOR,S.DATUPISA "+
			          " from saradnici AS S left outer join mesto AS M "+
			          "on S.MJESTO = M.SIFRA left outer join saradnici AS S1 on S.SPONZORID = S1.ID where 1=1 "+
			   (mjesto!=0 ? " AND S.MJESTO = ? " : "")+
			   (saradnik!=0 ? " AND S.SIFRA = ?" : "")+
			   (sponzorid!=0 ? " AND S.SPONZORID = ?" : "")+
			   (aktivan.length()!=0 ? " AND S.AKTIVAN= ? " : "")+
			   (datdo!=null ? " AND (S.DATUPISA BETWEEN ? AND ?) " : "")+		
			   " ORDER BY S.SIFRA)T";
			}			
				
			// pom_kartica is replaced with the new result, and that result is what configureTable
			// and PripremiReport receive next.
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);			
			// Stored for the printer branch, which compares it with
			// PuniStampajReport.nazivreporta.
			report = aReport;					
			ArrayList<Object> paramsNaslov = new ArrayList<Object>();
			paramsNaslov.add(report);	
			// The newest title by BROJ for this report form is used, and the button name is the
			// fallback when none exists.
			String sqlNaslov = "SELECT OPIS FROM naslov WHERE  FORM = ?  order by BROJ desc limit 1";
			rs = DataCollector.vratiKursorZa(sqlNaslov, paramsNaslov);
			naslov = (!rs.isEmpty() ? rs.getStringAtCol("OPIS") : aName);							
			paramsMap.put("izv_naslov",naslov);								
		    // The table is rebound to the new model before the report is prepared and the parent
		    // shows the preview.
		    configureTable();		    
		    PripremiReport.Pripremi(report,this.pom_kartica,paramsMap,this.application);	
			super.printPressed(aControl, aName, aReport);										
		}
		
		/**
		 * Returns false only when a typed saradnik or sponzor code has no row. Leaving txtSaradnik
		 * skips all checks, leaving txtMjesto or txtSponzor checks only saradnik, and every other
		 * control checks both. For example, sponzor 42 with no row leaves a blank label and shows
		 * the message.
		 */
		public boolean unosIspravanDo(Component aControl)
		{	   	
			if (aControl==txtSaradnik) return true;
			saEkrana();
			//saradnik 
			dodajUslov("SIFRA",saradnik);
			CursorTableModel rs = readTab("saradnici");
			boolean result = !rs.isEmpty();
			saradnikid = (result ? rs.getIntAtCol("ID") : 0);		            
			String prezime = (result ? rs.getStringAtCol("PREZIME") : "");
			String ime = (result ? rs.getStringAtCol("IME") : "");
			txtSaradnikNatpis.setText(prezime + " " + ime);				
			// A typed code with no match leaves a space-only label, which trims to empty and is
			// rejected here.
			if (saradnik!=0 && txtSaradnikNatpis.getText().trim().length()==0) {
			   SwingUtil.prikaziNeispravanUnos(this,"Ne postoji saradnik pod tom šifrom!");
			   SwingUtil.setFocusTo(txtSaradnik,true);
			   return false;
			}				
			// The fields are read again after the lookup so every field is current for the checks
			// that follow.
			saEkrana();		            
			if (aControl==txtMjesto) return true;		
			if (aControl==txtSponzor) return true;
			//sponzor 
			dodajUslov("SIFRA",sponzor);
			rs = readTab("saradnici");
			result = !rs.isEmpty();            
			sponzorid = (result ? rs.getIntAtCol("ID") : 0);		    	            	            	            	            		
			String prezimes = (result ? rs.getStringAtCol("PREZIME") : "");
			String imes = (result ? rs.getStringAtCol("IME") : "");
			txtSponzorNatpis.setText(prezimes + " " + imes);
			if (sponzor!=0 && txtSponzorNatpis.getText().trim().length()==0) {
			   SwingUtil.prikaziNeispravanUnos(this,"Ne postoji sponzor pod tom šifrom!");
			   SwingUtil.setFocusTo(txtSponzor,true);
			   return false;
			}					
			if (aControl==txtAktivan) return true;
			if (aControl==txtDatumOd) return true;
			if (aControl==txtDatumDo) return true;
			return true;	    
		}	

		@Override
		protected void layoutComponentsSaldo(Container okvir) {
	  	    JPanel red1 = createFlowPane();		   
			// This button passes "stampac" as aReport, which sends printPressed to the printer
			// branch.
			red1.add(createButton(new IzvStampaPodatakaAction(this,"Štampač","stampac")));				   
			okvir.add(red1);
		}			
		
		@Override
		protected void configureTable() {	 
			// Before the first query the model has no columns, so column setup is skipped.
			if (pom_kartica.getColumnCount() != 0) { 
			  tblSpisak.setModel(pom_kartica);
			  // The row height is scaled by the Procedure.fh factor.
			  tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));							
			  SwingUtil.setColumn(tblSpisak,"RBR","Rbr",35,50,85);
			  SwingUtil.setColumn(tblSpisak,"SIFRA","Šifra",50,100,130);
			  SwingUtil.setColumn(tblSpisak,"SARADNIK","Saradnik",150,200,400);
			  SwingUtil.setColumn(tblSpisak,"MATICNI","Matični",80,165,300);
			  SwingUtil.setColumn(tblSpisak,"DATROD","Rođenje",60,80,300);
			  // ADRESA and SPONZORID get zero widths, so they stay in the model for the report but
			  // take no visible width in the table.
			  SwingUtil.setColumn(tblSpisak,"ADRESA","Adresa",0,0,0);
			  SwingUtil.setColumn(tblSpisak,"TELEFON","Telefon",80,100,180);			
			  SwingUtil.setColumn(tblSpisak,"MJESTO","Mjesto",60,80,120);
			  SwingUtil.setColumn(tblSpisak,"AKTIVAN","Aktivan",30,65,120);
			  SwingUtil.setColumn(tblSpisak,"SPONZORID","SPONZORID",0,0,0);
			  SwingUtil.setColumn(tblSpisak,"SPONZOR","Sponzor",80,165,300);			
			  SwingUtil.setColumn(tblSpisak,"DATUPISA","Upis",60,80,120);
	
			}	
			super.configureTable();	   
		}
}
