/*
 * Copies with NIO, reporting success as a boolean instead of an exception.
 */
package com.pellevex.basetools.ui;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Copies one file to another place, replacing a file that is already there.
 */
public class CopyFile {

	/** True when the copy was made. */
	public static boolean copyFile(String aIzvor, String aOdrediste) {
		try {
			// REPLACE_EXISTING overwrites the target, but a missing source or target folder still
			// fails.
			Files.copy(Paths.get(aIzvor), Paths.get(aOdrediste), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			// The failure is only logged; the caller learns of it from the false result.
			SystemOut.println("Kopiranje nije uspjelo: " + aIzvor + " -> " + aOdrediste + " " + e);
			return false;
		}
	}
}
