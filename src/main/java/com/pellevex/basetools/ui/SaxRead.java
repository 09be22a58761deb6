/*
 * Turns XML elements into table rows, where each element named tabela (any case) becomes one row
 * of the CursorTableModel. The constructors set up a SAX reader with external entities off,
 * register this object as its handler and parse at once, so the rows are filled before the
 * constructor returns. From the first tabela start tag on, each closing tag appends the text
 * gathered by characters to red. The closing tabela tag hands red to prenos and starts a new
 * vector. If a stop element is named, reaching it ends all collection.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

//* Sax parser 
public class SaxRead extends DefaultHandler {

	CursorTableModel prenos = null;
	/**
	 * Static and public, so all instances share one row buffer; each constructor replaces it, and
	 * so does every finished row.
	 */
	public static Vector<Object> red = new Vector<Object>();
	String tabela = "";
	String podatak = "";
	/**
	 * Name of the element that ends collection; null means read to the end.
	 */
	String prekiniCitanje = null;
	boolean stop = false;
	boolean start = false;

	public SaxRead(File aFile, CursorTableModel aCursor, String aTabela) throws SAXException {
		this(aFile, aCursor, aTabela, null);
	}

	/**
	 * InputSource(String) treats aStringXml as a system identifier to open, not as the XML text
	 * itself.
	 */
	public SaxRead(String aStringXml, CursorTableModel aCursor, String aTabela, String aPrekini)
			throws SAXException {
		prenos = aCursor;
		tabela = aTabela;
		red = new Vector<Object>();
		prekiniCitanje = aPrekini;
		XMLReader xr = XMLReaderFactory.createXMLReader();
		// no external entities
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// The same object receives content, error and DTD events.
		xr.setContentHandler(this);
		xr.setErrorHandler(this);
		xr.setDTDHandler(this);
		try {
			xr.parse(new InputSource(aStringXml));
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	public SaxRead(File aFile, CursorTableModel aCursor, String aTabela, String aPrekini)
			throws SAXException {
		prenos = aCursor;
		tabela = aTabela;
		red = new Vector<Object>();
		prekiniCitanje = aPrekini;
		XMLReader xr = XMLReaderFactory.createXMLReader();
		// no external entities
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xr.setContentHandler(this);
		xr.setErrorHandler(this);
		xr.setDTDHandler(this);
		try {
			FileReader r = new FileReader(aFile);
			xr.parse(new InputSource(r));
		} catch (FileNotFoundException e) {
			SystemOut.println("--xr.parse--FileNotFoundException-");
			e.printStackTrace();
		} catch (IOException e) {
			SystemOut.println("--xr.parse--IOException-");
			e.printStackTrace();
		}

	}

	public void startDocument() {
		SystemOut.println("Start document");
	}

	public void endDocument() {
		SystemOut.println("End document");
	}

	/**
	 * Setting start has no end: once a tabela element has opened, every later end tag collects
	 * text.
	 */
	public void startElement(String uri, String name, String qName, Attributes atts) {
		if (stop)
			return;
		if (qName.equalsIgnoreCase(tabela)) {
			start = true;
		}// end if : qName.equalsIgnoreCase(tabela)
		if ("".equals(uri))
			SystemOut.println("Start element: " + qName);
		else
			SystemOut.println("Start element: {" + uri + "}" + name);

		// Setting stop makes every later callback return at once, but the parser itself still
		// reads to the end of the input.
		if ((prekiniCitanje != null) && (prekiniCitanje.equalsIgnoreCase(qName))) {
			stop = true;
			try {
				super.endDocument();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ignores end tags met before the first tabela element.
	 */
	public void endElement(String uri, String name, String qName) {
		if (stop)
			return;
		if (!start)
			return;
		SystemOut.println("End element: uri " + uri);
		SystemOut.println("End element: name " + name);
		SystemOut.println("End element: qName " + qName);
		SystemOut.println("End element: tabela " + tabela);
		SystemOut.println("End element: qName.equalsIgnoreCase(tabela) "
				+ qName.equalsIgnoreCase(tabela));
		// Every closing tag adds one value, even an empty one. For <s><a>1</a><b>x</b></s> with
		// tabela s, red holds 1, x and the empty text pending at </s> when the row is handed over.
		red.add(podatak);
		SystemOut.println("podatak---" + podatak);
		SystemOut.println("podatak---u  --red--" + red.contains(podatak));

		SystemOut.println("----red --" + red.toString());
		podatak = "";
		if ("".equals(uri))
			SystemOut.println("End element: " + qName);
		else
			SystemOut.println("End element:   {" + uri + "}" + name);
		if (qName.equalsIgnoreCase(tabela)) {
			SystemOut.println("----red --u --prenos--" + red.toString());
			prenos.addRow(red);
			SystemOut.println("prenos----redova---" + prenos.getRowCount());
			red = new Vector<Object>();
			SystemOut.println("----red--nn --" + red.toString());

		}// end if : qName.equalsIgnoreCase(tabela)
	}

	/**
	 * SAX may split one text node over several calls, so the characters are appended to podatak
	 * until endElement takes and clears it; the echo escapes backslash, quote and control
	 * characters.
	 */
	public void characters(char ch[], int startPozicija, int length) {
		if (stop)
			return;
		if (!start)
			return;
		SystemOut.print("Characters:    \"");
		for (int i = startPozicija; i < startPozicija + length; i++) {
			podatak = podatak + ch[i];
			switch (ch[i]) {
			case '\\':
				SystemOut.print("\\\\");
				break;
			case '"':
				SystemOut.print("\\\"");
				break;
			case '\n':
				SystemOut.print("\\n");
				break;
			case '\r':
				SystemOut.print("\\r");
				break;
			case '\t':
				SystemOut.print("\\t");
				break;
			default:
				SystemOut.print(ch[i]);
				break;
			}
		}
		SystemOut.print("\"\n");
	}

}
