/*
 * Paints the label's text twice on top of the normal label painting: first shifted by fixed
 * offsets in the shadow colour, then in place in the foreground colour. The same offsets are added
 * to the preferred size so the shadow gets room.
 */
package com.pellevex.basetools.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** A label whose text has a shadow of colour aSjena, moved aDx, aDy pixels. */
public class JLabelShadow extends JLabel {

	private static final long serialVersionUID = 1L;

	private final int dx;
	private final int dy;
	private final Color sjena;

	public JLabelShadow(String aText, int aDx, int aDy, Color aSjena) {
		super(aText);
		dx = aDx;
		dy = aDy;
		sjena = aSjena;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Math.abs makes room for negative offsets too: dx -2 and dy 3 add 2 to the width and 3 to
		// the height.
		return new Dimension(d.width + Math.abs(dx), d.height + Math.abs(dy));
	}

	/** The label as usual, then the shadow and the text again over it. */
	@Override
	protected void paintComponent(Graphics g) {
		// The normal painting draws the background, the icon and the text; the two drawings below
		// then go over that text.
		super.paintComponent(g);
		String tekst = getText();
		if (tekst == null || tekst.length() == 0)
			return;
		FontMetrics fm = g.getFontMetrics(getFont());
		Insets in = getInsets();
		// the same place as the label's own painting gives the text
		Rectangle pogled = new Rectangle(in.left, in.top, getWidth() - in.left - in.right,
				getHeight() - in.top - in.bottom);
		Rectangle ikona = new Rectangle();
		Rectangle mjesto = new Rectangle();
		// layoutCompoundLabel fills mjesto with the text bounds and returns the text, shortened
		// with an ellipsis if it doesn't fit, so both drawings use the same string the label
		// itself shows.
		tekst = SwingUtilities.layoutCompoundLabel(this, fm, tekst, getIcon(), getVerticalAlignment(),
				getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), pogled, ikona, mjesto,
				getIconTextGap());
		// Changing a copy of the Graphics keeps the hint, font and colour from leaking into other
		// painting; dispose releases that copy.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(getFont());
		// drawString takes the baseline, so the font ascent is added to the top of the text
		// bounds.
		int y = mjesto.y + fm.getAscent();
		g2.setColor(sjena);
		g2.drawString(tekst, mjesto.x + dx, y + dy);
		g2.setColor(getForeground());
		g2.drawString(tekst, mjesto.x, y);
		g2.dispose();
	}
}
