/*
 * Writes a tax-balance depreciation group and its rate onto osnovna rows for a chosen year,
 * optionally narrowed to one current depreciation group and one account. printPressed asks for
 * confirmation, looks up the account ID in kont and the rate in amor, then runs two field updates
 * that share one WHERE clause and one parameter list. saEkrana copies the year and the three codes
 * into fields, and unosIspravanDo insists only on a year. citanje, upis and brisanje return false
 * and naEkran does nothing, so the frame serves only this update.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.os.db.Procedure;
import com.pellevex.os.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ServisUnosAmortgrupeBilans extends ServisFrame {
	/**
	 * ServisUnosAmortgrupeBilans se korisiti za unos amortizacione grupe za poreski bilans u osnovna sredstva
	 */
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField  txtGodina,txtAmortgrupa,txtAmortgrupaNaziv; 
	private JTextField  txtKonto,txtKontoOdNatpis;
	private JTextField  txtAmortgrupaBilans,txtAmortgrupaNazivBilans;
	
    /**
     * Screen values as saEkrana reads them: the year is parsed with 0 for bad input, and the codes
     * are taken as typed, without trimming, so the length checks in printPressed count spaces.
     */
    private int godina = 0; 
	private String amortgrupa = ""; 
	private String konto = ""; 
	private String amortgrupabilans = ""; 
	/**
	 * ID of the kont row matching konto, or 0 when nothing matched, which leaves the account
	 * filter out of both updates.
	 */
	private int sinkontoid = 0;

	public ServisUnosAmortgrupeBilans(Application aApp) {
		super(aApp);
		setTitle("Upis amortizacione grupe za poreski bilans u osnovna sredstva");
		// txtGodina exists here because initComponents already ran inside super(aApp).
		txtGodina.setText(String.valueOf(Procedure.godina_preduzeca));
		pack(); 
	}


	@Override
	protected void initComponents() {
		 
		txtGodina = SwingUtil.createSelectAllTextField(75, true, 4);
		txtGodina.addFocusListener(new ProveraUnosaListener(this));
		txtGodina.setDocument(new NumberDocument(4));
		
		txtAmortgrupa = SwingUtil.createSelectAllTextField(75, true);
		txtAmortgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtAmortgrupa.setDocument(new StringDocument(10));
		
		txtAmortgrupaNaziv = SwingUtil.createReadOnlyTextField(345);
		// NazivPoKljucuListener is given the code field, its read-only name field, the table, and
		// the key and name columns; the account pair below uses KONT, KONTO and NAZ.
		txtAmortgrupa.addFocusListener(new NazivPoKljucuListener(txtAmortgrupa, txtAmortgrupaNaziv, "AMOR", "SIFRA", "NAZIV"));
		txtAmortgrupa.addKeyListener(KeyListeners.browseAmor(txtAmortgrupa, application));	
		
		txtKonto = SwingUtil.createSelectAllTextField(75, true);
		txtKonto.setDocument(new StringDocument(8));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
		
		txtKontoOdNatpis= SwingUtil.createReadOnlyTextField(345);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoOdNatpis, "KONT", "KONTO", "NAZ"));
		
		txtAmortgrupaBilans = SwingUtil.createSelectAllTextField(75, true);
		txtAmortgrupaBilans.addFocusListener(new ProveraUnosaListener(this));
		txtAmortgrupaBilans.setDocument(new StringDocument(10));
		
		txtAmortgrupaNazivBilans = SwingUtil.createReadOnlyTextField(345);
		txtAmortgrupaBilans.addFocusListener(new NazivPoKljucuListener(txtAmortgrupaBilans, txtAmortgrupaNazivBilans, "AMOR", "SIFRA", "NAZIV"));
		txtAmortgrupaBilans.addKeyListener(KeyListeners.browseAmor(txtAmortgrupaBilans, application));
	}	
	
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();

		// The only action button; its empty report name reaches printPressed, which ignores
		// aReport.
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
		
		aContainer.add(buttons);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {}

	@Override
	protected void layoutComponentsEast(Container aContainer) {}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Godina obrade:", 109));
		row.add(txtGodina);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Am.grupa:", 109));
		row.add(txtAmortgrupa);
		row.add(txtAmortgrupaNaziv);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 109));
		row.add(txtKonto);
		row.add(txtKontoOdNatpis);
		content.add(row);
		
		// This empty row leaves a blank line between the filters and the bilans group.
		row = createFlowPane();
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Am.grupa bilans:", 109));
		row.add(txtAmortgrupaBilans);
		row.add(txtAmortgrupaNazivBilans);
		content.add(row);
		
		
		aContainer.add(content);
	}

    public void printPressed(Component aControl, String aName, String aReport) {      
        
    	// Only the year is enforced; an empty group or account widens the update instead of
    	// stopping it.
    	if (!unosIspravanDo(aControl)) return;
		
    	boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li želite upis amortizacione grupe za poreski bilans?");
    	
    	// Declining returns focus to the group field and changes nothing.
    	if (!potvrda) {
    		SwingUtil.setFocusTo(txtAmortgrupa, true);
    		return;
    	}
    	
	    // With Opcije.kontpred set, the account lookup is also limited to the company code.
	    if (Opcije.kontpred)
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		    
	    dodajUslov("KONTO", konto);
	  	CursorTableModel rs = findCol("kont" , "ID");
	  	
	    // An unknown konto stops the update. An empty konto gives 0, which drops the account
	    // condition from both updates, so every account matches.
	    if (konto.trim().length() > 0 && rs.isEmpty()) {
	    	SwingUtil.prikaziNeispravanUnos(this, "Konto ne postoji!");
	    	SwingUtil.setFocusTo(txtKonto, true);
	    	return;
	    }
	    // Takes the ID from the first row found.
	    sinkontoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	    
	    // The rate comes from the amor row whose SIFRA is the new bilans group, limited by company
	    // when Opcije.amorpred is set; with no match the rate written is 0.00.
	    if (Opcije.amorpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		   dodajUslov("SIFRA", amortgrupabilans);
		   
		   CursorTableModel amor = readTab("amor");
		  double stopabilans  = !amor.isEmpty() ? amor.getDoubleAtCol("STOPA") : 0.00;
		  
		  // Values are added in the same order and under the same tests as the placeholders below:
		  // SIFRAP unless PETROS is on, then GODINA, AMORTGRUPA when non-empty, SINKONTOID when
		  // non-zero. Example: PETROS off, group A1 and no account give where SIFRAP = ? and
		  // GODINA = ? AND AMORTGRUPA = ? with three values.
		  ArrayList<Object> params = new ArrayList<Object>();
		
		  if (!Opcija.ukljuceno(Opcija.PETROS))
			  params.add(Procedure.sifra_preduzeca);
		   
		  params.add(godina);
		  
		  if (amortgrupa.length() > 0)
			  params.add(amortgrupa);
		   
		  if (sinkontoid != 0)
		      params.add(new Integer(sinkontoid));

	  IzmjenaPoljaZaDokument.izmjeniPolje(amortgrupabilans, "osnovna", "AMORTGRUPA_BILANS", 
             new StringBuilder()
             .append(" where ")
          	 .append((!Opcija.ukljuceno(Opcija.PETROS)) ? "SIFRAP = ? and " : "")
          	 .append("GODINA = ?")
             .append((amortgrupa.length() > 0) ? " AND AMORTGRUPA = ?" : "")
       	     .append((sinkontoid != 0) ? " AND SINKONTOID = ? " : "")
             .toString(), params);
		   
	  // The rate update reuses the same WHERE text and list, so both columns are set under one
	  // filter.
	  IzmjenaPoljaZaDokument.izmjeniPolje(stopabilans, "osnovna", "STOPA_BILANS", 
	         new StringBuilder()
	         .append(" where ")
	         .append((!Opcija.ukljuceno(Opcija.PETROS)) ? "SIFRAP = ? and " : "")
	         .append("GODINA = ?")
	         .append((amortgrupa.length() > 0) ? " AND AMORTGRUPA = ?" : "")
	         .append((sinkontoid != 0) ? " AND SINKONTOID = ? " : "")
	         .toString(), params);
	  
	  
	    // Focus returns to the account field, ready for the next account.
	    SwingUtil.setFocusTo(txtKonto, true);
        return;
    }

	@Override
	public void saEkrana() {
		
		godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
		konto = txtKonto.getText();
		amortgrupa = txtAmortgrupa.getText();
		amortgrupabilans = txtAmortgrupaBilans.getText();
		
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtGodina) return true;
		if (godina == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu!");
			SwingUtil.setFocusTo(txtGodina, true);
			return false;
		}
		if (aControl == txtAmortgrupa) return true;
		if (aControl == txtKonto) return true;
		if (aControl == txtAmortgrupaBilans) return true;
		
		
		return true;
	}

	@Override
	public boolean citanje() {
		return false;
	}

	@Override
	public void naEkran() {}

	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

}
