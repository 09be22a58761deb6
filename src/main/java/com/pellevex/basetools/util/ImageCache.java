/*
 * Keeps one ImageIcon per path in a static map shared by all callers. getIcon loads an image on
 * first request, and both scaled variants build a fresh icon from the cached one on every call, so
 * scaled results are not cached.
 */
package com.pellevex.basetools.util;

import com.pellevex.basetools.db.Procedure;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The program's pictures, loaded once from the classpath folder images/.
 */
public class ImageCache {

	private static final Map<String, ImageIcon> slike = new HashMap<String, ImageIcon>();

	/**
	 * synchronized guards the shared HashMap. A missing resource is logged once and cached as a
	 * 1x1 transparent image, so later calls return that image without logging again.
	 */
	public static synchronized ImageIcon getIcon(String aPath) {
		ImageIcon icon = slike.get(aPath);
		if (icon == null) {
			URL url = ImageCache.class.getClassLoader().getResource("images/" + aPath);
			if (url == null) {
				System.err.println("Nema slike " + aPath);
				icon = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
			} else
				icon = new ImageIcon(url);
			slike.put(aPath, icon);
		}
		return icon;
	}

	/** The picture scaled by the screen's scale Procedure.fh. */
	public static ImageIcon getIconScaled(String aPath) {
		ImageIcon icon = getIcon(aPath);
		// The cast truncates, and each side is at least 1: a 16 px side with a factor of 1.5 gives
		// 24 px, while a zero factor still gives a 1x1 icon.
		return getIconScaled(aPath, (int) Math.max(1, icon.getIconWidth() * Procedure.fh),
				(int) Math.max(1, icon.getIconHeight() * Procedure.fh), true);
	}

	/** The picture scaled to aWidth x aHeight; aSmooth trades speed for quality. */
	public static ImageIcon getIconScaled(String aPath, int aWidth, int aHeight, boolean aSmooth) {
		// getScaledInstance makes a new image on every call, and each side is raised to at least 1
		// so a zero or negative size can't reach it.
		return new ImageIcon(getIcon(aPath).getImage().getScaledInstance(Math.max(1, aWidth), Math.max(1, aHeight),
				aSmooth ? Image.SCALE_SMOOTH : Image.SCALE_FAST));
	}
}
