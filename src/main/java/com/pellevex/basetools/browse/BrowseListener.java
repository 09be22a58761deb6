package com.pellevex.basetools.browse;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.Potvrda;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

/**
 * Lookup list of a code field. The browse key (F2 unless another key is given) opens a modal list
 * of the rows of aTabela: the code column aSifra and the columns aNazivi, narrowed by aUpitnici.
 * Typing narrows the list to the rows that hold every typed word; Enter or a double click puts the
 * chosen code in the field, and a Potvrda then goes on from the field as if the user had confirmed
 * it. "Registar" opens the register aPozovi (an action command); closing it brings the focus back
 * to the field (Procedure.txtBrowse).
 * <p>
 * aUpitnici is the SQL after "FROM aTabela": its elements alternate between SQL text and values,
 * and each value becomes a ? parameter ({"WHERE SIFRAP=", 5} gives "WHERE SIFRAP=?"). A value
 * between quotes ("X='", v, "'") loses them. A single text is a join or condition as it is.
 * <p>
 * The code column is selected after aNazivi (so a GROUP BY or ORDER BY by position can name it)
 * and shown first. The rows are ordered by the code unless aGroupOrderBy or aOrderBy is given.
 * With aPomSelect, the column labelled aPomSelectColumn is not selected but filled for each row
 * from aPomSelect, whose one parameter is the row's code.
 */
public class BrowseListener implements KeyListener {

	private final JTextField txtSifra;
	private final String tabela;
	private final String sifra;
	private final String[] nazivi;
	private final Object[] upitnici;
	private final String pomSelect;
	private final String pomSelectColumn;
	private final Application appl;
	private final String pozovi;
	private final Potvrda potvrda;
	private final boolean ideRegistar;
	private final boolean addIdColumn;
	private final String groupOrderBy;
	private final String orderBy;
	private final int kljuc;

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String aNaziv, Application aAppl, String aPozovi) {
		this(aTxtSifra, aTabela, aSifra, new String[] { aNaziv }, null, aAppl, aPozovi);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi) {
		this(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, null, true, false, null, null, KeyEvent.VK_F2);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, boolean aIdeRegistar) {
		this(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, null, aIdeRegistar, false, null, null,
				KeyEvent.VK_F2);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, boolean aIdeRegistar, boolean aAddIdColumn) {
		this(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, null, aIdeRegistar, aAddIdColumn, null, null,
				KeyEvent.VK_F2);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, String aGroupOrderBy) {
		this(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, null, true, false, aGroupOrderBy, null,
				KeyEvent.VK_F2);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, Potvrda aPotvrda) {
		this(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, aPotvrda, true, false, null, null, KeyEvent.VK_F2);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect,
			String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda aPotvrda) {
		this(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi, aPotvrda, true, false, null,
				null, KeyEvent.VK_F2);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, String aPomSelect,
			String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda aPotvrda, boolean aAddIdColumn) {
		this(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, aPomSelect, aPomSelectColumn, aAppl, aPozovi, aPotvrda, true, aAddIdColumn,
				null, null, KeyEvent.VK_F2);
	}

	/** aKey: the key code that opens the list in place of F2. */
	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, Potvrda aPotvrda, String aOrderBy, int aKey) {
		this(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, aPotvrda, true, false, null, aOrderBy, aKey);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, Potvrda aPotvrda, boolean aIdeRegistar) {
		this(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, aPotvrda, aIdeRegistar, false, null, null,
				KeyEvent.VK_F2);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, Potvrda aPotvrda, boolean aIdeRegistar, boolean aAddIdColumn) {
		this(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, aPotvrda, aIdeRegistar, aAddIdColumn, null,
				null, KeyEvent.VK_F2);
	}

	public BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici, Application aAppl,
			String aPozovi, Potvrda aPotvrda, String aOrderBy) {
		this(aTxtSifra, aTabela, aSifra, aNazivi, aUpitnici, null, null, aAppl, aPozovi, aPotvrda, true, false, null, aOrderBy,
				KeyEvent.VK_F2);
	}

	private BrowseListener(JTextField aTxtSifra, String aTabela, String aSifra, String[] aNazivi, Object[] aUpitnici,
			String aPomSelect, String aPomSelectColumn, Application aAppl, String aPozovi, Potvrda aPotvrda, boolean aIdeRegistar,
			boolean aAddIdColumn, String aGroupOrderBy, String aOrderBy, int aKey) {
		txtSifra = aTxtSifra;
		tabela = aTabela;
		sifra = aSifra;
		nazivi = aNazivi != null ? aNazivi : new String[0];
		upitnici = aUpitnici;
		pomSelect = aPomSelect;
		pomSelectColumn = aPomSelectColumn;
		appl = aAppl;
		pozovi = aPozovi;
		potvrda = aPotvrda;
		ideRegistar = aIdeRegistar;
		addIdColumn = aAddIdColumn;
		groupOrderBy = aGroupOrderBy;
		orderBy = aOrderBy;
		kljuc = aKey;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == kljuc && txtSifra.isEnabled() && txtSifra.isEditable()) {
			e.consume();
			performBrowse();
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/** Reads the rows and shows the list; a chosen code lands in the field. */
	public void performBrowse() {
		ArrayList<Object> params = new ArrayList<Object>();
		CursorTableModel model = DataCollector.vratiKursorZa(upit(params), params);
		int kolonaSifre = nazivi.length;
		if (model.getColumnCount() <= kolonaSifre) {
			SwingUtil.prikaziNeispravanUnos(txtSifra, "Pregled nije moguć: podaci nisu pročitani.");
			return;
		}
		int kolonaPom = -1;
		for (int i = 0; pomSelect != null && i < model.getColumnCount(); i++)
			if (model.getColumnName(i).equalsIgnoreCase(pomSelectColumn))
				kolonaPom = i;
		for (int r = 0; kolonaPom >= 0 && r < model.getRowCount(); r++) {
			ArrayList<Object> p = new ArrayList<Object>();
			p.add(model.getValueAt(r, kolonaSifre));
			CursorTableModel pom = DataCollector.vratiKursorZa(pomSelect, p);
			StringBuilder vrijednost = new StringBuilder();
			for (int i = 0; i < pom.getRowCount(); i++)
				vrijednost.append(i > 0 ? ", " : "").append(tekst(pom.getValueAt(i, 0)));
			model.setValueAt(vrijednost.toString(), r, kolonaPom);
		}
		new Lista(model, kolonaSifre).setVisible(true);
	}

	/** The query of the list; its values go to aParams. */
	String upit(ArrayList<Object> aParams) {
		StringBuilder sql = new StringBuilder("SELECT ");
		boolean pomNadjen = false;
		for (String naziv : nazivi) {
			boolean pom = pomSelect != null && labela(naziv).equalsIgnoreCase(pomSelectColumn);
			pomNadjen |= pom;
			sql.append(pom ? "NULL AS " + pomSelectColumn : naziv).append(", ");
		}
		sql.append(sifra);
		if (pomSelect != null && !pomNadjen)
			sql.append(", NULL AS ").append(pomSelectColumn);
		if (addIdColumn)
			sql.append(", ").append(sifra.substring(0, sifra.lastIndexOf('.') + 1)).append("ID");
		sql.append(" FROM ").append(tabela).append(' ');
		boolean navodnik = false;
		for (int i = 0; upitnici != null && i < upitnici.length; i++) {
			if (i % 2 == 0) {
				String tekst = String.valueOf(upitnici[i]);
				sql.append(navodnik && tekst.startsWith("'") ? tekst.substring(1) : tekst);
				navodnik = false;
			} else {
				navodnik = sql.charAt(sql.length() - 1) == '\'';
				if (navodnik)
					sql.setLength(sql.length() - 1);
				sql.append('?');
				aParams.add(upitnici[i]);
			}
		}
		if (groupOrderBy != null)
			sql.append(' ').append(groupOrderBy);
		if (orderBy != null)
			sql.append(orderBy.toUpperCase().contains("ORDER BY") ? " " : " ORDER BY ").append(orderBy);
		if (groupOrderBy == null && orderBy == null)
			sql.append(" ORDER BY ").append(sifra);
		return sql.toString();
	}

	/** The name a select column gets: what follows its last space or dot. */
	private static String labela(String aKolona) {
		String k = aKolona.trim();
		return k.substring(Math.max(k.lastIndexOf(' '), k.lastIndexOf('.')) + 1);
	}

	private static String tekst(Object aVrijednost) {
		if (aVrijednost == null)
			return "";
		if (aVrijednost instanceof BigDecimal)
			return ((BigDecimal) aVrijednost).stripTrailingZeros().toPlainString();
		return String.valueOf(aVrijednost).trim();
	}

	/** The modal list: a search field over the table, and the buttons. */
	private class Lista extends JDialog implements ActionListener {

		private static final long serialVersionUID = 1L;

		private final JTextField txtTrazi = new JTextField(30);
		private final JTable tabelaPregleda;
		private final TableRowSorter<CursorTableModel> sorter;
		private final CursorTableModel model;
		private final int kolonaSifre;

		Lista(CursorTableModel aModel, int aKolonaSifre) {
			super(SwingUtilities.getWindowAncestor(txtSifra), "Izbor - " + tabela.trim(), Dialog.ModalityType.APPLICATION_MODAL);
			model = aModel;
			kolonaSifre = aKolonaSifre;
			tabelaPregleda = new JTable(model);
			sorter = new TableRowSorter<CursorTableModel>(model);
			tabelaPregleda.setRowSorter(sorter);
			tabelaPregleda.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// the keys stay in the search field; the mouse still picks rows
			tabelaPregleda.setFocusable(false);
			tabelaPregleda.moveColumn(kolonaSifre, 0);
			tabelaPregleda.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() > 1)
						izaberi();
				}
			});
			txtTrazi.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					int red = tabelaPregleda.getSelectedRow();
					if (e.getKeyCode() == KeyEvent.VK_DOWN)
						oznaci(red + 1);
					else if (e.getKeyCode() == KeyEvent.VK_UP)
						oznaci(red - 1);
					else if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
						oznaci(red + 15);
					else if (e.getKeyCode() == KeyEvent.VK_PAGE_UP)
						oznaci(red - 15);
					else if (e.getKeyCode() == KeyEvent.VK_ENTER)
						izaberi();
					else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
						zatvori();
				}

				public void keyReleased(KeyEvent e) {
					if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED && e.getKeyCode() != KeyEvent.VK_ENTER
							&& e.getKeyCode() != KeyEvent.VK_ESCAPE)
						filtriraj();
				}
			});

			JPanel vrh = new JPanel(new FlowLayout(FlowLayout.LEFT));
			vrh.add(new JLabel("Traži:"));
			vrh.add(txtTrazi);
			JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			dugmad.add(dugme("Izaberi"));
			if (pozovi != null && ideRegistar && appl != null)
				dugmad.add(dugme("Registar"));
			dugmad.add(dugme("Izlaz"));
			getContentPane().add(vrh, BorderLayout.NORTH);
			getContentPane().add(new JScrollPane(tabelaPregleda), BorderLayout.CENTER);
			getContentPane().add(dugmad, BorderLayout.SOUTH);
			setSize(Math.min(1000, 250 + 150 * model.getColumnCount()), 450);
			setLocationRelativeTo(txtSifra);

			// the row of the code already in the field, else the first
			int red = 0;
			for (int i = 0; i < model.getRowCount(); i++)
				if (tekst(model.getValueAt(i, kolonaSifre)).equals(txtSifra.getText().trim()))
					red = tabelaPregleda.convertRowIndexToView(i);
			oznaci(red);
		}

		private JButton dugme(String aNatpis) {
			JButton b = new JButton(aNatpis);
			b.setFocusable(false);
			b.addActionListener(this);
			return b;
		}

		private void oznaci(int aRed) {
			int red = Math.max(0, Math.min(aRed, tabelaPregleda.getRowCount() - 1));
			if (tabelaPregleda.getRowCount() == 0)
				return;
			tabelaPregleda.setRowSelectionInterval(red, red);
			tabelaPregleda.scrollRectToVisible(tabelaPregleda.getCellRect(red, 0, true));
		}

		/** Keeps the rows that hold every word typed, in any column. */
		private void filtriraj() {
			final String[] rijeci = txtTrazi.getText().trim().toLowerCase().split("\\s+");
			sorter.setRowFilter(rijeci[0].length() == 0 ? null : new RowFilter<CursorTableModel, Integer>() {
				public boolean include(Entry<? extends CursorTableModel, ? extends Integer> aRed) {
					StringBuilder red = new StringBuilder();
					for (int i = 0; i < aRed.getValueCount(); i++)
						red.append(tekst(aRed.getValue(i)).toLowerCase()).append(' ');
					for (String rijec : rijeci)
						if (red.indexOf(rijec) < 0)
							return false;
					return true;
				}
			});
			oznaci(0);
		}

		private void izaberi() {
			int red = tabelaPregleda.getSelectedRow();
			if (red < 0)
				return;
			txtSifra.setText(tekst(model.getValueAt(tabelaPregleda.convertRowIndexToModel(red), kolonaSifre)));
			zatvori();
			if (potvrda != null)
				potvrda.potvrdi(txtSifra);
			else
				txtSifra.selectAll();
		}

		/** Closes the list; the focus goes back to the field. */
		private void zatvori() {
			dispose();
			txtSifra.requestFocus();
		}

		public void actionPerformed(ActionEvent e) {
			if ("Izaberi".equals(e.getActionCommand())) {
				izaberi();
			} else if ("Registar".equals(e.getActionCommand())) {
				dispose();
				Procedure.txtBrowse = txtSifra;
				appl.getActionHandler().handleActionCommand(pozovi);
			} else {
				zatvori();
			}
		}
	}
}
