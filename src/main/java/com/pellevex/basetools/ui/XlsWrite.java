package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Writes a CursorTableModel to an .xls sheet: row 0 holds the column names and model row i goes to
 * sheet row i + 1.
 */
public class XlsWrite {

	public static void Write(CursorTableModel aCursor) {
		Write(aCursor, "C:/excel_java.xls");
	}

	/**
	 * The output file is overwritten. It is opened through the application only if it exists
	 * afterwards. Errors are printed, not thrown.
	 */
	public static void Write(CursorTableModel aCursor, String aOutputFile) {
		String outputFile = aOutputFile;
		try {
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet = wb.createSheet();
			HSSFRow row = sheet.createRow(0);
			// Header row with column names
			for (int j = 0; j < aCursor.getColumnCount(); j++) {
				HSSFCell cell = row.createCell(j);
				writeToCell(aCursor.getColumnName(j), cell);
			}// end for : j
			for (int i = 0; i < aCursor.getRowCount(); i++) {
				row = sheet.createRow(i + 1);
				for (int j = 0; j < aCursor.getColumnCount(); j++) {
					HSSFCell cell = row.createCell(j);
					writeToCell(aCursor.getValueAt(i, j), cell, aCursor, i, j);
				}// end for : j
			}// end for : i
			FileOutputStream fOut = new FileOutputStream(outputFile);
			wb.write(fOut);
			fOut.flush();
			fOut.close();
			File xlsFile1 = new File(outputFile);
			// Removes the "." segment that a relative path leaves in the absolute path. For
			// example, "C:\app\.\x.xls" becomes "C:\app\x.xls".
			File xlsFile = new File(xlsFile1.getAbsolutePath().replace("\\.\\", "\\"));
			if (xlsFile.exists()) {
				UnosFrame.application.showFile(xlsFile);
			}// end if : xlsFile.exists()
			SystemOut.println("File Created ..");
		} catch (Exception e) {
			System.err.println("Puče!!!! xlCreate() : " + e);
		}
	}// end Write

	/**
	 * A new workbook holds only sheet 0 here, so aSheetIndex must be 0 to name the created sheet.
	 * Any other index fails and is only printed.
	 */
	public static void Write(CursorTableModel aCursor, String aOutputFile, boolean aShow, int aSheetIndex,
			String aSheetName) {
		String outputFile = aOutputFile;
		try {
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet = wb.createSheet();
			wb.setSheetName(aSheetIndex, aSheetName);
			HSSFRow row = sheet.createRow(0);
			// Header row with column names
			for (int j = 0; j < aCursor.getColumnCount(); j++) {
				HSSFCell cell = row.createCell(j);
				writeToCell(aCursor.getColumnName(j), cell);
			}// end for : j
			for (int i = 0; i < aCursor.getRowCount(); i++) {
				row = sheet.createRow(i + 1);
				for (int j = 0; j < aCursor.getColumnCount(); j++) {
					HSSFCell cell = row.createCell(j);
					writeToCell(aCursor.getValueAt(i, j), cell, aCursor, i, j);
				}// end for : j
			}// end for : i
			FileOutputStream fOut = new FileOutputStream(outputFile);
			wb.write(fOut);
			fOut.flush();
			fOut.close();
			if (aShow) {
				File xlsFile1 = new File(outputFile);
				File xlsFile = new File(xlsFile1.getAbsolutePath().replace("\\.\\", "\\"));
				if (xlsFile.exists()) {
					UnosFrame.application.showFile(xlsFile);
				}// end if : xlsFile.exists()
			}// end if : show
			SystemOut.println("File Created ..");
		} catch (Exception e) {
			System.err.println("Puče!!!! xlCreate() : " + e);
		}
	}

	/**
	 * The file at aOutputFile must already exist. The new sheet is added last: with 2 sheets it
	 * gets index 2, and that index is what aSheetIndex must be to name it rather than rename
	 * another sheet.
	 */
	public static void addSheet(CursorTableModel aCursor, String aOutputFile, boolean aShow, int aSheetIndex,
			String aSheetName) {
		String outputFile = aOutputFile;
		try {
			HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(aOutputFile)));
			HSSFSheet sheet = wb.createSheet();
			wb.setSheetName(aSheetIndex, aSheetName);
			HSSFRow row = sheet.createRow(0);
			// Header row with column names
			for (int j = 0; j < aCursor.getColumnCount(); j++) {
				HSSFCell cell = row.createCell(j);
				writeToCell(aCursor.getColumnName(j), cell);
			}// end for : j
			for (int i = 0; i < aCursor.getRowCount(); i++) {
				row = sheet.createRow(i + 1);
				for (int j = 0; j < aCursor.getColumnCount(); j++) {
					HSSFCell cell = row.createCell(j);
					writeToCell(aCursor.getValueAt(i, j), cell, aCursor, i, j);
				}// end for : j
			}// end for : i
			FileOutputStream fOut = new FileOutputStream(outputFile);
			wb.write(fOut);
			fOut.flush();
			fOut.close();
			if (aShow) {
				File xlsFile1 = new File(outputFile);
				File xlsFile = new File(xlsFile1.getAbsolutePath().replace("\\.\\", "\\"));
				if (xlsFile.exists()) {
					UnosFrame.application.showFile(xlsFile);
				}// end if : xlsFile.exists()
			}// end if : show
		} catch (Exception e) {
			System.err.println("Puče!!!! xlCreate() : " + e);
		}
	}

	/**
	 * Header cells are always written as text.
	 */
	public static void writeToCell(String value, HSSFCell cell) {
		cell.setCellValue(new HSSFRichTextString(value));
	}

	/**
	 * The cell type is chosen by the class of the value: numbers are written as numbers, strings,
	 * Boolean and dates as text. Null and other classes leave the cell empty.
	 */
	public static void writeToCell(Object value, HSSFCell cell, CursorTableModel aCursor, int aRow, int aColl) {
		if (value != null) {
			if (value.getClass().equals(Double.class)) {
				cell.setCellValue(aCursor.getDoubleAtCol(aRow, aColl));
			}// end if : value.getClass().equals(Double.class)
			else if (value.getClass().equals(String.class)) {
				cell.setCellValue(new HSSFRichTextString(aCursor.getStringAtCol(aRow, aColl)));
			}// end if : value.getClass().equals(String.class)
			else if (value.getClass().equals(Boolean.class)) {
				cell.setCellValue(new HSSFRichTextString(aCursor.getStringAtCol(aRow, aColl)));
			}// end if : value.getClass().equals(Boolean.class)
			else if (value.getClass().equals(Integer.class)) {
				cell.setCellValue(aCursor.getIntAtCol(aRow, aColl));
			}// end if : value.getClass().equals(Integer.class)
			else if (value.getClass().equals(Long.class)) {
				cell.setCellValue(aCursor.getIntAtCol(aRow, aColl));
			}// end if : value.getClass().equals(Long.class)
			else if (value.getClass().equals(java.sql.Date.class)) {
				cell.setCellValue(Util.formatDate(aCursor.getDateAtCol(aRow, aColl)));
			}// end if : value.getClass().equals(java.sql.Date.class)
			else if (value instanceof Number) {
				cell.setCellValue(((Number) value).doubleValue());
			}// end if : other numbers (BigDecimal of DECIMAL and SUM columns, Short, ...)
			else if (value instanceof java.util.Date) {
				cell.setCellValue(Util.formatDate((java.util.Date) value));
			}// end if : other dates (Timestamp of DATETIME columns)
		}// end if : value
	}

}// end class  XlsWrite
