/*
 * Writes a folder tree into one zip file by walking it recursively. zipDir opens the output and
 * hands the walk to dodaj, which adds one entry per folder and per file and reuses one read buffer
 * for the whole walk. A failure anywhere removes the partly written zip.
 */
package com.pellevex.basetools.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a folder with all its subfolders into one zip file (the database archive). The entries
 * start with the folder's own name, so unpacking gives the folder back.
 */
public class ZipDirectory {

	/** True when the folder exists and the whole zip was written. */
	public static boolean zipDir(String aDir, String aZipFile, int aBufferSize) {
		File dir = new File(aDir);
		if (!dir.isDirectory())
			return false;
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(aZipFile))) {
			// Entry names start from the folder's own name: a folder baza holding a.txt gives the
			// entries baza/ and baza/a.txt.
			dodaj(zip, dir, dir.getName(), new byte[aBufferSize]);
			return true;
		} catch (IOException e) {
			SystemOut.println("Arhiviranje nije uspjelo: " + aDir + " " + e);
			// By the time the catch runs, try-with-resources has already closed the stream, so the
			// partial file can be deleted and no broken archive is left.
			new File(aZipFile).delete();
			return false;
		}
	}

	private static void dodaj(ZipOutputStream aZip, File aFile, String aIme, byte[] aBuffer) throws IOException {
		if (aFile.isDirectory()) {
			// The trailing slash marks the entry as a directory, so empty folders are kept when
			// the zip is unpacked.
			aZip.putNextEntry(new ZipEntry(aIme + "/"));
			aZip.closeEntry();
			File[] fajlovi = aFile.listFiles();
			// listFiles gives null for a folder that can't be read, and such a folder stays in the
			// zip as an empty directory entry.
			if (fajlovi != null)
				for (File f : fajlovi)
					dodaj(aZip, f, aIme + "/" + f.getName(), aBuffer);
			return;
		}
		aZip.putNextEntry(new ZipEntry(aIme));
		try (InputStream in = new FileInputStream(aFile)) {
			int n;
			while ((n = in.read(aBuffer)) > 0)
				aZip.write(aBuffer, 0, n);
		}
		aZip.closeEntry();
	}
}
