/*
 * Adds a centre panel to the ServisFrame content and fills it with the list only on the first call
 * to getTable. The record methods are stubs that report nothing done.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * A report or service form: the panes of a ServisFrame, and a list in the middle once the form
 * asks for one with getTable().
 */
public abstract class IzvjestajFrame extends ServisFrame {

	private static final long serialVersionUID = 1L;

	private JPanel centar;

	public IzvjestajFrame(Application aApp) {
		super(aApp);
	}

	@Override
	protected JPanel createContent() {
		// centar must exist before getTable is first called, because getTable adds the list to it.
		centar = createBorderPane();
		JPanel content = super.createContent();
		content.add(centar, BorderLayout.CENTER);
		return content;
	}

	/** The list, placed in the middle of the form when first asked for. */
	@Override
	public JTable getTable() {
		// The list is built and placed only once; later calls return the same table.
		if (tblSpisak == null) {
			super.getTable();
			// super.getTable is expected to have set tblSpisak; the list is wrapped in a scroll
			// pane.
			centar.add(SwingUtil.wrapInScrollPane(tblSpisak, true, false), BorderLayout.CENTER);
		}
		return tblSpisak;
	}

	/** Report forms have no record to read, save or delete unless they say otherwise. */
	public void naEkran() {
	}

	public boolean citanje() {
		// false reports that nothing was read; upis and brisanje do the same.
		return false;
	}

	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}
}
