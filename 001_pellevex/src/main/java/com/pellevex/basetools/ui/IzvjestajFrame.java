package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * A report or service form: the choices in the north, west and east panes, the buttons in the
 * south, and a list in the middle once the form asks for one with getTable().
 */
public abstract class IzvjestajFrame extends UnosFrame {

	private static final long serialVersionUID = 1L;

	private JPanel centar;

	public IzvjestajFrame(Application aApp) {
		super(aApp);
	}

	@Override
	protected JPanel createContent() {
		centar = createBorderPane();
		initComponents();
		JPanel content = createBorderPane(5, 5, true);
		JPanel p = createBorderPane();
		layoutComponentsNorth(p);
		content.add(p, BorderLayout.NORTH);
		p = createBorderPane();
		layoutComponentsWest(p);
		content.add(p, BorderLayout.WEST);
		p = createBorderPane();
		layoutComponentsEast(p);
		content.add(p, BorderLayout.EAST);
		p = createBorderPane();
		layoutComponentsSouth(p);
		content.add(p, BorderLayout.SOUTH);
		content.add(centar, BorderLayout.CENTER);
		return content;
	}

	/** The list, placed in the middle of the form when first asked for. */
	@Override
	public JTable getTable() {
		if (tblSpisak == null) {
			super.getTable();
			centar.add(SwingUtil.wrapInScrollPane(tblSpisak, true, false), BorderLayout.CENTER);
		}
		return tblSpisak;
	}

	/** Report forms have no record to read, save or delete unless they say otherwise. */
	public void naEkran() {
	}

	public boolean citanje() {
		return false;
	}

	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}

	protected abstract void layoutComponentsNorth(Container aContainer);

	protected abstract void layoutComponentsSouth(Container aContainer);

	protected abstract void layoutComponentsWest(Container aContainer);

	protected abstract void layoutComponentsEast(Container aContainer);
}
