/*
 * Reads db/schema.sql from the classpath and brings the tables of TABELE in schema Procedure.baza
 * up to it. printPressed drives the work: CREATE finds each create table statement, and dijelovi
 * splits its body into definitions. A table that has no columns yet is created by running the
 * whole statement. For an existing table, each definition whose first word postoji cannot find
 * among its columns is added with alter table. Columns are only added, never changed or dropped,
 * and statements for other tables are passed over.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;

/**
 * Window that brings the reception program's tables of schema Procedure.baza up to the layout of
 * db/schema.sql: a missing table is created by its statement there, and a missing column is added
 * with its definition there. Each step first looks in information_schema, so running it again
 * changes nothing.
 */
public class UpdateBaze extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;

	/** The tables of the reception program. */
	private static final String[] TABELE = { "reg_gost", "reg_soba", "reg_vrstasoba", "reg_isprave", "reg_viza",
			"drzava", "prom_rezervacija_prijava", "prom_pratnja", "prom_dodatni_troskovi", "prom_racun",
			"cenovnik_recepcija" };

	/**
	 * Captures the table name with or without backticks and an if not exists clause. The match
	 * ends just after the opening bracket, which is where dijelovi starts.
	 */
	private static final Pattern CREATE = Pattern.compile("create\\s+table\\s+(?:if\\s+not\\s+exists\\s+)?`?(\\w+)`?\\s*\\(",
			Pattern.CASE_INSENSITIVE);

	public UpdateBaze(Application aApp) {
		super(aApp);
		setTitle("Podešavanje baze");
		pack();
	}

	@Override
	protected void initComponents() {
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel panel = createGridPane(2, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ako želite nastaviti kliknite na dugme 'Nastavi'."));
		panel.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ako ste se predomislili kliknite na dugme 'Izlaz'."));
		panel.add(row);
		aContainer.add(panel);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel panel = createGridPane(1, 1);
		panel.add(createButton(new DoAction(this, "Nastavi", "UpdateBaze")));
		aContainer.add(panel);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		String schema;
		// try-with-resources closes the stream on every path. A null stream means the file is not
		// on the classpath.
		try (InputStream in = UpdateBaze.class.getClassLoader().getResourceAsStream("db/schema.sql")) {
			if (in == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Nema opisa baze db/schema.sql.");
				return;
			}
			schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			SwingUtil.prikaziNeispravanUnos(this, "Opis baze se ne može pročitati: " + e.getMessage());
			return;
		}
		Matcher m = CREATE.matcher(schema);
		while (m.find()) {
			String tabela = m.group(1);
			ArrayList<String> dijelovi = new ArrayList<String>();
			// kraj is the index of the body's closing bracket, and the definitions go into the
			// list.
			int kraj = dijelovi(schema, m.end(), dijelovi);
			// Case is ignored on the schema side only: a statement for REG_GOST matches reg_gost.
			if (!Arrays.asList(TABELE).contains(tabela.toLowerCase()))
				continue;
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(Procedure.baza);
			params.add(tabela);
			// Read once per table, and each definition is compared against this list.
			CursorTableModel postojece = DataCollector.vratiKursorZa(
					"select COLUMN_NAME from information_schema.COLUMNS where TABLE_SCHEMA = ? and TABLE_NAME = ?", params);
			// A table with no columns in information_schema does not exist yet: it is created by
			// its whole statement, up to the semicolon.
			if (postojece.isEmpty()) {
				// Cuts from the start of the match to the first semicolon after the closing
				// bracket, so table options are kept. With no semicolon, the whole rest of the
				// file is run.
				int tacka = schema.indexOf(';', kraj);
				DataDoCode.izvrsiKod(schema.substring(m.start(), tacka < 0 ? schema.length() : tacka));
				continue;
			}
			for (String definicija : dijelovi) {
				// The column name is the first word without backticks: `BROJ` int not null gives
				// BROJ.
				String kolona = definicija.split("\\s+")[0].replace("`", "");
				// Key and index lines start with one of these words and are skipped. So are
				// columns that already exist, whatever their case.
				if (kolona.isEmpty() || kolona.matches("(?i)primary|key|unique|index|constraint|fulltext")
						|| postoji(postojece, kolona))
					continue;
				// The definition goes in exactly as the schema writes it, with its type and
				// default.
				DataDoCode.izvrsiKod("alter table `" + tabela + "` add column " + definicija);
			}
		}
		// The window closes only after every step has run.
		dispose();
	}

	/**
	 * Splits the table body that starts at aOd into aDijelovi at the commas outside brackets and
	 * quotes, and returns the index of its closing bracket.
	 */
	private static int dijelovi(String aTekst, int aOd, ArrayList<String> aDijelovi) {
		// dubina counts brackets opened inside the body, so a comma in decimal(10,2) does not
		// split a definition.
		int dubina = 0;
		boolean navodnik = false;
		int pocetak = aOd;
		for (int i = aOd; i < aTekst.length(); i++) {
			char c = aTekst.charAt(i);
			// Each quote toggles, so a comma or bracket inside 'a,b' is ignored. A doubled quote
			// toggles twice and leaves the state as it was.
			if (c == '\'')
				navodnik = !navodnik;
			else if (!navodnik && c == '(')
				dubina++;
			else if (!navodnik && c == ')' && dubina-- == 0) {
				// Reached only by a ')' at depth 0, because dubina-- lowers the count for inner
				// ones; it closes the body. The last definition has no comma after it, so it is
				// added here.
				aDijelovi.add(aTekst.substring(pocetak, i).trim());
				return i;
			} else if (!navodnik && dubina == 0 && c == ',') {
				aDijelovi.add(aTekst.substring(pocetak, i).trim());
				pocetak = i + 1;
			}
		}
		// Without a closing bracket the last part is not added, and the caller's search for a
		// semicolon starts at the end of the text.
		return aTekst.length();
	}

	private static boolean postoji(CursorTableModel aKolone, String aKolona) {
		// Compares against the COLUMN_NAME of each row, ignoring case.
		for (int i = 0; i < aKolone.getRowCount(); i++)
			if (aKolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase(aKolona))
				return true;
		return false;
	}

	@Override
	public void saEkrana() {
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		return true;
	}
}
