/*
 * Edits the fifteen description lines stored in table opis for one document, keyed by PROMETID.
 * The opis array sits between the database and the screen: citanje and saEkrana fill it, and
 * naEkran and upis read it. Saving goes through UpisPodatakaAction, and posleUspeleAkcije closes
 * the window after a successful write.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The description lines (OPIS1 to OPIS15 of table opis) of one sales document, which the
 * invoice prints; opened from the cash register's "Opis" and "Sto" buttons.
 */
public class PromIzlOpis extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;

	private final int prometid;
	private JTextField[] txtOpis;
	/**
	 * Line i+1 is kept at index i, so index 0 maps to column OPIS1.
	 */
	private String[] opis = new String[15];

	public PromIzlOpis(Application aApp, int aPrometid) {
		super(aApp);
		prometid = aPrometid;
		setTitle("Opis dokumenta");
		// Reading must come before naEkran, which copies this array into the fields; until citanje
		// runs, the array holds nulls.
		citanje();
		naEkran();
		pack();
	}

	@Override
	protected void initComponents() {
		txtOpis = new JTextField[15];
		for (int i = 0; i < 15; i++)
			txtOpis[i] = SwingUtil.createSelectAllTextField(450, true);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(15, 1);
		for (int i = 0; i < 15; i++) {
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel((i + 1) + ".", 30));
			row.add(txtOpis[i]);
			content.add(row);
		}
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel row = createFlowPane();
		row.add(createButton(new UpisPodatakaAction(this)));
		aContainer.add(row);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	public boolean citanje() {
		dodajUslov("PROMETID", prometid);
		CursorTableModel rs = readTab("opis");
		// When the document has no row, every line becomes an empty string, so the fields open
		// blank instead of showing null.
		slogPronadjen = !rs.isEmpty();
		for (int i = 0; i < 15; i++)
			opis[i] = slogPronadjen ? rs.getStringAtCol("OPIS" + (i + 1)) : "";
		return slogPronadjen;
	}

	@Override
	public void naEkran() {
		for (int i = 0; i < 15; i++)
			txtOpis[i].setText(opis[i]);
	}

	@Override
	public void saEkrana() {
		for (int i = 0; i < 15; i++)
			opis[i] = txtOpis[i].getText().trim();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// A document number of 0 leaves the lines with nothing to attach to, so saving is refused;
		// the text of the lines is never checked.
		return prometid != 0;
	}

	@Override
	public boolean upis() {
		dodajUslov("PROMETID", prometid);
		for (int i = 0; i < 15; i++)
			dodajUpis("OPIS" + (i + 1), opis[i]);
		return insertTab("opis");
	}

	@Override
	public void posleUspeleAkcije() {
		// Runs only after a successful save; a failed write leaves the window open with the text
		// kept.
		dispose();
	}
}
