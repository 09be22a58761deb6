/*
 * Builds register forms. The list table is created before the subclass's initComponents; then the
 * subclass's entry fields go to the top and tblSpisak, in a scroll pane, fills the centre.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * A register: the entry fields above, the list of records below, and the save, delete and
 * print buttons in the title line.
 */
public abstract class RegistarFrame extends UnosFrame {

	private static final long serialVersionUID = 1L;

	public RegistarFrame(Application aApp) {
		super(aApp);
	}

	public RegistarFrame(Application aApp, int aMrezaW, int aMrezaH) {
		super(aApp, aMrezaW, aMrezaH);
	}

	@Override
	protected JPanel createPnlButtons() {
		// Save, delete and print buttons; layoutFrame later appends the exit button to this same
		// panel.
		return createButtons();
	}

	@Override
	protected JPanel createContent() {
		getTable();
		initComponents();
		JPanel content = createBorderPane(5, 5, true);
		JPanel unos = createBorderPane();
		layoutComponents(unos);
		content.add(unos, BorderLayout.NORTH);
		content.add(SwingUtil.wrapInScrollPane(tblSpisak, true, false), BorderLayout.CENTER);
		return content;
	}

	/** Places the entry fields. */
	protected abstract void layoutComponents(Container aContainer);
}
