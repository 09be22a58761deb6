/*
 * Shows unclosed reception check-ins and builds an invoice from the rows the user flags. onShow
 * loads check-ins with VRPROM 'PR' and ZAKLJUCENO 'N' into pom_kartica for tblSpisak2, and loads
 * an item cursor that has columns but no rows into pom_kartica1 for tblSpisak1. Each click on an
 * S, P, G or K cell goes to onItemSelect, which updates dot-delimited id strings and sets every
 * row's flags from them. It then re-queries the grouped invoice items and totals for check-ins
 * that match any chosen room, check-in, guest or client. printPressed passes those items and the
 * ids of the first chosen row to PrometKasaFisk, marks the matching check-ins closed and linked to
 * the turnover id, and reloads through onShow.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.NumberUtil;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class PrometRacunRecepcije extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JRadioButton radioGotovina;
	private JRadioButton radioVirman;
	private JRadioButton radioCek;
	private JRadioButton radioKartica;

	/**
	 * Check-in grid model; onShow replaces it with a new cursor each time and configureTable then
	 * sets that cursor on tblSpisak2.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	/**
	 * Invoice item model for tblSpisak1; onItemSelect treats it being empty as "no selection yet",
	 * and printPressed refuses to invoice while it is empty.
	 */
	CursorTableModel pom_kartica1 = new CursorTableModel();

	/**
	 * Ends with onShow, so the frame opens already filled with open check-ins and an item table
	 * that has no rows.
	 */
	public PrometRacunRecepcije(Application aApp) {
		super(aApp, 3);
		this.setTitle("Račun recepcije");

		pom_kartica = new CursorTableModel();
		tblSpisak2.setModel(pom_kartica);

		pom_kartica1 = new CursorTableModel();
		tblSpisak1.setModel(pom_kartica1);

		pack();

		onShow();
	}

	protected void initComponents() {
		// The check-in grid gets a DoubleEditor with the pattern shown for editing numeric cells.
		tblSpisak2 = getTable(300, 150, new DoubleEditor("#########0.##"));

		// Cash starts selected; printPressed reads these four buttons to choose the one-letter
		// payment code.
		radioGotovina = SwingUtil.createJRadioButton("Gotovina", true);
		radioVirman = SwingUtil.createJRadioButton("Virman", false);
		radioCek = SwingUtil.createJRadioButton("Ček", false);
		radioKartica = SwingUtil.createJRadioButton("Kartica", false);

		// Read-only fields that onItemSelect fills from the first chosen row (room, guest, client)
		// and with the rounded totals.
		txtNaSobu = SwingUtil.createReadOnlyTextField(92, 2);
		txtNaGosta = SwingUtil.createReadOnlyTextField(192, 2);
		txtNakomitenta = SwingUtil.createReadOnlyTextField(192, 2);

		txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, 4);
		txtSaldopdv = SwingUtil.createReadOnlyTextField(92, 4);
		txtZaplacanje = SwingUtil.createReadOnlyTextField(92, 4);
	}

	/**
	 * Lays out the four payment choices that printPressed turns into a payment code.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioGotovina);
		rBtns.add(radioVirman);
		rBtns.add(radioCek);
		rBtns.add(radioKartica);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 4, 0));
		aContainer.add(row);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(1, 1);
		// Adds the single button of the east panel, an action named "Prikaz  prijava".
		panelDugmad.add(createButton(new DoActionMreza(this,
				"Prikaz  prijava", "")));

		aContainer.add(panelDugmad);
		
	}

	@Override
	protected void configureTable() {
		tblSpisak2.setModel(pom_kartica);
		// Row height is scaled by Procedure.fh, for example 25 * 1.2 = 30 pixels.
		tblSpisak2.setRowHeight((int) (25 * Procedure.fh));

		TableColumn col = tblSpisak2.getColumn("SOBA");
		col.setHeaderValue("SOBA");
		col.setMinWidth(50);
		col.setPreferredWidth(70);
		col.setMaxWidth(95);
		col.setWidth(70);

		// Id columns get width 0 so they stay in the model for getIntAtCol/getStringAtCol lookups
		// but take no screen space; the scaling loop below keeps 0 at 0.
		col = tblSpisak2.getColumn("SOBAID");
		col.setHeaderValue("SOBAID");
		col.setMinWidth(0);
		col.setPreferredWidth(0);
		col.setMaxWidth(0);
		col.setWidth(0);
		col = tblSpisak2.getColumn("SKLAID");
		col.setHeaderValue("SKLAID");
		col.setMinWidth(0);
		col.setPreferredWidth(0);
		col.setMaxWidth(0);
		col.setWidth(0);

		col = tblSpisak2.getColumn("PRIJAVA");
		col.setHeaderValue("PRIJAVA");
		col.setMinWidth(50);
		col.setPreferredWidth(70);
		col.setMaxWidth(95);
		col.setWidth(70);

		col = tblSpisak2.getColumn("GOST");
		col.setHeaderValue("GOST");
		col.setMinWidth(120);
		col.setPreferredWidth(480);
		col.setMaxWidth(750);
		col.setWidth(480);

		col = tblSpisak2.getColumn("GOSTID");
		col.setHeaderValue("GOSTID");
		col.setMinWidth(0);
		col.setPreferredWidth(0);
		col.setMaxWidth(0);
		col.setWidth(0);

		col = tblSpisak2.getColumn("KOMITENT");
		col.setHeaderValue("KOMITENT");
		col.setMinWidth(120);
		col.setPreferredWidth(480);
		col.setMaxWidth(750);
		col.setWidth(480);

		col = tblSpisak2.getColumn("KOMTID");
		col.setHeaderValue("KOMTID");
		col.setMinWidth(0);
		col.setPreferredWidth(0);
		col.setMaxWidth(0);
		col.setWidth(0);

		col = tblSpisak2.getColumn("DATUMDOL");
		// Database column DATUMDOL is shown under the header DOLAZAK, and DATUMODL under ODLAZAK.
		col.setHeaderValue("DOLAZAK");
		col.setMinWidth(80);
		col.setPreferredWidth(110);
		col.setMaxWidth(130);
		col.setWidth(110);

		col = tblSpisak2.getColumn("DATUMODL");
		col.setHeaderValue("ODLAZAK");
		col.setMinWidth(80);
		col.setPreferredWidth(110);
		col.setMaxWidth(130);
		col.setWidth(110);

		col = tblSpisak2.getColumn("IZNOS");
		col.setHeaderValue("IZNOS");
		col.setMinWidth(80);
		col.setPreferredWidth(110);
		col.setMaxWidth(150);
		col.setWidth(110);

		// Multiplies every column's widths by Procedure.fw, including S, P, G, K and NA, which got
		// no explicit widths here; with fw 1.2 the GOST preferred width 480 becomes 576, and the
		// int cast truncates any fraction.
		for (int i = 0; i < tblSpisak2.getColumnCount(); i++) {
			col = tblSpisak2.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col
					.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
			tblSpisak2.repaint();
		}

		// The header renderer is wrapped only when there are rows, and only if it is not already a
		// HeaderTableRender, so repeated calls do not stack wrappers.
		if (tblSpisak2.getRowCount() > 0) {
			JTableHeader header = tblSpisak2.getTableHeader();
			if (!header.getDefaultRenderer().getClass()
					.equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header
						.getDefaultRenderer()));
			}
		}
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aName.equalsIgnoreCase("Račun") && !pom_kartica1.isEmpty()) {
			if (SwingUtil.upozorenjePotvrdjeno(this,
					"Sigurno želite napraviti račun?") == false)
				return; // ako nije stisnuo na dugme OK ili YES
			// Cheque gives "Č", then cash "G", then card "K"; if none of those three is selected
			// the code falls back to "V" for transfer.
			String nacinPlacanja = radioCek.isSelected() ? "Č"
					: radioGotovina.isSelected() ? "G" :
							radioKartica.isSelected() ? "K" : "V";
			// The items cursor and the anchor ids sobaid, gostid, komtid and sklaid taken by
			// onItemSelect go to the fiscal register form with the current date.
			PrometKasaFisk form = new PrometKasaFisk(application, 1,
					new Date(), pom_kartica1, sobaid, gostid, komtid, sklaid,
					nacinPlacanja);

			application.showFrame(form);

			// Recomputes each row's flags from the selection strings so every row that shares a
			// chosen id is closed, not just the clicked rows; for example, ticking G on one row of
			// guest 7 flags all of guest 7's check-ins.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				pom_kartica.setValueAt(
						izabraneSobeMreza.contains("."
								+ pom_kartica.getStringAtCol(i, "SOBAID")
								+ "."), i, "S");
				pom_kartica
						.setValueAt(
								izabranePrijaveMreza.contains("."
										+ pom_kartica.getStringAtCol(i,
												"PRIJAVA") + "."),
								i, "P");
				pom_kartica.setValueAt(
						izabraniGostiMreza.contains("."
								+ pom_kartica.getStringAtCol(i, "GOSTID") + "."), i, "G");
				pom_kartica.setValueAt(
						izabraniKomitentiMreza.contains("."
								+ pom_kartica.getStringAtCol(i, "KOMTID") + "."), i, "K");
				
				// svaki izabrani red se zakljucuje i veze za promet
				if (pom_kartica.getBooleanAtCol(i, "S")
						|| pom_kartica.getBooleanAtCol(i, "P")
						|| pom_kartica.getBooleanAtCol(i, "G")
						|| pom_kartica.getBooleanAtCol(i, "K")) {
					// The parameter order matches the placeholders: check-in ID first, then
					// GOSTID.
					ArrayList<Object> paramsUpdate = new ArrayList<Object>();
					paramsUpdate.add(pom_kartica.getIntAtCol(i, "PRIJAVA"));
					paramsUpdate.add(pom_kartica.getIntAtCol(i, "GOSTID"));
					// Writes "D" into ZAKLJUCENO, and onShow only loads rows with ZAKLJUCENO =
					// 'N', so closed check-ins disappear from the grid after the reload.
					IzmjenaPoljaZaDokument.izmjeniPolje("D",
							"prom_rezervacija_prijava", "ZAKLJUCENO",
							" where ID=?  AND  GOSTID=? ", paramsUpdate);
					// Links the check-in to the turnover by storing the current static
					// PrometKasaFisk.prometid_recepcija as PROMETID.
					IzmjenaPoljaZaDokument.izmjeniPolje(
							PrometKasaFisk.prometid_recepcija,
							"prom_rezervacija_prijava", "PROMETID",
							" where ID=?  AND  GOSTID=? ", paramsUpdate);
				}
			}
			// The static id is reset only after every matching row has been updated.
			PrometKasaFisk.prometid_recepcija = 0;
		}
		onShow();
	}

	/**
	 * Empty hook; unosIspravanDo and onShow call it before doing their own work.
	 */
	public void saEkrana() {

	}

	/**
	 * Always accepts the input, after calling the empty saEkrana.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		return true;
	}

	private JTextField txtNaSobu;
	private JTextField txtNaGosta;
	private JTextField txtNakomitenta;

	/**
	 * Labels and read-only fields for the room, guest and client of the first chosen row.
	 */
	protected void layoutComponentsCenter(Container container) {
		JPanel panel = createFlowPane();
		JPanel red = createGridPane(4, 1);

		red.add(SwingUtil.createJLabel("Na sobu:", 60));
		red.add(txtNaSobu);
		red.add(SwingUtil.createJLabel("Na gosta:", 60));
		red.add(txtNaGosta);
		red.add(SwingUtil.createJLabel("Na komitenta:", 85));
		red.add(txtNakomitenta);

		panel.add(red);
		container.add(panel);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		// The "Račun" action's name is the one printPressed compares against, case-insensitively.
		row.add(createGridLabTxt(SwingUtil.createJLabel("", 100, 4, 14,
				Color.red), createButton(new IzvStampaPodatakaAction(
				this, "Račun", ""))));
		// Tells the user which flag column selects by room, check-in, guest or client.
		row.add(createGridLabTxt(SwingUtil.createJLabel(
				"Izbor: S (soba), P (prijava), G (gost), K (komitent)", 610, 2, 14,
				Color.red), SwingUtil.createJLabel("", 200)));

		// Totals fields, filled by onItemSelect with sums rounded to two decimals.
		row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"),
				txtSaldoosnovica));
		row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"),
				txtZaplacanje));

		aContainer.add(row);
	}

	/**
	 * Maintained by onItemSelect, which appends ".id." when a flag is set and removes it with
	 * replace when cleared; dots on both sides make contains exact, so ".1." is not found inside
	 * ".11." but is found in ".5..1.".
	 */
	private String izabraneSobeMreza = ""; // izabrani SOBAID u obliku .id..id.
	private String izabranePrijaveMreza = ""; // izabrane prijave u obliku .id..id.
	private String izabraniGostiMreza = ""; // izabrani GOSTID u obliku .id..id.
	private String izabraniKomitentiMreza = ""; // izabrani KOMTID u obliku .id..id.
	/**
	 * Anchor ids from the row chosen while pom_kartica1 was empty; passed to PrometKasaFisk, and
	 * reset to 0 whenever the item list comes back empty.
	 */
	int sobaid = 0;
	int gostid = 0;
	int komtid = 0;
	int sklaid = 0;
	
	@Override
	public void onShow() {
		saEkrana();
		// S, P, G, K and NA start as 0 placeholders for the flag columns. KOMTID uses SOBAID -
		// SOBAID, which is 0 for a non-null SOBAID, when no client joins. IZNOS is nights (at
		// least 1) times room price plus the T and O prices and any D, R or V price from the
		// warehouse price list; for example, 3 nights at 40+5+2 gives 141.
		String sql = "SELECT 0 S,PRP.SOBAID,"
				+ "RS.SIFRA SOBA, 0 P,"
				+ "PRP.ID PRIJAVA, 0 G,"
				+ "PRP.GOSTID, CONCAT(RG.IME, ' ', RG.PREZIME) GOST, 0 K,"
				+ "CAST(COALESCE(K.ID,PRP.SOBAID-PRP.SOBAID) as UNSIGNED) KOMTID,"
				+ "COALESCE(K.NAZIV, '') AS KOMITENT, "
				+ "PRP.DATUMDOL, PRP.DATUMODL,"
				+ "(IF(DATEDIFF(PRP.DATUMODL, PRP.DATUMDOL) = 0, 1, DATEDIFF(PRP.DATUMODL, PRP.DATUMDOL))*"
				+ "(PRP.CIJENA+CT.PRODCENA+CO.PRODCENA+COALESCE(CD.PRODCENA,0)+COALESCE(CR.PRODCENA,0)+COALESCE(CV.PRODCENA,0))) AS IZNOS,"
				+ "PRP.SKLAID,0 NA "
				+ "FROM prom_rezervacija_prijava PRP "
				+ "LEFT OUTER JOIN reg_soba RS ON PRP.SOBAID = RS.ID  "
				+ "LEFT OUTER JOIN reg_gost RG ON PRP.GOSTID = RG.ID  "
				+ "LEFT OUTER JOIN komt K ON PRP.KOMTID = K.ID  "
				+ "LEFT OUTER JOIN nomen NT ON NT.OZNAKA = 'T'  "
				+ "LEFT OUTER JOIN cenovnik CT ON NT.ID = CT.NOMENID AND PRP.SKLAID = CT.SKLAID "
				+ "LEFT OUTER JOIN nomen NO ON NO.OZNAKA = 'O'  "
				+ "LEFT OUTER JOIN cenovnik CO ON NO.ID = CO.NOMENID AND PRP.SKLAID = CO.SKLAID "
				+ "LEFT OUTER JOIN nomen ND ON PRP.DORUCAK='D' AND ND.OZNAKA = 'D'  "
				+ "LEFT OUTER JOIN cenovnik CD ON ND.ID = CD.NOMENID AND PRP.SKLAID = CD.SKLAID "
				+ "LEFT OUTER JOIN nomen NR ON PRP.RUCAK='D' AND NR.OZNAKA = 'R'  "
				+ "LEFT OUTER JOIN cenovnik CR ON NR.ID = CR.NOMENID AND PRP.SKLAID = CR.SKLAID "
				+ "LEFT OUTER JOIN nomen NV ON PRP.VECERA='D' AND NV.OZNAKA = 'V'  "
				+ "LEFT OUTER JOIN cenovnik CV ON NV.ID = CV.NOMENID AND PRP.SKLAID = CV.SKLAID "
				+ "WHERE  VRPROM='PR' AND ZAKLJUCENO = 'N' "
				+ "ORDER BY RS.SIFRA,PRP.RBR ";
		
		// Positions 0, 3, 5 and 8 in the select list are S, P, G and K; NA, the last column, is
		// not among them.
		pom_kartica = DataCollector.vratiKursorZa(sql, null,
				new Integer[] { 0, 3, 5,8 });
		// The flags are forced to false on every load, and the grid is built from this freshly
		// loaded cursor.
		for (int i = 0; i < pom_kartica.getRowCount(); i++) { // ponistavaju se
																// sve selekcije
			pom_kartica.setValueAt(false, i, "S");
			pom_kartica.setValueAt(false, i, "P");
			pom_kartica.setValueAt(false, i, "G");
			pom_kartica.setValueAt(false, i, "K");
			pom_kartica.setValueAt(false, i, "NA");
		}

		configureTable();

		// Za drugu tabelu
		sql = "SELECT @b:=@b+1 AS RBR,  T.POREZID, "
				+ "ROUND(T.KOLICINA*T.CIJENA/T.CIJENA,2)KOLICINA, T.SKLAID, "
				+ "T.NOMENID, T.NAZIV, T.CIJENA, sum(T.IZNOS) AS OSNOVICA, "
				+ "T.PROCENAT,"
				+ "sum(ROUND((T.IZNOS*T.PROCENAT)/100,2)) AS PDV, "
				+ "sum(ROUND(((T.IZNOS*T.PROCENAT)/100)+T.IZNOS,2)) AS IZNOS  "
				+ "FROM (SELECT @b:=0)b,";
		sql += "(SELECT PRI.ID AS PRIJAVAID, PRI.GOSTID, PRI.SOBAID, P.ID AS POREZID, "
				+ "(IF (DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL) <> 0, "
				+ "DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL), 1) ) AS KOLICINA, "
				+ "PRI.SKLAID, N.ID AS NOMENID, N.NAZIV, PRI.CIJENA, P.PROCENAT, "
				+ " (IF(DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL) = 0, "
				+ "1, DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL))*PRI.CIJENA) "
				+ "AS IZNOS, PRI.DATUMDOL, PRI.SATDOL, PRI.MINDOL, PRI.DATUMODL, PRI.SATODL, "
				+ "PRI.MINODL, PRI.KOMTID "
				+ "FROM prom_rezervacija_prijava AS PRI "
				+ "LEFT OUTER JOIN nomen AS N ON PRI.NOMENID = N.ID "
				+ "LEFT OUTER JOIN porez AS P ON P.ID=N.POREZID "
				+ "WHERE ZAKLJUCENO = 'N' AND 1=2 "
				+ "UNION ALL "
				+ "SELECT PRI.ID AS PRIJAVAID, PRI.GOSTID, PRI.SOBAID, P.ID AS POREZID, "
				+ "(IF (DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL) <> 0, "
				+ "DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL), 1)) AS KOLICINA, "
				+ "PRI.SKLAID, N.ID AS NOMENID, N.NAZIV,  C.PRODCENA AS CIJENA, P.PROCENAT, "
				+ " (IF(DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL) = 0, "
				+ "1, DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL))*C.PRODCENA) "
				+ "AS IZNOS, PRI.DATUMDOL, PRI.SATDOL,"
				+ " PRI.MINDOL, PRI.DATUMODL, PRI.SATODL, PRI.MINODL, PRI.KOMTID "
				+ "FROM prom_rezervacija_prijava AS PRI "
				+ "LEFT OUTER JOIN nomen AS N ON N.OZNAKA IN ('T','O') "
				+ "LEFT OUTER JOIN porez AS P ON P.ID=N.POREZID "
				+ "LEFT OUTER JOIN cenovnik AS C ON PRI.SKLAID=C.SKLAID AND N.ID=C.NOMENID "
				+ "WHERE ZAKLJUCENO = 'N' AND 1=2 "
				+ ")T GROUP BY NOMENID,CIJENA  ORDER BY CIJENA DESC ";

		// Clearing the anchors here means the next flag click in onItemSelect is again treated as
		// the first choice.
		pom_kartica1 = DataCollector.vratiKursorZa(sql, null);
		sobaid = 0;
		gostid = 0;
		komtid = 0;
		sklaid = 0;
		txtNaSobu.setText("");
		txtNaGosta.setText("");
		txtNakomitenta.setText("");
		configureTable1();
	}

	// Za drugu zakladicu
	protected void configureTable1() {
		
		// An item cursor with no columns cannot be configured, because getColumn would not find
		// names such as RBR.
		if (pom_kartica1.getColumnCount()==0){
			// Ako nije nista preuzeto nije potrebno ni postavljati
			return; 
		}
		
		// Same pattern as configureTable: explicit base widths first, then scaling by
		// Procedure.fw, then the header renderer.
		tblSpisak1.setModel(pom_kartica1);
		tblSpisak1.setRowHeight((int) (25 * Procedure.fh));

		TableColumn col = tblSpisak1.getColumn("RBR");
		col.setHeaderValue("RBR");
		col.setMinWidth(50);
		col.setPreferredWidth(70);
		col.setMaxWidth(95);
		col.setWidth(70);
		
		
		// POREZID, SKLAID and NOMENID stay in the model at width 0 and remain available for
		// lookups.
		col = tblSpisak1.getColumn("POREZID");
		col.setHeaderValue("POREZID");
		col.setMinWidth(0);
		col.setPreferredWidth(0);
		col.setMaxWidth(0);
		col.setWidth(0);

		col = tblSpisak1.getColumn("KOLICINA");
		col.setHeaderValue("KOLIČINA");
		col.setMinWidth(50);
		col.setPreferredWidth(70);
		col.setMaxWidth(95);
		col.setWidth(70);

		col = tblSpisak1.getColumn("SKLAID");
		col.setHeaderValue("SKLAID");
		col.setMinWidth(0);
		col.setPreferredWidth(0);
		col.setMaxWidth(0);
		col.setWidth(0);

		col = tblSpisak1.getColumn("NOMENID");
		col.setHeaderValue("NOMENID");
		col.setMinWidth(0);
		col.setPreferredWidth(0);
		col.setMaxWidth(0);
		col.setWidth(0);

		col = tblSpisak1.getColumn("NAZIV");
		col.setHeaderValue("NAZIV");
		col.setMinWidth(120);
		col.setPreferredWidth(480);
		col.setMaxWidth(750);
		col.setWidth(480);

		col = tblSpisak1.getColumn("CIJENA");
		// The price header text comes from Nazivi.CIJENA(false) rather than a literal.
		col.setHeaderValue(Nazivi.CIJENA(false));
		col.setMinWidth(80);
		col.setPreferredWidth(110);
		col.setMaxWidth(150);
		col.setWidth(110);

		col = tblSpisak1.getColumn("OSNOVICA");
		col.setHeaderValue("OSNOVICA");
		col.setMinWidth(80);
		col.setPreferredWidth(110);
		col.setMaxWidth(150);
		col.setWidth(110);

		col = tblSpisak1.getColumn("PROCENAT");
		col.setHeaderValue("PROCENAT");
		col.setMinWidth(80);
		col.setPreferredWidth(110);
		col.setMaxWidth(150);
		col.setWidth(110);

		col = tblSpisak1.getColumn("PDV");
		col.setHeaderValue("PDV");
		col.setMinWidth(80);
		col.setPreferredWidth(110);
		col.setMaxWidth(150);
		col.setWidth(110);

		col = tblSpisak1.getColumn("IZNOS");
		col.setHeaderValue("IZNOS");
		col.setMinWidth(80);
		col.setPreferredWidth(110);
		col.setMaxWidth(150);
		col.setWidth(110);

		// Widths are scaled after the base values are set, so the order of these two steps
		// matters; scaling first would be overwritten.
		for (int i = 0; i < tblSpisak1.getColumnCount(); i++) {
			col = tblSpisak1.getColumnModel().getColumn(i);
			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col
					.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
			tblSpisak1.repaint();
		}

		// As in configureTable, the renderer is wrapped only when rows exist and not already
		// wrapped.
		if (tblSpisak1.getRowCount() > 0) {
			JTableHeader header = tblSpisak1.getTableHeader();
			if (!header.getDefaultRenderer().getClass()
					.equals(HeaderTableRender.class)) {
				header.setDefaultRenderer(new HeaderTableRender(header
						.getDefaultRenderer()));
			}
		}
	}


	private JTextField txtSaldopdv;
	private JTextField txtSaldoosnovica;
	private JTextField txtZaplacanje;

	

	/**
	 * Called when a cell is selected; only clicks on the S, P, G or K flag columns change the
	 * selection, and after each such click the items and totals are rebuilt.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	
		// Diagnostic output only; nothing below depends on it.
		SystemOut.println("onItemSelect!!!!!!!");
		SystemOut
				.println("getColumnName!!!!!!!"
						+ pom_kartica.getColumnName(aColumn)
								.equalsIgnoreCase("SOBAID"));
		SystemOut.println("getColumnName!!!!!!!"
				+ pom_kartica.getColumnName(aColumn));
		// The column name of the clicked cell decides everything below; clicks on other columns
		// leave selections and items unchanged.
		if (!pom_kartica.getColumnName(aColumn).equalsIgnoreCase("S")
				&& !pom_kartica.getColumnName(aColumn).equalsIgnoreCase("P")
				&& !pom_kartica.getColumnName(aColumn).equalsIgnoreCase("G")
				&& !pom_kartica.getColumnName(aColumn).equalsIgnoreCase("K")) {
			return; // obrada se nastavlja samo za kolone S, P, G i K
		}
		// With no items loaded, the clicked row becomes the anchor: its ids go to the fields
		// passed to PrometKasaFisk and its NA flag is set.
		if (pom_kartica1.isEmpty()) { // prvi izbor popunjava globalne
										// varijable
			sobaid = pom_kartica.getIntAtCol(aRow, "SOBAID");
			gostid = pom_kartica.getIntAtCol(aRow, "GOSTID");
			komtid = pom_kartica.getIntAtCol(aRow, "KOMTID");
			sklaid = pom_kartica.getIntAtCol(aRow, "SKLAID");
			// SOBA is read as an int for display.
			txtNaSobu.setText(pom_kartica.getIntAtCol(aRow, "SOBA") + "");
			txtNaGosta.setText(pom_kartica.getStringAtCol(aRow, "GOST") + "");
			txtNakomitenta.setText(pom_kartica.getStringAtCol(aRow, "KOMITENT") + "");
			pom_kartica.setValueAt(true, aRow, "NA");
				
		} else if (pom_kartica.getBooleanAtCol(aRow, "NA")) {
			// Clicking any flag on the anchor row, the one marked NA, clears every flag, NA
			// included, and all four selection strings; the toggle below then only removes from
			// empty strings, the query returns no items and the anchors reset.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) { // klik na red
																	// oznacen sa
																	// NA ponistava
																	// sve selekcije
				pom_kartica.setValueAt(false, i, "S");
				pom_kartica.setValueAt(false, i, "P");
				pom_kartica.setValueAt(false, i, "G");	
				pom_kartica.setValueAt(false, i, "K");
				pom_kartica.setValueAt(false, i, "NA");
				izabraneSobeMreza = "";
				izabranePrijaveMreza = "";
				izabraniGostiMreza = "";
				izabraniKomitentiMreza = "";
			}
		}

		// SQL fragments built from the selection strings; they stay empty when nothing of that
		// kind is chosen.
		String izabraneSobe = "";
		String izabranePrijave = "";
		String izabraniGosti = "";
		String izabraniKomitenti = "";
		
		// Whether the clicked cell is now true decides between appending its id and removing every
		// occurrence of it.
		if (pom_kartica.getColumnName(aColumn).equalsIgnoreCase("S")) {
			if (pom_kartica.getBooleanAtCol(aRow, "S")) {
				izabraneSobeMreza += "."
						+ pom_kartica.getStringAtCol(aRow, "SOBAID") + ".";
			} else {
				// ako je odznacen, uklanja se iz liste
				izabraneSobeMreza = izabraneSobeMreza.replace("."
						+ pom_kartica.getStringAtCol(aRow, "SOBAID") + ".", "");
			}
		} else if (pom_kartica.getColumnName(aColumn).equalsIgnoreCase("P")) {
			if (pom_kartica.getBooleanAtCol(aRow, "P")) {
				izabranePrijaveMreza += "."
						+ pom_kartica.getStringAtCol(aRow, "PRIJAVA") + ".";
			} else {
				izabranePrijaveMreza = izabranePrijaveMreza.replace("."
						+ pom_kartica.getStringAtCol(aRow, "PRIJAVA") + ".", "");
			}
		} else if (pom_kartica.getColumnName(aColumn).equalsIgnoreCase("G")) {
			if (pom_kartica.getBooleanAtCol(aRow, "G")) {
				izabraniGostiMreza += "."
						+ pom_kartica.getStringAtCol(aRow, "GOSTID") + ".";
			} else {
				izabraniGostiMreza = izabraniGostiMreza.replace("."
						+ pom_kartica.getStringAtCol(aRow, "GOSTID") + ".", "");
			}
		} else if (pom_kartica.getColumnName(aColumn).equalsIgnoreCase("K")) {
			if (pom_kartica.getBooleanAtCol(aRow, "K")) {
				izabraniKomitentiMreza += "."
						+ pom_kartica.getStringAtCol(aRow, "KOMTID") + ".";
			} else {
				izabraniKomitentiMreza = izabraniKomitentiMreza.replace("."
						+ pom_kartica.getStringAtCol(aRow, "KOMTID") + ".", "");
			}
		}

		// Sets every row's flags from the strings, so rows that share a selected id show as
		// selected too.
		for (int i = 0; i < pom_kartica.getRowCount(); i++) { // svim redovima se
																// postavlja true
																// ako su u
																// izabranim
																// listama, a
																// false ako nisu
			pom_kartica.setValueAt(
					izabraneSobeMreza.contains("."
							+ pom_kartica.getStringAtCol(i, "SOBAID") + "."), i,	"S");
			pom_kartica.setValueAt(
					izabranePrijaveMreza.contains("."
							+ pom_kartica.getStringAtCol(i, "PRIJAVA") + "."), i,	"P");
			pom_kartica.setValueAt(
					izabraniGostiMreza.contains("."
							+ pom_kartica.getStringAtCol(i, "GOSTID") + "."), i,	"G");
			pom_kartica.setValueAt(
					izabraniKomitentiMreza.contains("."
							+ pom_kartica.getStringAtCol(i, "KOMTID") + "."), i,	"K");
		}

		// . je regularni izraz za bilo koje slovo, tako da mora biti spec
		// simbol \\.
		if (izabraneSobeMreza.length() > 0) {
			// Turns ".5..12." into ".5,12.", then "(5,12.", then "(5,12)", giving " OR PRI.SOBAID
			// IN  (5,12)"; a single ".5." becomes "(5)".
			izabraneSobe = " OR PRI.SOBAID IN  "
					+ izabraneSobeMreza.replaceAll("\\.\\.", ",")
							.replaceFirst("\\.", "(").replaceAll("\\.", ")");
		}
		if (izabranePrijaveMreza.length() > 0) {
			izabranePrijave = " OR PRI.ID IN  "
					+ izabranePrijaveMreza.replaceAll("\\.\\.", ",")
							.replaceFirst("\\.", "(").replaceAll("\\.", ")");
		}
		if (izabraniGostiMreza.length() > 0) {
			izabraniGosti = " OR PRI.GOSTID IN  "
					+ izabraniGostiMreza.replaceAll("\\.\\.", ",")
							.replaceFirst("\\.", "(").replaceAll("\\.", ")");
		}		
		if (izabraniKomitentiMreza.length() > 0) {
			izabraniKomitenti = " OR PRI.KOMTID IN  "
					+ izabraniKomitentiMreza.replaceAll("\\.\\.", ",")
							.replaceFirst("\\.", "(").replaceAll("\\.", ")");
		}

		// Debug prints of the intermediate replace steps; the results are not used.
		SystemOut.println("izabraneSobeMreza!!!!!!!" + izabraneSobeMreza);
		SystemOut
				.println("izabraneSobeMreza.replaceAll(.., .)!!!!!!!"
						+ izabraneSobeMreza.replaceAll("\\.\\.", ","));
		SystemOut.println("izabraneSobeMreza!!!!!!!" + izabraneSobeMreza);
		SystemOut
				.println("izabraneSobeMreza.replaceAll(.., .)!!!!!!!"
						+ izabraneSobeMreza.replaceAll("\\.\\.", ","));
		SystemOut
				.println("izabraneSobeMreza.replaceAll(.., .)!!!!!!!"
						+ izabraneSobeMreza.replaceAll("\\.\\.", ",")
								.replaceFirst("\\.", "("));
		SystemOut
				.println("izabraneSobeMreza.replaceAll(.., .)!!!!!!!"
						+ izabraneSobeMreza.replaceAll("\\.\\.", ",")
								.replaceFirst("\\.", "(").replaceAll("\\.", ")"));
		SystemOut.println("izabraneSobe!!!!!!!" + izabraneSobe);

		// Each OR fragment is appended after 1=2, so with no selections the WHERE is false and no
		// items return. The first branch gives one room line per check-in at its own price. The
		// second branch always adds the T and O items plus D, R or V when the check-in has them
		// flagged 'D'. Lines are summed per price and NOMENID, with @b numbering the rows.
		String sql = "SELECT @b:=@b+1 AS RBR,  T.POREZID,  "
				+ "SUM(ROUND(T.KOLICINA,2))KOLICINA, T.SKLAID, "
				+ "T.NOMENID, T.NAZIV, T.CIJENA, sum(T.IZNOS) AS OSNOVICA, "
				+ "T.PROCENAT,"
				+ "sum(ROUND((T.IZNOS*T.PROCENAT)/100,2)) AS PDV, "
				+ "sum(ROUND(((T.IZNOS*T.PROCENAT)/100)+T.IZNOS,2)) AS IZNOS  "
				+ "FROM (SELECT @b:=0)b,";		
		// The quantity is the difference in days, counted as 1 when arrival and departure fall
		// on the same day. For example, day 10 to day 13 gives 3. When S.VRSTA_SKLADISTA is 'M',
		// the price is treated as gross and VAT is taken out: 118 at 18% gives 118 - 118*18/118 =
		// 100. Any other storage type uses the price as net. PDV is then the net amount times
		// PROCENAT/100, and IZNOS is net plus PDV.
		sql += "(SELECT PRI.ID AS PRIJAVAID, PRI.GOSTID, PRI.SOBAID, P.ID AS POREZID, "
				+ "CAST(IF (DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL) <> 0, "
				+ "DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL), 1)as UNSIGNED) AS KOLICINA, "
				+ "PRI.SKLAID, N.ID AS NOMENID, N.NAZIV, PRI.CIJENA, P.PROCENAT, "
				+ " (IF(DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL) = 0, "
				+ "1, DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL)) * IF(S.VRSTA_SKLADISTA = 'M', ROUND(PRI.CIJENA - (PRI.CIJENA * P.PROCENAT / (100 + P.PROCENAT)), 2), PRI.CIJENA)) "
				+ "AS IZNOS, PRI.DATUMDOL, PRI.SATDOL, PRI.MINDOL, PRI.DATUMODL, "
				+ "PRI.SATODL, PRI.MINODL, PRI.KOMTID "
				+ "FROM prom_rezervacija_prijava AS PRI "
				+ "LEFT OUTER JOIN nomen AS N ON PRI.NOMENID = N.ID "
				+ "LEFT OUTER JOIN porez AS P ON P.ID=N.POREZID "
				+ "LEFT OUTER JOIN skla AS S ON PRI.SKLAID=S.ID " 
				+ "WHERE ZAKLJUCENO = 'N' AND (1=2 "
				+ izabraneSobe+izabranePrijave+izabraniGosti+izabraniKomitenti
				+")"
				+ " UNION ALL "
				+ "SELECT PRI.ID AS PRIJAVAID, PRI.GOSTID, PRI.SOBAID, P.ID AS POREZID, "
				+ "CAST(IF (DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL) <> 0, "
				+ "DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL), 1)as UNSIGNED) AS KOLICINA, "
				+ "PRI.SKLAID, N.ID AS NOMENID, N.NAZIV,  C.PRODCENA AS CIJENA, P.PROCENAT, "
				+ " (IF(DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL) = 0, "
				+ "1, DATEDIFF(PRI.DATUMODL, PRI.DATUMDOL))* IF(S.VRSTA_SKLADISTA = 'M', ROUND(C.PRODCENA - (C.PRODCENA * P.PROCENAT / (100 + P.PROCENAT)), 2), C.PRODCENA)) AS IZNOS,"
				+ " PRI.DATUMDOL, PRI.SATDOL,"
				+ " PRI.MINDOL, PRI.DATUMODL, PRI.SATODL, PRI.MINODL, PRI.KOMTID "
				+ "FROM prom_rezervacija_prijava AS PRI "
				+ "LEFT OUTER JOIN nomen AS N ON N.OZNAKA IN ('T','O') "
				+ "OR (PRI.DORUCAK='D' AND N.OZNAKA IN ('D')) "
				+ "OR (PRI.RUCAK='D' AND N.OZNAKA IN ('R')) "
				+ "OR (PRI.VECERA='D' AND N.OZNAKA IN ('V')) "
				+ "LEFT OUTER JOIN porez AS P ON P.ID=N.POREZID "
				+ "LEFT OUTER JOIN cenovnik AS C ON PRI.SKLAID=C.SKLAID AND N.ID=C.NOMENID "
				+ "LEFT OUTER JOIN skla AS S ON PRI.SKLAID=S.ID " 
				+ "WHERE ZAKLJUCENO = 'N'  AND (1=2 "
				+ izabraneSobe+izabranePrijave+izabraniGosti+izabraniKomitenti
				+ "))" 
				+ "T GROUP BY CIJENA DESC,NOMENID ORDER BY CIJENA DESC,NOMENID ";

		

		// Replaces the item model; configureTable1 at the end puts it on tblSpisak1.
		pom_kartica1 = DataCollector.vratiKursorZa(sql, null); // stavke za
																// izabrane redove
		if (pom_kartica1.isEmpty()){
			// When the selection matches nothing, the anchor ids and text fields are cleared so
			// the next click becomes a first choice again.
			sobaid = 0;
			gostid = 0;
			komtid = 0;
			sklaid = 0;
			txtNaSobu.setText("");
			txtNaGosta.setText("");
			txtNakomitenta.setText("");
		}

		// Adds up the already-rounded per-line OSNOVICA, PDV and IZNOS sums; an empty result
		// leaves all three at 0.
		double osnovica = 0;
		double pdv = 0;
		double iznos = 0;
		for (int i = 0; i < pom_kartica1.getRowCount(); i++) { // sabiranje salda
			osnovica += pom_kartica1.getDoubleAtCol(i, "OSNOVICA");
			pdv += pom_kartica1.getDoubleAtCol(i, "PDV");
			iznos += pom_kartica1.getDoubleAtCol(i, "IZNOS");
		}
		// Each total is rounded to 2 decimals with NumberUtil.round before it is shown, for
		// example 141.004 shows as 141.0.
		txtSaldoosnovica.setText(NumberUtil.round(osnovica, 2) + "");
		txtSaldopdv.setText(NumberUtil.round(pdv, 2) + "");
		txtZaplacanje.setText(NumberUtil.round(iznos, 2) + "");

		// Runs after the totals so the item grid shows the cursor the totals came from.
		configureTable1();
	}

}
