/*
 * Factory and helper methods for the Swing controls, dialogs and internal frames the forms use.
 * Most factories build a control, give it the shared label or field look from UnosFrame, then pass
 * it through size, which scales the requested width and height by the screen factors. Larger
 * overloads build on a smaller one and change one more property. Focus requests are queued on the
 * event thread, and all confirmations go through potvrdi with Da/Ne buttons.
 */
package com.pellevex.util;

import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.JLabelShadow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * Builds the controls of the forms and shows the standard messages and confirmations.
 * Sizes are given for a normal screen and scaled by Procedure.fw / Procedure.fh.
 */
public class SwingUtil {

	/** Opens the system's on-screen keyboard on a click (touch screens at the cash register). */
	public static final MouseListener pozoviTastaturu = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			try {
				// A backslash file separator is taken to mean Windows, where the keyboard program
				// is osk; on other systems onboard is started. A program that fails to start is
				// only printed to standard error.
				Runtime.getRuntime().exec(new String[] { File.separatorChar == '\\' ? "osk" : "onboard" });
			} catch (IOException ex) {
				System.err.println(ex);
			}
		}
	};

	/**
	 * One listener instance serves every select-all field; it casts the event source to
	 * JTextComponent, so it must only be added to text components.
	 */
	private static final FocusAdapter selectAll = new FocusAdapter() {
		@Override
		public void focusGained(FocusEvent e) {
			((JTextComponent) e.getComponent()).selectAll();
		}
	};

	/**
	 * Scales a design width by the screen factor and truncates the result: with fw 1.25, a width
	 * of 120 becomes 150 and 45 becomes 56.
	 */
	static int w(int aWidth) {
		return (int) (aWidth * Procedure.fw);
	}

	static int h(int aHeight) {
		return (int) (aHeight * Procedure.fh);
	}

	private static <T extends JComponent> T size(T c, int aWidth, int aHeight) {
		// A negative size keeps the control's current preferred size on that axis; a size of zero
		// or more is scaled.
		Dimension d = new Dimension(aWidth < 0 ? c.getPreferredSize().width : w(aWidth),
				aHeight < 0 ? c.getPreferredSize().height : h(aHeight));
		c.setPreferredSize(d);
		// Setting the minimum as well keeps layouts from shrinking the control below its design
		// size.
		c.setMinimumSize(d);
		return c;
	}

	// ---------------------------------------------------------------- labels

	public static JLabel createJLabel(String aText) {
		JLabel l = new JLabel(aText);
		l.setForeground(UnosFrame.bojaLabela);
		l.setFont(UnosFrame.fontLabela);
		return l;
	}

	public static JLabel createJLabel(ImageIcon aIcon) {
		return new JLabel(aIcon);
	}

	public static JLabel createJLabel(String aText, int aWidth) {
		// Only the width is fixed; the height stays whatever the label's font needs.
		return size(createJLabel(aText), aWidth, -1);
	}

	public static JLabel createJLabel(String aText, int aWidth, int aFontSize) {
		JLabel l = createJLabel(aText, aWidth);
		// The font size is scaled by the height factor, so 20 with fh 1.5 gives 30.
		l.setFont(l.getFont().deriveFont((float) h(aFontSize)));
		return l;
	}

	public static JLabel createJLabel(String aText, int aWidth, Color aColor) {
		JLabel l = createJLabel(aText, aWidth);
		l.setForeground(aColor);
		return l;
	}

	public static JLabel createJLabel(String aText, int aWidth, int aFontSize, Color aColor) {
		JLabel l = createJLabel(aText, aWidth, aColor);
		l.setFont(l.getFont().deriveFont((float) h(aFontSize)));
		return l;
	}

	public static JLabel createJLabel(String aText, int aWidth, int aAlignment, int aFontSize, Color aColor) {
		JLabel l = createJLabel(aText, aWidth, aFontSize, aColor);
		l.setHorizontalAlignment(aAlignment);
		return l;
	}

	public static JLabel createJLabel(String aText, Component aLabelFor, int aAlignment, int aFontSize) {
		JLabel l = createJLabel(aText);
		l.setLabelFor(aLabelFor);
		l.setHorizontalAlignment(aAlignment);
		l.setFont(l.getFont().deriveFont((float) h(aFontSize)));
		return l;
	}

	public static JLabelShadow createJLabelShadow(String aText, int aFontSize, Color aColor, int aShadow, Color aShadowColor,
			ImageIcon aIcon) {
		// The same offset is used for the shadow's horizontal and vertical shift.
		JLabelShadow l = new JLabelShadow(aText, aShadow, aShadow, aShadowColor);
		l.setForeground(aColor);
		// This label does not use the shared label font; it always uses bold SansSerif at the
		// scaled size.
		l.setFont(new Font("SansSerif", Font.BOLD, h(aFontSize)));
		l.setIcon(aIcon);
		// Centres the text horizontally on the icon.
		l.setHorizontalTextPosition(JLabel.CENTER);
		return l;
	}

	// ---------------------------------------------------------------- text fields

	public static JTextField createSelectAllTextField(int aWidth, boolean aEditable) {
		JTextField t = new JTextField();
		t.setEditable(aEditable);
		t.setFont(UnosFrame.fontPolja);
		// The shared select-all listener is added, so gaining focus by tab or click selects the
		// whole text for overtyping.
		t.addFocusListener(selectAll);
		return size(t, aWidth, -1);
	}

	public static JTextField createSelectAllTextField(int aWidth, boolean aEditable, int aAlignment) {
		JTextField t = createSelectAllTextField(aWidth, aEditable);
		t.setHorizontalAlignment(aAlignment);
		return t;
	}

	public static JTextField createSelectAllTextField(int aWidth, boolean aEditable, int aAlignment, int aFontSize) {
		JTextField t = createSelectAllTextField(aWidth, aEditable, aAlignment);
		t.setFont(t.getFont().deriveFont((float) h(aFontSize)));
		return t;
	}

	public static JTextField createSelectAllTextField(int aWidth, int aHeight, int aAlignment) {
		JTextField t = createSelectAllTextField(aWidth, true, aAlignment);
		// size runs a second time here with the height as well, replacing the width-only size set
		// by the base overload.
		return size(t, aWidth, aHeight);
	}

	public static JTextField createTransparentSelectAllTextField(int aWidth) {
		JTextField t = createSelectAllTextField(aWidth, true);
		t.setOpaque(false);
		// With no border and no opaque background, the field shows whatever lies behind it.
		t.setBorder(null);
		return t;
	}

	public static JPasswordField createSelectAllJPasswordField(int aWidth) {
		// Unlike the text fields, the password field keeps the default font.
		JPasswordField t = new JPasswordField();
		t.addFocusListener(selectAll);
		return size(t, aWidth, -1);
	}

	public static JTextField createReadOnlyTextField(int aWidth) {
		JTextField t = new JTextField();
		t.setEditable(false);
		// Not focusable, so tabbing skips it; it also gets no select-all listener.
		t.setFocusable(false);
		t.setFont(UnosFrame.fontPolja);
		return size(t, aWidth, -1);
	}

	public static JTextField createReadOnlyTextField(int aWidth, int aAlignment) {
		JTextField t = createReadOnlyTextField(aWidth);
		t.setHorizontalAlignment(aAlignment);
		return t;
	}

	/**
	 * This overload takes width, font size, alignment, while the Color overloads put alignment
	 * before the size; all are plain ints, so callers must keep to each overload's order.
	 */
	public static JTextField createReadOnlyTextField(int aWidth, int aFontSize, int aAlignment) {
		JTextField t = createReadOnlyTextField(aWidth, aAlignment);
		// Passing both a style and a size to deriveFont makes the text bold as well as resizing
		// it.
		t.setFont(t.getFont().deriveFont(Font.BOLD, (float) h(aFontSize)));
		return t;
	}

	public static JTextField createReadOnlyTextField(int aWidth, Color aColor, int aFontSize) {
		return createReadOnlyTextField(aWidth, JTextField.LEFT, aColor, aFontSize);
	}

	public static JTextField createReadOnlyTextField(int aWidth, int aAlignment, Color aColor, int aFontSize) {
		JTextField t = createReadOnlyTextField(aWidth, aAlignment);
		t.setForeground(aColor);
		t.setFont(t.getFont().deriveFont(Font.BOLD, (float) h(aFontSize)));
		return t;
	}

	public static JTextField createReadOnlyTextField(int aWidth, int aHeight, int aFontSize, int aAlignment, Color aColor,
			Color aBackground) {
		JTextField t = createReadOnlyTextField(aWidth, aAlignment, aColor, aFontSize);
		t.setBackground(aBackground);
		// Applied last, so the explicit height replaces the width-only sizing of the base
		// overload.
		return size(t, aWidth, aHeight);
	}

	public static JTextArea createTextArea() {
		JTextArea a = new JTextArea();
		// Lines wrap at word boundaries rather than in the middle of a word.
		a.setLineWrap(true);
		a.setWrapStyleWord(true);
		a.setFont(UnosFrame.fontPolja);
		return a;
	}

	public static JScrollPane areaInScrollPane(JTextArea aArea, int aWidth, int aHeight) {
		// The scroll pane, not the area, gets the fixed size, so the text grows inside it and
		// scrolls.
		return size(new JScrollPane(aArea), aWidth, aHeight);
	}

	public static JTextPane createTextPane() {
		JTextPane p = new JTextPane();
		p.setFont(UnosFrame.fontPolja);
		return p;
	}

	public static JScrollPane textPaneInScrollPane(JTextPane aPane, int aWidth, int aHeight) {
		return size(new JScrollPane(aPane), aWidth, aHeight);
	}

	// ---------------------------------------------------------------- buttons and groups

	public static JButton createButton(String aToolTip, Icon aIcon, boolean aFocusable, ActionListener aListener) {
		JButton b = new JButton(aIcon);
		b.setToolTipText(aToolTip);
		// The tooltip also serves as the action command, so a shared listener can tell buttons
		// apart by getActionCommand.
		b.setActionCommand(aToolTip);
		b.setFocusable(aFocusable);
		b.addActionListener(aListener);
		return b;
	}

	public static JRadioButton createJRadioButton(String aText, boolean aSelected) {
		JRadioButton r = new JRadioButton(aText, aSelected);
		// Transparent, so the panel background shows through behind the button.
		r.setOpaque(false);
		r.setForeground(UnosFrame.bojaLabela);
		return r;
	}

	/** A picture radio button: aIcon, and aSelectedIcon while selected. */
	public static JRadioButton createJRadioButton(Icon aIcon, Icon aSelectedIcon, boolean aSelected) {
		JRadioButton r = new JRadioButton(aIcon, aSelected);
		r.setSelectedIcon(aSelectedIcon);
		r.setOpaque(false);
		return r;
	}

	public static JCheckBox createJCheckBox(String aText) {
		return createJCheckBox(aText, false);
	}

	public static JCheckBox createJCheckBox(String aText, boolean aSelected) {
		return createJCheckBox(aText, aSelected, true);
	}

	public static JCheckBox createJCheckBox(String aText, boolean aSelected, boolean aEnabled) {
		JCheckBox c = new JCheckBox(aText, aSelected);
		c.setEnabled(aEnabled);
		c.setOpaque(false);
		c.setForeground(UnosFrame.bojaLabela);
		return c;
	}

	/** Groups the buttons so that one is selected, laid out in a grid of aRows x aCols. */
	public static JPanel createRadioGroupPane(ArrayList<? extends JRadioButton> aButtons, int aRows, int aCols) {
		// A row or column count of 0 lets GridLayout add as many as needed, so 0 x 1 is one column
		// and 1 x 0 is one row; an empty list gives an empty panel.
		JPanel p = new JPanel(new GridLayout(aRows, aCols));
		p.setOpaque(false);
		ButtonGroup g = new ButtonGroup();
		for (JRadioButton b : aButtons) {
			g.add(b);
			p.add(b);
		}
		return p;
	}

	public static JPanel createRadioGroupPane(ArrayList<? extends JRadioButton> aButtons) {
		return createRadioGroupPane(aButtons, 0, 1);
	}

	/** aVertical false puts the buttons in one row. */
	public static JPanel createRadioGroupPane(ArrayList<? extends JRadioButton> aButtons, boolean aVertical) {
		return aVertical ? createRadioGroupPane(aButtons, 0, 1) : createRadioGroupPane(aButtons, 1, 0);
	}

	public static JPanel createRadioGroupPane(ArrayList<? extends JRadioButton> aButtons, String aTitle, boolean aVertical) {
		JPanel p = createRadioGroupPane(aButtons, aVertical);
		addTitledBorder(p, aTitle);
		return p;
	}

	// ---------------------------------------------------------------- tables and panes

	public static JTable createTable(int aWidth, int aHeight, boolean aFocusable) {
		JTable t = new JTable();
		t.setFocusable(aFocusable);
		// Only the visible viewport is sized; the table itself grows with its rows inside a scroll
		// pane.
		t.setPreferredScrollableViewportSize(new Dimension(w(aWidth), h(aHeight)));
		return t;
	}

	public static JScrollPane wrapInScrollPane(JComponent aComponent, boolean aVertical, boolean aHorizontal) {
		return new JScrollPane(aComponent,
				aVertical ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				aHorizontal ? JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS : JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	/** Sets width limits of a column found by its name; a missing column is skipped. */
	public static void setColumn(JTable aTable, String aColumn, int aMin, int aPref, int aMax) {
		// The search runs from the last column down and matches identifiers without regard to
		// case, so when two columns match, only the rightmost one is resized.
		int i = aTable.getColumnModel().getColumnCount() - 1;
		while (i >= 0 && !aColumn.equalsIgnoreCase(String.valueOf(aTable.getColumnModel().getColumn(i).getIdentifier())))
			i--;
		if (i < 0)
			return;
		TableColumn c = aTable.getColumnModel().getColumn(i);
		// The limits are set before the preferred width, which TableColumn clamps into the
		// min-to-max range. Example, before scaling: min 40, max 100, pref 150 leaves a preferred
		// width of 100.
		c.setMinWidth(w(aMin));
		c.setMaxWidth(w(aMax));
		c.setPreferredWidth(w(aPref));
	}

	/** Like setColumn, and shows aTitle in the header. */
	public static void setColumn(JTable aTable, String aColumn, String aTitle, int aMin, int aPref, int aMax) {
		setColumn(aTable, aColumn, aMin, aPref, aMax);
		// The title goes on every column whose identifier matches, not only on the one whose
		// widths were set.
		for (int i = 0; i < aTable.getColumnModel().getColumnCount(); i++)
			if (aColumn.equalsIgnoreCase(String.valueOf(aTable.getColumnModel().getColumn(i).getIdentifier())))
				aTable.getColumnModel().getColumn(i).setHeaderValue(aTitle);
	}

	// ---------------------------------------------------------------- borders

	public static void addEmptyBorder(JComponent aComponent, int aSize) {
		// Border sizes are plain pixels and are not scaled by w or h.
		aComponent.setBorder(BorderFactory.createEmptyBorder(aSize, aSize, aSize, aSize));
	}

	public static void addEmptyBorder(JComponent aComponent, int aVertical, int aHorizontal) {
		aComponent.setBorder(BorderFactory.createEmptyBorder(aVertical, aHorizontal, aVertical, aHorizontal));
	}

	public static void addTitledBorder(JComponent aComponent, String aTitle) {
		aComponent.setBorder(BorderFactory.createTitledBorder(aTitle));
	}

	public static void addBevelBorder(JComponent aComponent) {
		aComponent.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	}

	public static void addMatteBorder(JComponent aComponent, int aTop, int aLeft, int aBottom, int aRight) {
		// The matte colour is the component's background at the time of the call; changing the
		// background later does not recolour the border.
		aComponent.setBorder(BorderFactory.createMatteBorder(aTop, aLeft, aBottom, aRight, aComponent.getBackground()));
	}

	// ---------------------------------------------------------------- focus

	public static void setFocusTo(final Component aComponent, final boolean aSelectAll) {
		if (aComponent == null)
			return;
		// Queued on the event thread so the request runs after the current event has finished, for
		// example after an error dialog from a check has closed. It then does not compete with the
		// focus change already in progress.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				aComponent.requestFocusInWindow();
				// Selecting the text lets the user type over a rejected entry at once.
				if (aSelectAll && aComponent instanceof JTextComponent)
					((JTextComponent) aComponent).selectAll();
			}
		});
	}

	public static void setFocusTo(Component aComponent) {
		setFocusTo(aComponent, false);
	}

	// ---------------------------------------------------------------- messages

	public static void prikaziNeispravanUnos(Component aParent, String aPoruka) {
		JOptionPane.showMessageDialog(aParent, aPoruka, "Neispravan unos", JOptionPane.ERROR_MESSAGE);
	}

	public static void prikaziInformaciju(Component aParent, String aPoruka) {
		JOptionPane.showMessageDialog(aParent, aPoruka, "Informacija", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void prikaziObavjestenje(Component aParent, String aPoruka) {
		JOptionPane.showMessageDialog(aParent, aPoruka, "Obavještenje", JOptionPane.WARNING_MESSAGE);
	}

	private static boolean potvrdi(Component aParent, String aPoruka, String aNaslov, int aTip, Object aPodrazumijevano) {
		Object[] opcije = { "Da", "Ne" };
		// Only the first option counts as yes, so choosing Ne or closing the dialog returns false.
		// aPodrazumijevano must equal one of the option strings to become the default button.
		return JOptionPane.showOptionDialog(aParent, aPoruka, aNaslov, JOptionPane.YES_NO_OPTION, aTip, null, opcije,
				aPodrazumijevano) == JOptionPane.YES_OPTION;
	}

	/** Asks before deleting; aSta names what is deleted. */
	public static boolean brisanjePotvrdjeno(Component aParent, String aSta) {
		return potvrdi(aParent, "Da li ste sigurni da želite obrisati " + aSta + "?", "Brisanje",
				JOptionPane.QUESTION_MESSAGE, "Da");
	}

	public static boolean izmjenaPotvrdjena(Component aParent, String aPoruka) {
		return potvrdi(aParent, aPoruka, "Potvrda", JOptionPane.QUESTION_MESSAGE, "Da");
	}

	/** Like izmjenaPotvrdjena, with "Ne" as the default answer. */
	public static boolean izmjenaPotvrdjena_No_Yes(Component aParent, String aPoruka) {
		return potvrdi(aParent, aPoruka, "Potvrda", JOptionPane.QUESTION_MESSAGE, "Ne");
	}

	public static boolean upozorenjePotvrdjeno(Component aParent, String aPoruka) {
		// The warning defaults to Ne, so Enter declines.
		return potvrdi(aParent, aPoruka, "Upozorenje", JOptionPane.WARNING_MESSAGE, "Ne");
	}

	// ---------------------------------------------------------------- windows and desktop

	public static void setAppIconImage(Window aWindow) {
		aWindow.setIconImage(ImageCache.getIcon("osnova/ikona.png").getImage());
	}

	public static void centerInScreen(Window aWindow) {
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		// Uses the window's current size, so it must be called after pack. Math.max keeps the
		// top-left corner on screen when the window is larger than the screen. Example: a 1920 x
		// 1080 screen and an 800 x 600 window give position 560, 240.
		aWindow.setLocation(Math.max(0, (s.width - aWindow.getWidth()) / 2), Math.max(0, (s.height - aWindow.getHeight()) / 2));
	}

	/** Adds a frame to the desktop at the given place; aVisible shows it at once. */
	public static void addToContainer(JInternalFrame aFrame, JDesktopPane aDesktop, int aX, int aY, boolean aVisible) {
		aFrame.setLocation(aX, aY);
		aDesktop.add(aFrame);
		aFrame.setVisible(aVisible);
	}

	/** Puts a frame behind all other frames of the desktop. */
	public static void addFrameToDesktopBack(JInternalFrame aFrame, JDesktopPane aDesktop) {
		// Adds the frame only when it is not already on this desktop, so a repeated call does not
		// add it twice.
		if (aFrame.getParent() != aDesktop)
			aDesktop.add(aFrame);
		// FRAME_CONTENT_LAYER lies below the default layer, so all ordinary frames stay in front
		// of this one.
		aDesktop.setLayer(aFrame, JDesktopPane.FRAME_CONTENT_LAYER);
		aFrame.toBack();
	}

	/** Shows an HTML file in a frame on the desktop. */
	public static void addFileToDesktop(File aFile, JDesktopPane aDesktop) {
		JEditorPane pane = new JEditorPane();
		pane.setEditable(false);
		try {
			pane.setPage(aFile.toURI().toURL());
		} catch (IOException e) {
			// A page that cannot be loaded shows the exception text in the pane, and the frame
			// still opens.
			pane.setText(e.toString());
		}
		JInternalFrame frame = new JInternalFrame(aFile.getName(), true, true, true, true);
		frame.getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
		// The frame takes two thirds of the desktop, but never less than 400 x 300, even on a
		// small desktop or one not yet laid out.
		frame.setSize(Math.max(400, aDesktop.getWidth() * 2 / 3), Math.max(300, aDesktop.getHeight() * 2 / 3));
		aDesktop.add(frame);
		frame.setVisible(true);
		try {
			// If selection is vetoed, the frame is still shown, just not selected.
			frame.setSelected(true);
		} catch (java.beans.PropertyVetoException e) {
		}
	}
}
