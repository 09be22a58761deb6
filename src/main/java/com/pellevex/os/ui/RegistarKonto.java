/*
 * Edits the account register kept in table kont: a code, a name, a one-character marker, a number
 * and a column for the kuf/kif books. onShow fills the list from SQL_LIST, and picking a row
 * copies its code into txtSifra. citanje, upis and brisanje move values between the fields
 * sifra..kufkif and the database through the RegistarFrame helpers, and saEkrana and naEkran copy
 * those fields to and from the text controls. When Opcije.kontpred is set, every query, read,
 * write and delete is limited to the company in Procedure.sifra_preduzeca. When it is not set,
 * that company code is only written as a value on save.
 */
package com.pellevex.os.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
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

public class RegistarKonto extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Built once, when the class is initialized, so the flag is read at that moment. With the flag
	 * on, SQL_LIST becomes "... from kont  where SIFRAP=? order by KONTO", and its single
	 * placeholder is bound by the one-element params list in onShow and printPressed.
	 */
	public static final String opcG = Opcije.kontpred ? " where SIFRAP=? " : "";
	public static final String SQL_LIST = new StringBuilder("select KONTO as 'Sifra', NAZ as 'Naziv', OZNAKA as 'Oznaka', BROJKUF as 'Brojkuf', KUFKIF as 'Kufkif'  from kont "
			).append(opcG).append( "order by KONTO" ).toString();
	public static final String SQL_REPORT = new StringBuilder("select KONTO as SIFRA, NAZ as NAZIV from kont").append(opcG).append(" order by SIFRA").toString();
	
	/**
	 * Working copy of the current record, filled by saEkrana or citanje and read by naEkran, upis
	 * and the delete prompt.
	 */
	private String sifra		= "";
	private String naziv 		= "";
	private String oznaka 		= "";
	private int	   brojkuf		= 0;
	private String kufkif		= "";
		
	// Controls
	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtOznaka;
	private JTextField txtBrojkuf;	
	private JTextField txtKufkif;
	private DBTableModel mdlSpisak;

	public RegistarKonto(Application aApp)  {
		super(aApp);
		setTitle("Registar konta");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}

	/**
	 * The ProveraUnosaListener on each field is bound to this form. txtKufkif hands focus to the
	 * first button, so tabbing past the last field reaches the buttons.
	 */
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(70, true);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new StringDocument(8));
		
		txtNaziv = SwingUtil.createSelectAllTextField(400, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(50));
		// The name field also gets a SviPodaciZaSifruListener, the same listener onItemSelect
		// triggers when it is not in edit mode.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtOznaka = SwingUtil.createSelectAllTextField(20, true);
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		txtOznaka.setDocument(new StringDocument(1));
		
		txtBrojkuf = SwingUtil.createSelectAllTextField(25,true, 4);
		txtBrojkuf.addFocusListener(new ProveraUnosaListener(this));
		txtBrojkuf.setDocument(new NumberDocument(2));

		txtKufkif = SwingUtil.createSelectAllTextField(30,true);
		txtKufkif.addFocusListener(new ProveraUnosaListener(this));
		txtKufkif.setDocument(new StringDocument(2));
		txtKufkif.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(final Container aContainer) {
		// Three rows in one column; the third row holds the marker, the number and the column
		// fields side by side.
		JPanel content = createGridPane(3,1);
		JPanel row;
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ",46));
		row.add(txtSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ",46));
		row.add(txtNaziv);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Oznaka:",46));
		row.add(txtOznaka);
		row.add(SwingUtil.createJLabel("Broj kuf-a/kif-a:",160));
		row.add(txtBrojkuf);
		row.add(SwingUtil.createJLabel("Kolona u kuf-u/kif-u:",163));
		row.add(txtKufkif);
		content.add(row);

		aContainer.add(content);
	}
	
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));

		// Passes null instead of params when the flag is off, because the SQL then has no
		// placeholder to bind.
		mdlSpisak.setQuery(SQL_LIST, Opcije.kontpred ? params : null);
		configureTable();

	}
	
	protected void configureTable() {
        // With no query run yet the model has no columns, and the named columns could not be
        // found.
        if (mdlSpisak.getColumnCount() == 0) {
            return; // nema nista da prikazem...
        }
        SwingUtil.setColumn(tblSpisak, "Naziv", 200, 400, 800);
        SwingUtil.setColumn(tblSpisak, "Sifra",  40, 60, 100);
        
        super.configureTable();		
	}

	public void saEkrana() {
		sifra		= txtSifra.getText().trim();;
		naziv 		= txtNaziv.getText().trim();
		oznaka		= txtOznaka.getText().trim();
		// A non-numeric or empty entry gives 0, the fallback argument.
		brojkuf		= NumberUtil.strToIntDef(txtBrojkuf.getText().trim(), 0);
		kufkif		= txtKufkif.getText().trim();;
	}
	
	public void naEkran() {
		// txtSifra is only overwritten for a found record, so after a failed read or a reset the
		// typed code stays in place.
		if(slogPronadjen) {
			txtSifra.setText( slogPronadjen ? sifra : "");
		}
		SystemOut.println("OPCIJE: kontpred " + Opcije.kontpred);
		txtNaziv.setText( slogPronadjen ? naziv : "");
		txtOznaka.setText(slogPronadjen ? oznaka : "");
		txtBrojkuf.setText(slogPronadjen ? (""+brojkuf) : "");
		txtKufkif.setText(slogPronadjen ? kufkif : "");

	}
	
	/**
	 * Checks the fields in screen order up to aControl. Leaving the code field always passes. For
	 * example, checking up to txtOznaka with code "1200" and an empty name fails on the name and
	 * moves focus there.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if(aControl == txtSifra) return true;
		
		saEkrana();

		if (sifra.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru konta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra,true);
			return false;
		}
		
		if(aControl == txtNaziv) return true;

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv konta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv,true);
			return false;
		}

		return true;
	}

	public void deletePressed(Component aControl) {
		// Reloads from the code on screen so the prompt shows the stored name, and stops quietly
		// if the code does not exist.
		citanje();
		if (!slogPronadjen) return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Konto \"" + naziv + "\"");
		if (!potvrda) return;
		super.deletePressed(aControl);
	}	

	public void printPressed(Component aControl) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));

		HashMap<String, Object> rptParams = new HashMap<String, Object>();
		rptParams.put("APP_VERSION", "PrimjerSoft Osnovna Sredstva 1.0.Java");
		rptParams.put("REG_INFO", "PrimjerSoft - 000/555-0100");

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"RegistarKonta", getTitle());
		// Nothing runs unless the print dialog is confirmed. The report gets the company name and
		// the chosen title, and gets params only when SQL_REPORT contains the SIFRAP placeholder.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			if (Opcije.kontpred) {
				new PokreniReport("RegistarKonta", SQL_REPORT, params,
						paramsMap, application, sd.naStampac,
						sd.stampacOpciono);
			} else {
				new PokreniReport("RegistarKonta", SQL_REPORT, null,
						paramsMap, application, sd.naStampac,
						sd.stampacOpciono);
			}
		}
	}
	
	// Pravi deo   --------------------------------------------------------------------------------------------------------------------------------------
	public boolean citanje() {
		saEkrana();
		// The company condition comes first, matching the key layout upis uses when the flag is
		// on.
		if(Opcije.kontpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("KONTO", sifra);
		CursorTableModel rs = readTab("kont");
		
		// The fields come from the first matching row; with no match they are reset to empty
		// strings and 0.
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZ") : "";
		oznaka = slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
		brojkuf = slogPronadjen ? rs.getIntAtCol("BROJKUF") : 0;
		kufkif = slogPronadjen ? rs.getStringAtCol("KUFKIF") : "";


		return slogPronadjen;
	}
	
	public boolean upis() {
		if(Opcije.kontpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("KONTO", sifra);
				
		dodajUpis("NAZ", naziv);
		dodajUpis("OZNAKA", oznaka);
		dodajUpis("BROJKUF", brojkuf);
		dodajUpis("KUFKIF", kufkif);

		// Without the per-company flag, SIFRAP is not part of the key, so it is only stored as a
		// value.
		if (!Opcije.kontpred)
			dodajUpis("SIFRAP", Procedure.sifra_preduzeca);	
		
		boolean result = insertTab("kont");
		return result;
	}
	
	public boolean brisanje() {
		boolean result = false;
		if(Opcije.kontpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("KONTO", sifra);
		CursorTableModel rs = findCol("kont","ID");
		// The lookup gives the row ID that other tables point to; when no row matches it is 0.
		int kontoid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// The checks stop at the first hit: nal.KONTID, then veza.KONTID1 through KONTID10. Any
		// hit blocks the delete and returns false.
		if (provjera("nal", "KONTID", kontoid) || provjera("veza", "KONTID1", kontoid) || provjera("veza", "KONTID2", kontoid) 
				|| provjera("veza", "KONTID3", kontoid)|| provjera("veza", "KONTID4", kontoid)|| provjera("veza", "KONTID5", kontoid)|| provjera("veza", "KONTID6", kontoid)
				|| provjera("veza", "KONTID7", kontoid)|| provjera("veza", "KONTID8", kontoid)|| provjera("veza", "KONTID9", kontoid)|| provjera("veza", "KONTID10", kontoid)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati konto koje postoji u nalogu...!");
			SwingUtil.setFocusTo(txtSifra, true);
		} else {
			// The delete is keyed by the ID found above.
			dodajUslov("ID", kontoid);
			result = deleteTab("kont");
		}
		return result;
	}
	
	// Pomocni deo -----------------------------------------------------------------------------------------------------------------------------------
	public void posleUspeleAkcije() {
		// Refreshes the list after a change. Clearing slogPronadjen makes naEkran empty every
		// field except the code, which is then selected for the next entry.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra,true);
	}
	
	// event handleri---------------------------------------------------------------------------------------------------------------------------------------
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Sifra, the first column of SQL_LIST.
		txtSifra.setText( mdlSpisak.getValueAt(aRow, 0).toString());
		if ( aEditMode)
			SwingUtil.setFocusTo(txtNaziv,true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}
}
