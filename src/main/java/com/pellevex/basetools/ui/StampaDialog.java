/*
 * A modal print dialog where the user picks or types a report title stored in the "naslov" table
 * under the report's form name, then chooses screen, printer, optional printer, Excel or e-mail
 * output. onShow loads that form's titles into a three-column table: the title text, a main-title
 * toggle button and a delete button, all routed to actionPerformed. Typing in the title field
 * refilters the rows through searchForKeyword. okPressed raises the chosen title's BROJ counter,
 * records the no-colour choice as a marker file and sets PuniStampajReport.provjeriBoje before
 * closing. The static sendReport ties the dialog to sendMail, which runs on a background thread,
 * exports PuniStampajReport.jasper to PDF and sends it over SMTP.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.commands.PuniStampajReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataInsert;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.ButtonRenderer;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

import net.sf.jasperreports.engine.JasperExportManager;

/**
 * Dijalog za stampu u kome se bira naslov
 * 
 */
public class StampaDialog extends OsnovaDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JTable listNaslovi;
	private JTextField txtNaslov;
	private JCheckBox checkBezBoje;
	/**
	 * BROJ value read for the chosen title in okPressed; it is 0 when the title has no row yet.
	 */
	private int broj;
	/**
	 * Set by callPressed for both printer buttons; stampacOpciono is additionally set only by the
	 * optional-printer button.
	 */
	public boolean naStampac = false;
	public boolean  stampacOpciono = false;
	/**
	 * Checkbox state when the dialog was laid out, which mirrors whether the marker file existed
	 * at that moment.
	 */
	public boolean provjeriBoje;
	CursorTableModel pom_kartica;
	/**
	 * Static, so the background mail thread can see it. It is set to the report name only when the
	 * e-mail option is on, cleared to null by okPressed unless E-mail was pressed, and set to ""
	 * once sendMail proceeds.
	 */
	public static String sendReport = null;

	public StampaDialog(Frame owner, String aReport, String aName)
			throws HeadlessException {
		super(owner, aReport,aName, true);
		setCaption("Dijalog za štampu");
		if (Opcija.ukljuceno(Opcija.SLANJE_EMAIL))
			sendReport = aReport;
		// pack runs first because setListSize reads the real heights of the button panel, text
		// field and checkbox, which are only set once the dialog is laid out.
		pack();
		setListSize();
	}
	
	public StampaDialog(Frame owner, String aReport, String aName, CursorTableModel aCursor)
	throws HeadlessException {
		super(owner, aReport,aName,aCursor, true);
		setCaption("Dijalog za štampu");
		if (Opcija.ukljuceno(Opcija.SLANJE_EMAIL))
			sendReport = aReport;
		pack();
		setListSize();
	}


	void setListSize() {
		// The table height is the button panel height minus the field and checkbox heights, plus
		// 10. For example, with 300, 30 and 24 it is 256.
		int aHeight = (int) (panelButtons.getHeight() - txtNaslov.getHeight()
				- checkBezBoje.getHeight() + 10);
		int aWidth = 550;
		// The 550 base width is scaled by Procedure.fw; with fw 1.2 the table is 660 wide.
		listNaslovi.setPreferredScrollableViewportSize(new Dimension(
				(int) (Procedure.fw * aWidth), aHeight));
		listNaslovi.setSize(new Dimension((int) (Procedure.fw * aWidth),
				aHeight));
		// Adds 18 pixels of height on top of the packed size.
		setSize(getWidth(), getHeight() + 18);
	}

	protected void okPressed() {
		// Any exit other than the E-mail button clears sendReport, so a mail thread still pending
		// fails its first check in sendMail.
		if (Opcija.ukljuceno(Opcija.SLANJE_EMAIL)
				&& (buttonNamePressed == null || !buttonNamePressed
						.equalsIgnoreCase("E-mail")))
			sendReport = null;
		naslov = txtNaslov.getText().trim();
		// A blank title skips the counter update entirely.
		if (naslov.length() > 0) {
			ArrayList<String> paramsUslovPolje = new ArrayList<String>();
			ArrayList<Object> paramsUslovVrijednost = new ArrayList<Object>();
			ArrayList<String> paramsUpisPolje = new ArrayList<String>();
			ArrayList<Object> paramsUpisVrijednost = new ArrayList<Object>();
			paramsUslovPolje.add("FORM");
			paramsUslovVrijednost.add(report);
			paramsUslovPolje.add("OPIS");
			paramsUslovVrijednost.add(naslov);
			// Looks up the BROJ counter of the row matching this report's FORM and the typed OPIS.
			CursorTableModel rs = DataCollector
					.procitajKolonuZa("naslov",
							"BROJ", paramsUslovPolje, paramsUslovVrijednost, true);
		
			// A missing row counts as 0, so a new title is written with BROJ 1; a title already
			// used 4 times goes to 5. onShow sorts by this counter.
			broj = (!rs.isEmpty()) ? rs.getIntAtCol("BROJ") : 0;
			paramsUpisPolje.add("BROJ");
			paramsUpisVrijednost.add(broj + 1);
			DataInsert.unesiPolja("naslov", paramsUslovPolje,
					paramsUslovVrijednost, paramsUpisPolje, paramsUpisVrijednost);
		}

		//Snimam fajl jrtransparent zato sto se odlucuje na osnovu postojecag fajla da li se stampa u boji
		File file = new File ("./jrtransparent.bat");
		// The file is always removed first, so after this step it exists only if the checkbox is
		// selected. The next dialog reads its initial checkbox state from it.
		if (file.exists()){
		     file.delete();
		}
		if (checkBezBoje.isSelected()){
			String filebase = null;
			filebase= new File("./jrtransparent.bat").getAbsolutePath();
			try {
				PrintWriter out = new PrintWriter(
						new OutputStreamWriter(new FileOutputStream(filebase)));
				out.println("JRTransparent");
				out.flush();
				out.close();
			} catch (Exception x) {
				System.err.println(x);
			}
		}
		// The XOR is true only when the checkbox now differs from its state at open. If the file
		// existed and the user unticks the box, the result is true; if the box stays ticked, it is
		// false.
		PuniStampajReport.provjeriBoje = provjeriBoje ^ checkBezBoje.isSelected();
		super.okPressed();
	}

	protected Container createDialogArea() {
		Container panel = (Container) super.createDialogArea();
		// initComponents must run before layoutComponents because layout adds txtNaslov and
		// listNaslovi, which are created there.
		initComponents();
		layoutComponents(panel);
		// Clearing the preferred size lets the layout compute it from the added components.
		panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);
		return panel;
	}

	private void initComponents() {
		listNaslovi = SwingUtil.createTable(550, 0, false);
		// Forwards a click on a selected cell to onItemSelect, flagging a double click as edit
		// mode.
		listNaslovi.addMouseListener(new MouseInputAdapter() {
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				if (row > -1 && col > -1)
					onItemSelect(row, col, aEvent.getClickCount() > 1);
			}

			;
		});
		txtNaslov = SwingUtil.createSelectAllTextField(550, 30,
				JTextField.LEFT);
		txtNaslov.setFont(new Font("SansSerif", Font.BOLD, 16));
		txtNaslov.setDocument(new StringDocument(70));
		txtNaslov.addKeyListener(zatvori);
		txtNaslov.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				SystemOut
						.println("**********"
								+ KeyStroke.getKeyStroke(e.getKeyCode(),
										0));
				SystemOut.println("<<<<<VK_ENTER" + e.getKeyCode());
				
				
				// Enter is recognised by the KeyStroke text "pressed ENTER" and confirms the
				// dialog the same way as the OK path.
				if (KeyStroke.getKeyStroke(e.getKeyCode(), 0)
						.toString().equalsIgnoreCase("pressed ENTER")) {
					SystemOut.println("<<<<<VK_ENTER" + e.getKeyCode());
					SystemOut.println("<<<<<VK_ENTEReeeeeeeeeeeeeeeeeeeeeeee");
					okPressed();
				}

			}

			@Override
			public void keyTyped(KeyEvent aEvent) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Refilters on key release, after the field already holds the new character.
				searchForKeyword(txtNaslov.getText());
			}
		});

		// Loads the rows now, before layoutComponents, so the first title is already in the field
		// when the dialog appears.
		onShow();
	}

	private void layoutComponents(Container aContainer) {
		JPanel flow = new JPanel(new BorderLayout());
		PelleVex.setPelleVexCursorKeysOnlyTraversal(flow, true);
		flow.add(txtNaslov, BorderLayout.NORTH);
		flow.add(SwingUtil.wrapInScrollPane(listNaslovi, true, false),
				BorderLayout.CENTER);

			// The checkbox is created here rather than in initComponents, so it is null until
			// layout has run.
			checkBezBoje = SwingUtil.createJCheckBox("Isključi boju");
			lblNaslov.setText(" ");
			lblNaslov.setLayout(new FlowLayout());
			lblNaslov.setPreferredSize(new Dimension((int) checkBezBoje
					.getPreferredSize().getWidth(), (int) checkBezBoje
					.getPreferredSize().getHeight() + 60));
			// The initial tick comes only from the presence of the marker file that okPressed
			// writes or deletes.
			File file = new File ("./jrtransparent.bat");
			if (file.exists())
				checkBezBoje.setSelected(true);
			else
				checkBezBoje.setSelected(false);
			provjeriBoje = checkBezBoje.isSelected();//Ako ne postoji fajl onda znaci da reporti idu u boji
			flow.add(checkBezBoje, BorderLayout.SOUTH);
			
		aContainer.add(flow);
	}

	protected void createButtonsForBar(Container aContainer) {
		
		// callPressed compares these labels as strings; renaming a "button.call" label breaks its
		// branch there.
		createButton("Ekran", 15, "button.ok",
				ImageCache.getIcon("osnova/btn_ekran.png"), aContainer, true);
		
			createButton("Štampač", 15, "button.call",
					ImageCache.getIcon("osnova/btn_stampac.png"), aContainer,
					true);
		
		createButton("<html>Štampač <br/>&nbsp;opciono</html>", 15, "button.call",
					ImageCache.getIcon("osnova/btn_stampac_opciono.png"), aContainer,
					true);
			// Excel export needs the cursor passed to the second constructor, so the button
			// appears only then.
			if (kursor!=null)
				createButton("Excel", 15, "button.call",
					ImageCache.getIcon("osnova/btn_excel.png"), aContainer, true);
		if (Opcija.ukljuceno(Opcija.SLANJE_EMAIL))
			createButton("E-mail", 15, "button.call",
					ImageCache.getIcon("osnova/btn_mail.png"), aContainer, true);
		createButton("Izlaz", 15, "button.cancel",
				ImageCache.getIcon("osnova/btn_izlaz.png"), aContainer, true);
	}

	void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(report);
		// GLAVNI holds "D" or "N", as written by actionPerformed. Ascending order puts "D" first,
		// so main titles lead, followed by the most-used titles.
		String sql = "SELECT OPIS NASLOV,FORM,GLAVNI FROM naslov WHERE  FORM = ?  order by GLAVNI,BROJ desc";
		
		CursorTableModel rs =  DataCollector.vratiKursorZa(sql, params);
		
		Vector<String> kolone = new Vector<String>();
		kolone.add("NASLOV");
		kolone.add("G");
		kolone.add("B");

		pom_kartica = new CursorTableModel(kolone,new Integer[] { 1,2 });
		
		listNaslovi.setModel(pom_kartica);

		// With no stored titles, a single row is built from the current naslov value and the field
		// shows it.
		if (rs.isEmpty()) {
			Vector<Object> red = new Vector<Object>();
			red.add(naslov);
			red.add(SwingUtil.createButton("označi glavni naslov",ImageCache.getIcon("osnova/favorit1_16.gif"), true,this));
			red.add(SwingUtil.createButton("briši",ImageCache.getIcon("osnova/delete.gif"), true,this));
			pom_kartica.addRow(red);	
			txtNaslov.setText(naslov);
		}

		for (int i = 0; i < rs.getRowCount(); i++) {
			Vector<Object> red = new Vector<Object>();
			red.add(rs.getStringAtCol(i,"NASLOV"));
			red.add((rs.getBoolEunAtCol(i,"GLAVNI"))?SwingUtil.createButton("odznači glavni naslov",ImageCache.getIcon("osnova/favorit2_16.gif"), true,this):SwingUtil.createButton("označi glavni naslov",ImageCache.getIcon("osnova/favorit1_16.gif"), true,this));
			red.add(SwingUtil.createButton("briši",ImageCache.getIcon("osnova/delete.gif"), true,this));
			pom_kartica.addRow(red);
			
		}
		// Row 0 is selected by default, so the main or most-used title is preselected. In the
		// empty case this is the row added above.
		naslov = pom_kartica.getStringAtCol(0,"NASLOV");
		txtNaslov.setText(naslov);
		SwingUtil.setFocusTo(txtNaslov, true);

		configureTable();
	}

	protected void configureTable() {
		// Does nothing if the model has no columns.
		if (pom_kartica.getColumnCount() == 0)
			return;

		listNaslovi.setShowVerticalLines(false);
		listNaslovi.setGridColor(Color.LIGHT_GRAY);
		listNaslovi.setRowHeight(35);
		listNaslovi.setBackground(Color.white);
		listNaslovi.setForeground(Color.black);
		listNaslovi.setSelectionBackground(new Color(33, 90, 191));

		// Dropping the String renderer makes text cells fall back to the table's general renderer,
		// while JButton cells use ButtonRenderer.
		if (listNaslovi.getDefaultRenderer(String.class) != null)
			listNaslovi.setDefaultRenderer(String.class, null);
		ButtonRenderer paneRenderer = new ButtonRenderer();
		listNaslovi.setDefaultRenderer(JButton.class, paneRenderer);

		listNaslovi.setModel(pom_kartica);
		// Removing the header leaves only the rows visible.
		listNaslovi.setTableHeader(null);
		SwingUtil.setColumn(listNaslovi, "NASLOV", 220, 450, 790);
		SwingUtil.setColumn(listNaslovi, "G", 16, 18, 20);
		SwingUtil.setColumn(listNaslovi, "B", 16, 18, 20);

		// Every column's width limits are scaled by Procedure.fw. For example, NASLOV's preferred
		// width of 450 becomes 540 at fw 1.2.
		for (int i = 0; i < listNaslovi.getColumnCount(); i++) {
			TableColumn col = listNaslovi.getColumnModel().getColumn(i);

			col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
			col.setPreferredWidth((int) (Procedure.fw * col
					.getPreferredWidth()));
			col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
			col.setWidth((int) (Procedure.fw * col.getWidth()));
			listNaslovi.repaint();
		}
		return;
	}

	public void callPressed() {
		SystemOut.println("*****callPressed******" + naStampac);
		// Excel writes the whole cursor to a file named with the user code, then closes as cancel,
		// so naslovIzvjestaja returns "".
		if (buttonNamePressed.equalsIgnoreCase("Excel")){
			XlsWrite.Write(kursor, "./excel_java"+Procedure.sifra_korisnika+".xls");
			cancelPressed();
			return;
		}
		if (buttonNamePressed.equalsIgnoreCase("E-mail")) {

			// If the last filled report is already this one, the dialog closes with cancel and the
			// mail thread sends it. Otherwise it closes with OK, the caller's report run sends it,
			// and the mail thread returns at its first check.
			if (!sendReport.equals(PuniStampajReport.nazivreporta)) 
				okPressed();
			else
				cancelPressed();

			// The choice above is made before the mail thread starts, which clears sendReport. The
			// mail runs on its own thread so the dialog closes without waiting for SMTP or the
			// address dialog.
			java.util.concurrent.Executors.newSingleThreadExecutor().execute(
					new java.lang.Runnable() {
						public void run() {
							sendMail();
						}
					});
			return;
		}

		// Both printer buttons reach this point. sendReport is cleared so no mail goes out, and
		// the dialog then closes through okPressed.
		sendReport=null;
		naStampac=true;
		if (buttonNamePressed.equalsIgnoreCase("<html>Štampač <br/>&nbsp;opciono</html>")) {
			stampacOpciono = true;
		}
		okPressed();// zatvaram ovaj prozor
		SystemOut.println("*****callPressed******" + naStampac);
	}

	public String naslovIzvjestaja() {
		// The title is returned only when the dialog closed with return code 1; otherwise the
		// result is an empty string.
		return (getReturnCode()==1) ? naslov
				: "";
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// All of the form's other titles are first set to "N", then the current one to "D", which
		// leaves a single marked title. Both updates act on naslov, which onItemSelect sets before
		// clicking the button.
		if (e.getActionCommand().equalsIgnoreCase("označi glavni naslov")) {
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(report);
			paramsUpdate.add(naslov);
			IzmjenaPoljaZaDokument.izmjeniPolje("N", "naslov", "GLAVNI", " where FORM = ? AND OPIS <> ?",
					paramsUpdate);
			IzmjenaPoljaZaDokument.izmjeniPolje("D", "naslov", "GLAVNI", " where FORM = ? AND OPIS = ?",
					paramsUpdate);
		}
		else if (e.getActionCommand().equalsIgnoreCase("odznači glavni naslov")) {
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
			paramsUpdate.add(report);
			paramsUpdate.add(naslov);
			// Unmarks only the current title; the others are left as they are.
			IzmjenaPoljaZaDokument.izmjeniPolje("N", "naslov", "GLAVNI", " where FORM = ? AND OPIS = ?", paramsUpdate);
		}
		else if (e.getActionCommand().equalsIgnoreCase("briši")) {
			// Deletes the FORM/OPIS row only after the user confirms.
			boolean potvrda = SwingUtil.brisanjePotvrdjeno(StampaDialog.this, "Brisati naslov '"+naslov+"'?");
			if (potvrda){
				UnosFrame.dodajUslov("FORM", report);
				UnosFrame.dodajUslov("OPIS", naslov);
				UnosFrame.deleteTab("naslov");
			}
		}
		// Reloads the table after every action, including a declined delete, so the button icons
		// match the database.
		onShow();
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		SystemOut.println("onItemSelect Col:" + aColumn + " row:" + aRow);
		Object value = listNaslovi.getValueAt(aRow, aColumn);
		// A button cell sets naslov before doClick, because actionPerformed works on naslov rather
		// than on the clicked row.
		if (value instanceof JButton) {
			((JButton) value).setContentAreaFilled(true);
			((JButton) value).setSelected(true);
			naslov = pom_kartica.getStringAtCol(aRow,"NASLOV");
			txtNaslov.setText(naslov);
			((JButton) value).doClick();
		}else{
			naslov = pom_kartica.getStringAtCol(aRow,"NASLOV");
			txtNaslov.setText(naslov);
			SwingUtil.setFocusTo(txtNaslov, true);
		}

	}
	
	private void searchForKeyword(String aKeyword) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(report);
		// Prefix match: typing "Kar" queries OPIS LIKE "Kar%". Results sort by usage only, not by
		// the main flag as in onShow.
		params.add(aKeyword+"%");
		String sql = "SELECT OPIS NASLOV,FORM,GLAVNI FROM naslov WHERE  FORM = ? AND OPIS LIKE ?  order by broj desc";
		CursorTableModel rs =  DataCollector.vratiKursorZa(sql, params);
		
        Vector<String> kolone = new Vector<String>();
	    kolone.add("NASLOV");
	    kolone.add("G");
		kolone.add("B");
		
		// A fresh model replaces the old one; configureTable installs it on the table.
		pom_kartica = new CursorTableModel(kolone,new Integer[] { 1,2 });
		
		// When nothing matches, one row holding the current naslov is shown, as in onShow.
		if (rs.isEmpty()) {
			JPanel btnPane = UnosFrame.createFlowPane(12, 12);
			btnPane.setOpaque(true);
			Vector<Object> red = new Vector<Object>();
			red.add(naslov);
			red.add(SwingUtil.createButton("označi glavni naslov",ImageCache.getIcon("osnova/favorit1_16.gif"), true,this));
			red.add(SwingUtil.createButton("briši",ImageCache.getIcon("osnova/delete.gif"), true,this));
			pom_kartica.addRow(red);	
		}
		
		for (int i = 0; i < rs.getRowCount(); i++) {
			Vector<Object> red = new Vector<Object>();
			red.add(rs.getStringAtCol(i,"NASLOV"));
			red.add((rs.getBoolEunAtCol(i,"GLAVNI"))?SwingUtil.createButton("odznači glavni naslov",ImageCache.getIcon("osnova/favorit2_16.gif"), true,this):SwingUtil.createButton("označi glavni naslov",ImageCache.getIcon("osnova/favorit1_16.gif"), true,this));
			red.add(SwingUtil.createButton("briši",ImageCache.getIcon("osnova/delete.gif"), true,this));
			pom_kartica.addRow(red);	
		}
		configureTable();
	}
	
	private void sendMail() {
			// Runs only if sendReport still names the last filled report. Any close through
			// okPressed other than E-mail, or a previous mail run, makes this fail.
			if (!sendReport.equals(PuniStampajReport.nazivreporta)) {
				return;
			}

			// Setting sendReport to "" stops any other mail thread from passing the check above.
			sendReport = "";
			// Postavke mail servisa za preduzece
			UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			CursorTableModel rs = UnosFrame.readTab("mailservis");
			boolean slogPronadjen = !rs.isEmpty();
			String SMTP_HOST_NAME = (slogPronadjen) ? rs.getStringAtCol("HOST") : "";
			String SMTP_AUTH_USER = (slogPronadjen) ? rs.getStringAtCol("KORISNIK") : "";
			String SMTP_AUTH_PWD = (slogPronadjen) ? rs.getStringAtCol("SIFRA") : "";
			
			String komitentEmail = "";
			String poruka = "";
			if (!slogPronadjen){
				SwingUtil.prikaziInformaciju(null, "Nisu pronadjene postavke mail-a za preduzece. Izvrsite postavke mail-a.");
				UnosFrame.application.getActionHandler().handleActionCommand("mail.mail_postavke");
				return;
			}
			
			CursorTableModel rs_result = null;
			// Only for this report, the recipient is the EMAIL of the komt row matching the
			// cursor's SIFRA, and the message text comes from mailservis PORUKA.
			if (report.equalsIgnoreCase("analitikapokontuikomKASA")) {
				if (kursor.findColum("SIFRA")>0) {
					if (Opcije.komtpred) UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					UnosFrame.dodajUslov("SIFRA", kursor.getIntAtCol("SIFRA"));
					rs_result = UnosFrame.readTab("komt");
					komitentEmail = (!rs_result.isEmpty()) ? rs_result.getStringAtCol("EMAIL") : "";
					poruka = (slogPronadjen) ? rs.getStringAtCol("PORUKA") : ""; 
				}
			}
			
			// Without a known recipient, the address and message are asked for; a cancelled
			// dialog, or an address without "@", ends the send.
			if (komitentEmail.trim().length()==0){
				IznosDialogEmail id = new IznosDialogEmail(null);
				if (!id.execute())
					return;
				komitentEmail = id.izabranaEmail();
				poruka = id.izabranaPoruka();
				if (komitentEmail.trim().length()==0 || !komitentEmail.contains("@")){
					SwingUtil.prikaziInformaciju(StampaDialog.this, "Niste unjeli ispravanu email adresu!");
					return;
				}
			}	

			String fileAttachment = "";
			try {

				SystemOut.println("Pocetak slanja emaila!");
				// The PDF goes to the temp directory, named after the chosen title.
				JasperExportManager
						.exportReportToPdfFile(PuniStampajReport.jasper,
								new File(System.getProperty("java.io.tmpdir"), naslov
										+ ".pdf").getPath());
				fileAttachment = new File(System.getProperty("java.io.tmpdir"), naslov + ".pdf").getPath();
				Properties props = new Properties();

				// -- Attaching to default Session, or we could start a new one
				// --
				props.put("mail.smtp.host", SMTP_HOST_NAME);
				props.put("mail.smtp.starttls.enable", "true");
				props.put("mail.smtp.port", "587");
				props.put("mail.smtp.auth", "true");
				props.put("mail.smtp.ssl", "true");
				// The local authenticator captures the user and password read above.
				class SMTPAuthenticator extends Authenticator {
					public PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(SMTP_AUTH_USER, SMTP_AUTH_PWD);
					}
				}
				Authenticator auth = new SMTPAuthenticator();
				Session session = Session.getInstance(props, auth);

				// -- Create a new message --
				MimeMessage message = new MimeMessage(session);

				// -- Set the FROM and TO fields --
				message.setFrom(new InternetAddress(SMTP_AUTH_USER));
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(komitentEmail));
				message.setSubject("Mail od: "+Procedure.naziv_preduzeca);

				// create the Multipart and its parts to it
				MimeBodyPart messageBodyPart = new MimeBodyPart();
				messageBodyPart.setText(poruka);

				Multipart multipart = new MimeMultipart();
				multipart.addBodyPart(messageBodyPart);

				// if there were no attachements, body will be simple message
				if (fileAttachment.length() != 0) {
					messageBodyPart = new MimeBodyPart();
					DataSource source = new FileDataSource(fileAttachment);
					messageBodyPart.setDataHandler(new DataHandler(source));
					messageBodyPart.setFileName((new File(fileAttachment))
							.getName());
					multipart.addBodyPart(messageBodyPart);
				}

				// now set the multi-part to the message
				message.setContent(multipart);
				Transport.send(message);

				// Logs the sent mail in the "mail" table. KOMTID is the komt row ID only for the
				// special report when that row was found, and 0 otherwise.
				UnosFrame.dodajUslov("VREME", new java.util.Date());
				UnosFrame.dodajUpis("KOMTID", (report.equalsIgnoreCase("analitikapokontuikomKASA")) ? (rs_result != null && !rs_result.isEmpty()) ? rs_result.getIntAtCol("ID") : 0 : 0 );
				UnosFrame.dodajUpis("MAIL", komitentEmail);
				UnosFrame.dodajUpis("NASLOV", "Mail");
				UnosFrame.dodajUpis("LOKACIJAPRILOGA", fileAttachment);
				UnosFrame.dodajUpis("PORUKA", "Text");
				UnosFrame.dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
				UnosFrame.dodajUpis("KORISNIK", Procedure.sifra_korisnika);

				if (!UnosFrame.insertTab("mail")) {
					SwingUtil
							.prikaziNeispravanUnos(StampaDialog.this,
									"Slanje mail-a nije obavljeno!!! Proverite podešavanja(1)!");
				} else {
					SwingUtil.prikaziInformaciju(StampaDialog.this, "Email je poslat na: "+komitentEmail);
					SystemOut.println("Zavrsio slanja emaila!");
				}
			} catch (Exception e) {
				SwingUtil.prikaziNeispravanUnos(StampaDialog.this,
						"Slanje mail-a nije obavljeno!!! Proverite podešavanja(2)!");
				SystemOut.println("Greska: " + e.getMessage());
			} finally {
				// The temp PDF is deleted in finally, whether or not sending succeeded.
				new File(fileAttachment).delete();
				System.gc();
			}
	}

}
