/*
 * The constructor assembles the content: createDialogArea on the left, then lblNaslov above the
 * buttons from createButtonsForBar on the right. Subclasses fill in the area and the buttons by
 * overriding those two methods. Every button sends its caption to buttonNamePressed and dispatches
 * by command. okPressed and cancelPressed set returnCode and close the dialog. execute resets
 * returnCode, shows the dialog and, for a modal dialog, returns after it closes.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base of the program's dialogs: the dialog area (createDialogArea) on the left, and on the right
 * lblNaslov above the column of buttons (createButtonsForBar). A button's command decides what it
 * does: "button.ok" okPressed, "button.call" callPressed, "button.cancel" cancelPressed; its caption
 * is kept in buttonNamePressed. execute() shows the dialog and returns true when okPressed closed
 * it.
 * <p>
 * The constructor builds the content, so a subclass's createDialogArea runs before the subclass's
 * own field initializers: fields it sets must have none.
 */
public class OsnovaDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The report the dialog is for, its title, and its rows (may be null). */
	protected String report;
	protected String naslov;
	protected CursorTableModel kursor;

	/**
	 * lblNaslov and zatvori are initialized before this class's constructor body, so a subclass's
	 * createDialogArea can already use them.
	 */
	protected JLabel lblNaslov = new JLabel();
	protected JPanel panelButtons;
	/** The caption of the last button pressed. */
	protected String buttonNamePressed;

	/** Escape closes the dialog as cancelled. */
	protected KeyListener zatvori = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				cancelPressed();
		}
	};

	/**
	 * Written only by okPressed, cancelPressed and execute.
	 */
	private int returnCode = 0;

	public OsnovaDialog(Frame owner, String aReport, String aNaslov, boolean aModal) {
		this(owner, aReport, aNaslov, null, aModal);
	}

	public OsnovaDialog(Frame owner, String aReport, String aNaslov, CursorTableModel aKursor, boolean aModal) {
		super(owner, aModal);
		report = aReport;
		naslov = aNaslov;
		kursor = aKursor;
		// Closing the window does nothing by itself; the listener routes it through cancelPressed,
		// so returnCode becomes 0.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelPressed();
			}
		});
		JPanel sadrzaj = new JPanel(new BorderLayout(8, 8));
		sadrzaj.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		// createDialogArea runs here, before createButtonsForBar.
		sadrzaj.add(createDialogArea(), BorderLayout.CENTER);
		// One column, so the buttons stack vertically with equal sizes.
		panelButtons = new JPanel(new GridLayout(0, 1, 4, 4));
		createButtonsForBar(panelButtons);
		JPanel desno = new JPanel(new BorderLayout());
		desno.add(lblNaslov, BorderLayout.NORTH);
		desno.add(panelButtons, BorderLayout.CENTER);
		sadrzaj.add(desno, BorderLayout.EAST);
		setContentPane(sadrzaj);
	}

	public void setCaption(String aCaption) {
		setTitle(aCaption);
	}

	/** The panel that a subclass fills. */
	protected Container createDialogArea() {
		return new JPanel(new BorderLayout());
	}

	/** The buttons: OK and Cancel unless a subclass puts its own. */
	protected void createButtonsForBar(Container aContainer) {
		// Both default buttons use 12-point type.
		createButton("U redu", 12, "button.ok", null, aContainer, true);
		createButton("Odustani", 12, "button.cancel", null, aContainer, true);
	}

	/** A button of aFontSize points with the command aCommand, added to aContainer. */
	protected JButton createButton(final String aCaption, int aFontSize, final String aCommand, ImageIcon aIcon, Container aContainer,
			boolean aFocusable) {
		JButton b = new JButton(aCaption, aIcon);
		b.setFont(new Font("SansSerif", Font.BOLD, aFontSize));
		b.setHorizontalAlignment(SwingConstants.LEFT);
		b.setFocusable(aFocusable);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The caption is recorded before the handler runs, so the handler can read which
				// button was pressed.
				buttonNamePressed = aCaption;
				// Any command other than ok or call is handled as cancel.
				if ("button.ok".equals(aCommand))
					okPressed();
				else if ("button.call".equals(aCommand))
					callPressed();
				else
					cancelPressed();
			}
		});
		aContainer.add(b);
		return b;
	}

	protected void okPressed() {
		returnCode = 1;
		zatvoriDialog();
	}

	/** A button that counts as OK unless a subclass says otherwise. */
	protected void callPressed() {
		okPressed();
	}

	protected void cancelPressed() {
		returnCode = 0;
		zatvoriDialog();
	}

	private void zatvoriDialog() {
		// Hiding the dialog ends the blocking setVisible call in execute for a modal dialog;
		// dispose then frees its resources.
		setVisible(false);
		dispose();
	}

	/** 1 when okPressed closed the dialog, else 0. */
	public int getReturnCode() {
		return returnCode;
	}

	/** Shows the dialog; for a modal one, waits until it closes. */
	public boolean execute() {
		// The reset keeps a reused dialog from reporting an earlier OK.
		returnCode = 0;
		setLocationRelativeTo(getOwner());
		setVisible(true);
		// For a non-modal dialog setVisible returns at once, so this is true only if OK was
		// already pressed.
		return returnCode == 1;
	}
}
