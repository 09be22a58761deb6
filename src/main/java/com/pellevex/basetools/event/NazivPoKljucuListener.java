/*
 * Binds a name lookup to a key field as a focus listener. The query text is built once in the
 * constructor from the table, key, name and optional extra column. Each run binds the trimmed key
 * text and, when an extra column was given, its fixed value. povezi attaches a listener,
 * odreagujZa runs the lookup on demand and razvezi detaches all of them; one field may carry
 * several lookups, each filling its own name field.
 */
package com.pellevex.basetools.event;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.JTextField;

/**
 * Shows the name for a key: when the key field loses the focus, aNaziv (a column or an
 * expression) is read from aTabela where aKljuc equals the key on screen (and aKolona equals
 * aVrijednost, when given) and put in the name field, which stays empty when nothing matches.
 */
public class NazivPoKljucuListener extends FocusAdapter {

	private final JTextField txtKljuc;
	private final JTextField txtNaziv;
	private final String sql;
	/**
	 * Decided by the column alone: with a column given, a null aVrijednost still adds the
	 * condition and binds null.
	 */
	private final boolean imaKolonu;
	private final Object vrijednost;

	public NazivPoKljucuListener(JTextField aTxtKljuc, JTextField aTxtNaziv, String aTabela, String aKljuc,
			String aNaziv) {
		this(aTxtKljuc, aTxtNaziv, aTabela, aKljuc, aNaziv, null, null);
	}

	public NazivPoKljucuListener(JTextField aTxtKljuc, JTextField aTxtNaziv, String aTabela, String aKljuc,
			String aNaziv, String aKolona, Object aVrijednost) {
		txtKljuc = aTxtKljuc;
		txtNaziv = aTxtNaziv;
		imaKolonu = aKolona != null;
		vrijednost = aVrijednost;
		// For example, table komt, key SIFRA and name NAZIV give select NAZIV from komt where
		// SIFRA = ? limit 1; with a duplicate key, the first row returned wins.
		sql = "select " + aNaziv + " from " + aTabela + " where " + aKljuc + " = ?"
				+ (aKolona != null ? " and " + aKolona + " = ?" : "") + " limit 1";
	}

	@Override
	public void focusLost(FocusEvent e) {
		prikazi();
	}

	private void prikazi() {
		// A blank key skips the query and empties the name field.
		String kljuc = txtKljuc.getText().trim();
		String naziv = "";
		if (kljuc.length() > 0) {
			ArrayList<Object> params = new ArrayList<Object>();
			// The key is bound as the trimmed String, whatever the column's type.
			params.add(kljuc);
			if (imaKolonu)
				params.add(vrijednost);
			CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
			// A row whose first column is null also leaves the name empty.
			Object o = rs.isEmpty() ? null : rs.getValueAt(0, 0);
			naziv = o == null ? "" : o.toString();
		}
		txtNaziv.setText(naziv);
	}

	/** Shows the names for the key in aPolje now, by every lookup bound to it, oldest first. */
	public static void odreagujZa(JTextField aPolje) {
		for (FocusListener l : aPolje.getFocusListeners())
			if (l instanceof NazivPoKljucuListener)
				((NazivPoKljucuListener) l).prikazi();
	}

	/** Binds a lookup to aTxtKljuc. */
	public static void povezi(JTextField aTxtKljuc, JTextField aTxtNaziv, String aTabela, String aKljuc,
			String aNaziv) {
		aTxtKljuc.addFocusListener(new NazivPoKljucuListener(aTxtKljuc, aTxtNaziv, aTabela, aKljuc, aNaziv));
	}

	public static void povezi(JTextField aTxtKljuc, JTextField aTxtNaziv, String aTabela, String aKljuc,
			String aNaziv, String aKolona, Object aVrijednost) {
		aTxtKljuc.addFocusListener(
				new NazivPoKljucuListener(aTxtKljuc, aTxtNaziv, aTabela, aKljuc, aNaziv, aKolona, aVrijednost));
	}

	/** Removes every lookup bound to aPolje. */
	public static void razvezi(JTextField aPolje) {
		for (FocusListener l : aPolje.getFocusListeners())
			if (l instanceof NazivPoKljucuListener)
				aPolje.removeFocusListener(l);
	}
}
