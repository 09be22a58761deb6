/*
 * Configures one JFileChooser in the constructor; execute shows it, and izabraniFajl reads the
 * choice afterwards.
 */
package com.pellevex.basetools.ui;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Chooses a file or a folder with the standard file chooser, starting at a given path.
 */
public class IzborFajlaDialog {

	private final Frame owner;
	private final JFileChooser chooser;

	/** aSamoFolderi chooses a folder instead of a file. */
	public IzborFajlaDialog(Frame aOwner, String aPocetak, boolean aSamoFolderi) {
		owner = aOwner;
		chooser = new JFileChooser();
		chooser.setFileSelectionMode(aSamoFolderi ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
		chooser.setDialogTitle(aSamoFolderi ? "Izbor foldera" : "Izbor fajla");
		// A blank starting path is ignored, and the chooser opens at its own default.
		if (aPocetak != null && aPocetak.trim().length() > 0) {
			File pocetak = new File(aPocetak.trim());
			// A folder becomes the starting folder. Any other path is set as the selected file,
			// which makes the chooser open its parent folder with that name filled in.
			if (pocetak.isDirectory())
				chooser.setCurrentDirectory(pocetak);
			else
				chooser.setSelectedFile(pocetak);
		}
	}

	/** Chooses a file whose name ends in aEkstenzija (e.g. "txt"). */
	public IzborFajlaDialog(Frame aOwner, String aPocetak, String aEkstenzija) {
		this(aOwner, aPocetak, false);
		// The filter's description is the pattern, e.g. "*.txt".
		chooser.setFileFilter(new FileNameExtensionFilter("*." + aEkstenzija, aEkstenzija));
	}

	/** Shows the chooser; true when a file was chosen. */
	public boolean execute() {
		// Uses its own approve caption; it counts as chosen only when approved and a file is set.
		return chooser.showDialog(owner, "Izaberi") == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null;
	}

	/** The full path of the chosen file or folder. */
	public String izabraniFajl() {
		// Call only after execute returned true; otherwise getSelectedFile can be null and this
		// throws.
		return chooser.getSelectedFile().getAbsolutePath();
	}
}
