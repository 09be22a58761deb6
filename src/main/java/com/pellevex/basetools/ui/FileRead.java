/*
 * Reads a whole file or its first line, turning any read failure into a logged message and an
 * empty string.
 */
package com.pellevex.basetools.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads text files (contract texts, fiscal printer error files, settings headers) in the
 * system's character set.
 */
public class FileRead {

	/** The whole text of the file; an unreadable file gives "". */
	public static String readFile(String aPath) {
		try {
			// Reads the whole file into memory; new String(byte[]) decodes with the platform
			// default charset.
			return new String(Files.readAllBytes(Paths.get(aPath)));
		} catch (IOException e) {
			SystemOut.println("Fajl se ne moze procitati: " + aPath + " " + e);
			return "";
		}
	}

	/** The first line of the file; an empty or unreadable file gives "". */
	public static String readLine(String aPath) {
		// Decodes with the same default charset as readFile. Bytes that are invalid in that
		// charset raise an IOException here, so the result is "".
		try (BufferedReader in = Files.newBufferedReader(Paths.get(aPath), java.nio.charset.Charset.defaultCharset())) {
			String linija = in.readLine();
			// readLine returns null for an empty file, which becomes "".
			return linija == null ? "" : linija;
		} catch (IOException e) {
			SystemOut.println("Fajl se ne moze procitati: " + aPath + " " + e);
			return "";
		}
	}
}
