/*
 * Reads and writes yes/no flags kept in PomSet.properties in the working directory, where D means
 * true and any other value false, and reads string values from a named resource bundle. Missing
 * files and keys fall back to a default or leave the map empty, and exceptions are printed, not
 * thrown.
 */
package com.pellevex.basetools.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class PropertyReadWrite {

	/**
	 * Returns true only when the file exists, the key is present and its value is D in any case,
	 * so D or d. A missing file or key, or a read failure, returns aDefault.
	 */
	public static boolean readBooleanPomSet(String aPropertiesKey, boolean aDefault) {
		boolean property = aDefault;
		if (new File("./PomSet.properties").exists()) {
			PropertyResourceBundle rb;
			try {
				rb = (PropertyResourceBundle) new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
				if (rb.containsKey(aPropertiesKey)) {
					String aPropertiesKeyValue = rb.getString(aPropertiesKey);
					property = aPropertiesKeyValue.equalsIgnoreCase("D");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return property;
	}

	/**
	 * Tells an unset key apart from a false one: with specijalniEfekti=N the map is
	 * {podesenspecijalniEfekti=true, specijalniEfekti=false}, and without the key it is empty.
	 */
	public static Map<String, Boolean> readBooleanMapPomSet(String aPropertiesKey) {
		Map<String, Boolean> paramsMap = new HashMap<String, Boolean>();
		if (new File("./PomSet.properties").exists()) {
			PropertyResourceBundle rb;
			try {
				rb = (PropertyResourceBundle) new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
				if (rb.containsKey(aPropertiesKey)) {
					String aPropertiesKeyValue = rb.getString(aPropertiesKey);
					paramsMap.put("podesen" + aPropertiesKey, true);
					paramsMap.put(aPropertiesKey, aPropertiesKeyValue.equalsIgnoreCase("D"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return paramsMap;
	}

	/**
	 * Looks the bundle up by base name and copies only the keys it contains. If the lookup fails,
	 * the map collected so far is returned, which may be empty.
	 */
	public static Map<String, String> readStringMapFromClass(String aPropertiesClass, String[] aPropertiesKey) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		try {
			ResourceBundle bundle = PropertyResourceBundle.getBundle(aPropertiesClass);
			for (int i = 0; i < aPropertiesKey.length; i++)
				if (bundle.containsKey(aPropertiesKey[i])) {
					paramsMap.put(aPropertiesKey[i], bundle.getString(aPropertiesKey[i]));
				}
			return paramsMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paramsMap;
	}

	/**
	 * Loads the existing properties first so that other keys survive the rewrite, then sets this
	 * key to D or N and stores the whole set.
	 */
	public static void writeBooleanPomSet(String aPropertiesKey, boolean aPropertyValue) {
		Properties properties = new Properties();
		File file = new File("./PomSet.properties");
		String comments = "Java settings";
		if (file.exists()) {
			try {
				properties.load(new FileInputStream(file));
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// The header is read back from the file's first line with its # signs removed. A new
			// file gets the header Java settings.
			comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
		}// end if : file.exists()
		// update property
		properties.setProperty(aPropertiesKey, (aPropertyValue ? "D" : "N"));
		// Write out to properties file
		try {
			OutputStream out = new FileOutputStream(file);
			properties.store(out, comments);
			out.flush();
			out.close();
		} catch (Exception x) {
			System.err.println(x);
		}
	}
}// end class PropertyReadWrite
