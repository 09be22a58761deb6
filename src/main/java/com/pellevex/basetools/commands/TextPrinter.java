/*
 * Writes text files in the Windows-1250 code page and sends such a file, unchanged, to the default
 * print service.
 */
package com.pellevex.basetools.commands;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

/**
 * Plain text output: a writer for a text file (exports, slips) and printing such a file as it is
 * on the default printer.
 */
public class TextPrinter {

	/** Text files are written in Windows-1250, the code page of the program's reports. */
	public static final String KODNA_STRANA = "windows-1250";

	/** A writer that creates (or overwrites) the file aFileName. */
	public static PrintWriter createPrintWriter(String aFileName) throws IOException {
		// FileOutputStream truncates an existing file, and the caller must close the writer to
		// flush it.
		return new PrintWriter(new OutputStreamWriter(new FileOutputStream(aFileName), KODNA_STRANA));
	}

	/** Sends the text file aFileName to the default printer; fails when there is no printer. */
	public static void printFile(String aFileName) throws IOException, PrintException {
		PrintService stampac = PrintServiceLookup.lookupDefaultPrintService();
		// Without a default print service a PrintException is thrown, before the file is opened.
		if (stampac == null)
			throw new PrintException("Nije podešen podrazumijevani štampač.");
		try (InputStream in = new FileInputStream(aFileName)) {
			DocPrintJob posao = stampac.createPrintJob();
			// AUTOSENSE leaves the content type for the print service to decide. The stream is
			// closed by try-with-resources after print returns.
			posao.print(new SimpleDoc(in, DocFlavor.INPUT_STREAM.AUTOSENSE, null), null);
		}
	}
}
