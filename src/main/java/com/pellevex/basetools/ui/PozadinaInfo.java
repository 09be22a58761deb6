/*
 * Paints one cached image, stretched over an internal frame that has no border and no title bar
 * and is sized to the desktop. A listener on the desktop resizes the frame whenever the desktop
 * changes size, but only while the frame is still its child.
 */
package com.pellevex.basetools.ui;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.util.ImageCache;

/**
 * The desktop's background picture: a form without title or border that fills the desktop
 * and follows its size; it is kept behind the other forms.
 */
public class PozadinaInfo extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	public PozadinaInfo(Application aApplication, String aSlika) {
		super("", false, false, false, false);
		final Image slika = ImageCache.getIcon(aSlika).getImage();
		JPanel pozadina = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// Scales the image to the panel's current size, so the picture stretches rather
				// than tiling or keeping its aspect ratio.
				g.drawImage(slika, 0, 0, getWidth(), getHeight(), this);
			}
		};
		getContentPane().add(pozadina, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder());
		// Removing the north pane drops the title bar; under a look and feel whose UI is not a
		// BasicInternalFrameUI, the title bar stays.
		if (getUI() instanceof BasicInternalFrameUI)
			((BasicInternalFrameUI) getUI()).setNorthPane(null);
		final JDesktopPane desktop = aApplication.getDesktop();
		// placed at y -5, so 5 more than the desktop's height
		setSize(desktop.getWidth(), desktop.getHeight() + 5);
		desktop.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (getParent() == desktop)
					setSize(desktop.getWidth(), desktop.getHeight() + 5);
			}
		});
	}
}
