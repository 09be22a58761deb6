/*
 * Builds service forms from four subclass hooks, each filling its own border panel placed north,
 * west, east or south; the centre is left empty. Unlike the register and document forms, it
 * creates no list table and keeps the base class's empty button panel. The title line therefore
 * shows only the exit button unless the subclass adds more.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * A form laid out in north, west, east and south panes, that places its own lists and adds its
 * own buttons to the title line.
 */
public abstract class ServisFrame extends UnosFrame {

	private static final long serialVersionUID = 1L;

	public ServisFrame(Application aApp) {
		super(aApp);
	}

	@Override
	protected JPanel createContent() {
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
		return content;
	}

	protected abstract void layoutComponentsNorth(Container aContainer);

	protected abstract void layoutComponentsSouth(Container aContainer);

	protected abstract void layoutComponentsWest(Container aContainer);

	protected abstract void layoutComponentsEast(Container aContainer);
}
