/*
 * Lays out document forms around UnosFrame's data cycle: entry fields at the top, an item table in
 * the centre, an optional right pane and a totals pane at the bottom. createContent runs during
 * the UnosFrame constructor and fills each region through the subclass's layout hooks. The title
 * line carries the standard save, delete and print buttons.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * A document form: the document's fields above, its items (tblSpisak, or tblSpisak2 where the
 * form makes one) in the middle, an optional pane on the right and the totals below.
 */
public abstract class PrometFrame extends UnosFrame {

	private static final long serialVersionUID = 1L;

	/** Height of the item list. */
	protected int mrezaHPromet = 200;
	/** Whether the item (the second table's record) was found by citanjeTab2. */
	protected boolean spoljnaPronadjena = false;

	public PrometFrame(Application aApp) {
		super(aApp);
	}

	public PrometFrame(Application aApp, int aMrezaHPromet) {
		// The item list width is fixed at 500.
		super(aApp, 500, aMrezaHPromet);
	}

	/**
	 * For the forms with a right pane and totals (aIstok, aSaldo); every form lays out both panes,
	 * which stay empty where the form puts nothing in them.
	 */
	public PrometFrame(Application aApp, int aMrezaHPromet, boolean aIstok, boolean aSaldo) {
		this(aApp, aMrezaHPromet);
	}

	@Override
	protected JPanel createPnlButtons() {
		return createButtons();
	}

	@Override
	protected JPanel createContent() {
		mrezaHPromet = mrezaH;
		// tblSpisak exists before initComponents, so the subclass can configure it there;
		// tblSpisak2 is checked only afterwards, so a second table created in initComponents takes
		// the centre instead.
		getTable();
		initComponents();
		JPanel content = createBorderPane(5, 5, true);
		JPanel unos = createBorderPane();
		layoutComponentsUnos(unos);
		content.add(unos, BorderLayout.NORTH);
		JTable lista = tblSpisak2 != null ? tblSpisak2 : tblSpisak;
		content.add(SwingUtil.wrapInScrollPane(lista, true, false), BorderLayout.CENTER);
		JPanel east = createBorderPane();
		layoutComponentsEast(east);
		content.add(east, BorderLayout.EAST);
		JPanel saldo = createBorderPane();
		layoutComponentsSaldo(saldo);
		content.add(saldo, BorderLayout.SOUTH);
		return content;
	}

	protected abstract void layoutComponentsUnos(Container aContainer);

	protected abstract void layoutComponentsSaldo(Container aContainer);

	protected void layoutComponentsEast(Container aContainer) {
	}

	/** Shows the totals of the document. */
	public void podesiSaldo() {
	}

	/** Deletes the whole document after the form's confirmation. */
	public void deleteDokPressed(Component aControl) {
		// brisanjeDok returns false here, so without an override this button does nothing.
		if (brisanjeDok())
			posleUspeleAkcije();
	}

	public boolean brisanjeDok() {
		return false;
	}
}
