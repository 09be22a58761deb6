/*
 * Gives small internal frames a fixed build order and the same panel and table helpers that the
 * forms use. The constructor calls the subclass's initComponents. It then makes an opaque border
 * panel with 5-pixel gaps and an 8-pixel margin, hands it to layoutComponents and installs it as
 * the content pane. The static helpers only forward to UnosFrame, so conditions and values added
 * here land in the same shared lists the forms use.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * A small internal frame of the main window without the data cycle of the forms: the subclass
 * creates its controls (initComponents), lays them out (layoutComponents) and handles its buttons
 * in actionPerformed. The table and colour helpers are those of UnosFrame.
 */
public abstract class PorukaFrame extends JInternalFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	protected Application application;
	/** The form colour in use when the frame was opened. */
	protected int opcijaBoja = UnosFrame.opcijaBoja;

	public PorukaFrame(Application aApp) {
		application = aApp;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Runs before the subclass's own field initializers, so a subclass field with an
		// initializer would replace whatever initComponents put in it.
		initComponents();
		JPanel sadrzaj = createBorderPane(5, 5, true);
		sadrzaj.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		layoutComponents(sadrzaj);
		setContentPane(sadrzaj);
	}

	protected abstract void initComponents();

	protected abstract void layoutComponents(java.awt.Container aContainer);

	/** A button whose command, the caption, goes to actionPerformed. */
	protected JButton createButton(String aCaption, ImageIcon aIcon) {
		JButton b = new JButton(aCaption, aIcon);
		b.setActionCommand(aCaption);
		b.addActionListener(this);
		return b;
	}

	protected JPanel createGridPane(int aRows, int aCols, boolean aOpaque) {
		JPanel p = new JPanel(new GridLayout(aRows, aCols));
		p.setOpaque(aOpaque);
		p.setBackground(UnosFrame.pozadina);
		return p;
	}

	protected JPanel createBorderPane(int aHgap, int aVgap, boolean aOpaque) {
		JPanel p = new JPanel(new BorderLayout(aHgap, aVgap));
		p.setOpaque(aOpaque);
		p.setBackground(UnosFrame.pozadina);
		return p;
	}

	/**
	 * Changes UnosFrame's shared colours and fonts; the opcijaBoja of frames already open keeps
	 * its old value.
	 */
	protected static void postaviBoje() {
		UnosFrame.postaviBoje();
	}

	protected static void dodajUslov(String aPolje, Object aVrijednost) {
		UnosFrame.dodajUslov(aPolje, aVrijednost);
	}

	protected static void dodajUpis(String aPolje, Object aVrijednost) {
		UnosFrame.dodajUpis(aPolje, aVrijednost);
	}

	protected static boolean insertTab(String aTabela) {
		return UnosFrame.insertTab(aTabela);
	}
}
