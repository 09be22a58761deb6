/*
 * Fills a compiled JasperReports design with table or SQL data and then emails, saves, prints or
 * shows the result. Every constructor stores the design name, data, parameters and output flags,
 * loads the design through ReportManager and at once shows an indeterminate progress frame, which
 * only zatvori() disposes. For the SQL constructors data stays null until selektuj() builds it
 * from the query, so selektuj() must run before puni(). puni() fills the report, calls sendMail()
 * when emailing is requested, then picks one output; sendMail() reads the company's SMTP settings,
 * asks for a recipient, sends the PDF and logs the send.
 */
package com.pellevex.basetools.commands;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.reports.ReportManager;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IznosDialogEmail;
import com.pellevex.basetools.ui.ProgressBarIndeterminante;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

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
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPropertiesUtil;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.view.JasperViewer;

@SuppressWarnings("deprecation")
public class PuniPrikaziReport {
	/**
	 * Filled report produced by puni(); sendMail() exports this same object, so it must be set
	 * before mailing.
	 */
	private JasperPrint jasper = null;
	JasperReport report;
	/**
	 * Row source for the fill; it stays null after the SQL constructors until selektuj() assigns
	 * it.
	 */
	private JRTableModelDataSource data = null;
	/**
	 * Report parameters passed to fillReport; may be null, in which case puni() and sendMail()
	 * fall back to default names, while the key izv_naslov sets the viewer title and the
	 * attachment name.
	 */
	private Map<String, Object> params = null;
	/**
	 * Positional values for the SQL query, passed together with sql to
	 * DataCollector.vratiKursorZa.
	 */
	private ArrayList<Object> paramssql = null;

	private String nazivreporta = null;
	private String sql = null;
	/**
	 * True sends the filled report to the printer instead of the viewer, unless file is set.
	 */
	private boolean naStampac = false;
	/**
	 * Passed to JasperPrintManager.printReport as its withPrintDialog flag, so true lets the user
	 * pick a printer first.
	 */
	private boolean stampacOpciono = false;
	/**
	 * When non-null, puni() writes the report as PDF to this path and neither prints nor shows it.
	 */
	private String file =null;
	
	/**
	 * Created and shown by every constructor; it stays open through puni() until zatvori() is
	 * called.
	 */
	ProgressBarIndeterminante progressBar;

	/**
	 * Table variant with parameters; output goes to the viewer because naStampac stays false.
	 */
	protected PuniPrikaziReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application) {
		nazivreporta = aReportDesign;
		data = new JRTableModelDataSource(aData);
		params = aParams;
		report = ReportManager.getInstance().getReport(nazivreporta);
		SystemOut.println("PuniPrikaziReport*********");
		progressBar = new ProgressBarIndeterminante(application);
		application.showFrame(progressBar, 1);
		progressBar.setVisible(true);
	}

	/**
	 * Without parameters params stays null, so fillReport receives no parameter map and the
	 * default titles apply.
	 */
	protected PuniPrikaziReport(String aReportDesign, TableModel aData, Application application) {
		nazivreporta = aReportDesign;
		data = new JRTableModelDataSource(aData);
		report = ReportManager.getInstance().getReport(nazivreporta);
		SystemOut.println("PuniPrikaziReport*********nnnn");
		progressBar = new ProgressBarIndeterminante(application);
		application.showFrame(progressBar, 1);
		progressBar.setVisible(true);
	}
	
	protected PuniPrikaziReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application, 
								boolean aNaStampac,	boolean aStampacOpciono) {
		
		nazivreporta = aReportDesign;
		data = new JRTableModelDataSource(aData);
		params = aParams;
		naStampac = aNaStampac;
		stampacOpciono = aStampacOpciono;
		report = ReportManager.getInstance().getReport(nazivreporta);
		SystemOut.println("PuniPrikaziReport*********");
		progressBar = new ProgressBarIndeterminante(application);
		application.showFrame(progressBar, 1);
		progressBar.setVisible(true);
	}

	protected PuniPrikaziReport(String aReportDesign, TableModel aData, Application application, 
								boolean aNaStampac, boolean aStampacOpciono) {
		nazivreporta = aReportDesign;
		naStampac = aNaStampac;
		stampacOpciono = aStampacOpciono;
		data = new JRTableModelDataSource(aData);
		report = ReportManager.getInstance().getReport(nazivreporta);
		SystemOut.println("PuniPrikaziReport*********nnnn");
		progressBar = new ProgressBarIndeterminante(application);
		application.showFrame(progressBar, 1);
		progressBar.setVisible(true);
	}

	/**
	 * SQL variant: only stores the query and its values, so no data source exists until selektuj()
	 * runs.
	 */
	public PuniPrikaziReport(String aReportDesign, String aSql, ArrayList<Object> aParams2,
			Map<String, Object> paramsMap,Application application) {
		nazivreporta = aReportDesign;
		sql = aSql;
		params = paramsMap;
		paramssql = aParams2;
		report = ReportManager.getInstance().getReport(nazivreporta);
		SystemOut.println("PuniPrikaziReport*********nnnn");
		progressBar = new ProgressBarIndeterminante(application);
		application.showFrame(progressBar, 1);
		progressBar.setVisible(true);
	}

	public PuniPrikaziReport(String aReportDesign, String aSql, ArrayList<Object> aParams2,
			Map<String, Object> paramsMap, Application application, boolean aNaStampac,
			boolean aStampacOpciono) {
		
		nazivreporta = aReportDesign;
		naStampac = aNaStampac;
		stampacOpciono = aStampacOpciono;
		sql = aSql;
		params = paramsMap;
		paramssql = aParams2;

		report = ReportManager.getInstance().getReport(nazivreporta);
		SystemOut.println("PuniPrikaziReport*********nnnn");
		progressBar = new ProgressBarIndeterminante(application);
		application.showFrame(progressBar, 1);
		progressBar.setVisible(true);
	}
	
	
	
	/**
	 * Same as the table variant with flags, plus a target file that takes precedence over both
	 * printing and viewing.
	 */
	protected PuniPrikaziReport(String aReportDesign, TableModel aData, Map<String, Object> aParams, Application application, 
			boolean aNaStampac,	boolean aStampacOpciono,String aFile) {

        nazivreporta = aReportDesign;
        data = new JRTableModelDataSource(aData);
        params = aParams;
        naStampac = aNaStampac;
        file = aFile;
        stampacOpciono = aStampacOpciono;
        report = ReportManager.getInstance().getReport(nazivreporta);

        System.out.println("PuniPrikaziReport*********");
        progressBar = new ProgressBarIndeterminante(application);
        application.showFrame(progressBar, 1);
        progressBar.setVisible(true);
        
  }
	
	

	/**
	 * Closes the progress frame shown by the constructor; being synchronized like puni() and
	 * selektuj(), it waits until a running fill on this object has finished.
	 */
	synchronized void zatvori() {
		progressBar.dispose();
	} 
	
	/**
	 * Fills the report, optionally mails it, then picks one output in this order: PDF file,
	 * printer, viewer. A JRException from filling, export or printing propagates to the caller and
	 * skips every later step.
	 */
	synchronized void puni() throws JRException {
		SystemOut.println("puni()>>>>>>>>>>>");

		// Sets the default PDF encoding on the shared JasperReports context before filling, so
		// both the file export and the mail attachment use Cp1250; the setting is global and stays
		// in force for later reports in the same JVM.
		JRPropertiesUtil.getInstance(DefaultJasperReportsContext.getInstance()).setProperty("net.sf.jasperreports.default.pdf.encoding","Cp1250");
		 
		long start = System.currentTimeMillis();
		jasper = JasperFillManager.fillReport(report, params, data);
		// Mailing needs the SLANJE_EMAIL option and a non-empty StampaDialog.sendReport; it runs
		// before the output step, so a mailed report is still saved, printed or shown afterwards.
		if(Opcija.ukljuceno(Opcija.SLANJE_EMAIL) && StampaDialog.sendReport !=null && !StampaDialog.sendReport.equals("")) {
			sendMail();
		}
		SystemOut.println("puni()>>>>>>>>>>>**");
		// Elapsed milliseconds divided by 1000.0, e.g. 2350 ms prints 2.35.
		System.err.println("Filling time /1000: " + ((System.currentTimeMillis() - start) / 1000.0));
		SystemOut.println("prikazi()<<<<<<<<<<");
		if(file!=null) {
			JasperExportManager.exportReportToPdfFile(jasper, file);
		}else
		if (naStampac) {
			JasperPrintManager.printReport(jasper, stampacOpciono);
		} else {
			
			// The second argument false keeps a closing viewer from exiting the application.
			JasperViewer jv = new JasperViewer(jasper, false);
			// Opcije.zoom is a percentage, and 0 keeps the viewer defaults; e.g. zoom 150 sets
			// ratio 1.5 and widens an 800 px window to 1200 px, capped at the screen width, with
			// the height unchanged.
			if(Opcije.zoom!=0) {
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				jv.setZoomRatio((float) (Opcije.zoom/100.0));
				jv.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
				jv.setSize(Math.min(screenSize.width, (int) (jv.getWidth() * (Opcije.zoom/100.0))),
						jv.getHeight());
			}
			SwingUtil.centerInScreen(jv);
			SwingUtil.setAppIconImage(jv);

			
			// The title comes from izv_naslov when params has it, otherwise from "Prikaz " plus
			// the report-kind name from Nazivi.
			jv.setTitle(params != null
					? params.getOrDefault("izv_naslov", "Prikaz " + Nazivi.izvještaja(false)).toString()
					: "Prikaz " + Nazivi.izvještaja(false));

			// On close the viewer is hidden and emptied before disposal, which releases its hold
			// on the filled report.
			jv.addWindowListener(new WindowAdapter() {

				@Override
				public void windowClosing(WindowEvent e) {
					jv.setVisible(false);
					jv.removeAll();

					SystemOut.println("Thread.currentThread().getName()---" + Thread.currentThread().getName() );
					SystemOut.println("Thread.getAllStackTraces()---" + Thread.getAllStackTraces() );
					SystemOut.println("Thread.currentThread()---" + Thread.currentThread().getName() );
					SystemOut.println("Thread.currentThread()---" + Thread.currentThread().getId() );
					 System.gc();
					 System.gc();
					 System.gc();
					 System.gc();
					 System.gc();
					 System.gc();
					jv.dispose();
					super.windowClosed(e);
				}
			});

			// JasperViewer is a JFrame, so showing it does not block and puni() returns while the
			// window stays open.
			jv.setVisible(true);
			SystemOut.println("----JasperViewer-----Opcije.zoom------>" + Opcije.zoom);
			SystemOut.println("----JasperViewer-----Opcije.zoom------>" + (float)(Opcije.zoom/100.0));
			SystemOut.println("----JasperViewer-----Opcije.zoom------>" + (int) (jv.getWidth() * (Opcije.zoom/100.0)));
		}
		SystemOut.println("prikazi()<<<<<<<<<<**");
	}
	
	/**
	 * Replaces data with a table-model source over the cursor that DataCollector returns for sql
	 * and paramssql; the SQL constructors depend on this running before puni().
	 */
	synchronized void selektuj() {
		SystemOut.println("selektuj()>>>>>>>>>>>");

		data = new JRTableModelDataSource(DataCollector.vratiKursorZa(sql, paramssql));
		SystemOut.println("selektuj()>>>>>>>>>>>**");
	}
	
/**
 * Sends the filled report as a PDF attachment. SMTP host, user and password come from the
 * company's mailservis row; with no row the user is sent to the mail settings action and nothing
 * is sent. A dialog then asks for the recipient and message text; cancelling or an address without
 * '@' stops here. These early returns happen before the try block, so StampaDialog.sendReport is
 * not cleared on them.
 */
private void sendMail() {
	UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	CursorTableModel rs = UnosFrame.readTab("mailservis");
	boolean slogPronadjen=!(rs.isEmpty());
	String SMTP_HOST_NAME=slogPronadjen? rs.getStringAtCol("HOST"):"";
	String SMTP_AUTH_USER=slogPronadjen?rs.getStringAtCol("KORISNIK"):"";
	String SMTP_AUTH_PWD=slogPronadjen?rs.getStringAtCol("SIFRA"):"";
	String komitentEmail="";
	String poruka="";
	if(!slogPronadjen){
		SwingUtil.prikaziInformaciju(null,"Nisu pronadjene postavke mail-a za preduzece. Izvrsite postavke mail-a. ");
		UnosFrame.application.getActionHandler().handleActionCommand("mail.mail_postavke");
		return;
	}
	IznosDialogEmail id=new IznosDialogEmail(null);
	if(!id.execute())return;
	komitentEmail=id.izabranaEmail();
	poruka=id.izabranaPoruka();
	// Only a minimal check: "a@b" passes, while a blank entry or "kupac.firma" is rejected.
	if(komitentEmail.trim().length()==0 || !(komitentEmail.contains("@"))){
		SwingUtil.prikaziInformaciju(null,"Niste unjeli ispravanu email adresu!");
		return;
	}
	String fileAttachment="";

	try {
		SystemOut.println("Pocetak slanja emaila!");

		// The attachment name is "izv_naslov" or "Prilog", in the java.io.tmpdir folder.
		// For the title "Faktura" this gives tmpdir/Faktura.pdf.
		JasperExportManager.exportReportToPdfFile(jasper, 
				new File(System.getProperty("java.io.tmpdir"),(params != null ?params.getOrDefault("izv_naslov", "Prilog").toString():"Prilog")+".pdf").getPath());
		// Same path as the export above, so the attachment and the delete in finally point to the
		// file just written; two reports with the same title share that path.
		fileAttachment = new File(System.getProperty("java.io.tmpdir"),(params != null ?params.getOrDefault("izv_naslov", "Prilog").toString():"Prilog")+".pdf").getPath();
		Properties props = new Properties();
		// STARTTLS on port 587 with authentication, and the host taken from the HOST column.
		props.put("mail.smtp.host", SMTP_HOST_NAME);
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.port", "587");
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.ssl", "true");

		// Supplies the company's stored SMTP credentials
		class SMTPAuthenticator extends Authenticator {
			public PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(SMTP_AUTH_USER, SMTP_AUTH_PWD);
			}
		}
		Authenticator auth = new SMTPAuthenticator();
		// The authenticator hands over KORISNIK and SIFRA from mailservis when the server asks for
		// a login.
		Session session = Session.getInstance(props, auth);
		MimeMessage message = new MimeMessage(session);
		// The sender is the SMTP user name, so KORISNIK must be a valid address; a parse failure
		// lands in the catch below.
		message.setFrom(new InternetAddress(SMTP_AUTH_USER));
		message.addRecipient(Message.RecipientType.TO, new InternetAddress(komitentEmail));
		message.setSubject("Mail od: " + Procedure.naziv_preduzeca);
		MimeBodyPart messageBodyPart = new MimeBodyPart();
		messageBodyPart.setText(poruka);
		// The text body comes first, then the PDF as a second part named after the file, e.g.
		// Faktura.pdf.
		Multipart multipart = new MimeMultipart();
		multipart.addBodyPart(messageBodyPart);
		if (fileAttachment.length() != 0) {
			messageBodyPart = new MimeBodyPart();
			DataSource source = new FileDataSource(fileAttachment);
			messageBodyPart.setDataHandler(new DataHandler(source));
			messageBodyPart.setFileName(new File(fileAttachment).getName());
			multipart.addBodyPart(messageBodyPart);
		}
		message.setContent(multipart);

		Transport.send(message);
		
	    // After Transport.send succeeds, the send is logged in the mail table; if that insert
	    // fails the user sees error (1), although the message has already gone out.
	    UnosFrame.dodajUslov("VREME",new Date());
		UnosFrame.dodajUpis("KOMTID", 0);
		UnosFrame.dodajUpis("MAIL", komitentEmail);
		UnosFrame.dodajUpis("NASLOV", "Mail");
		UnosFrame.dodajUpis("LOKACIJAPRILOGA", fileAttachment);
		UnosFrame.dodajUpis("PORUKA", "Text");
		UnosFrame.dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
		UnosFrame.dodajUpis("KORISNIK", Procedure.sifra_korisnika);
		if (!UnosFrame.insertTab("mail")) {
			SwingUtil.prikaziNeispravanUnos(null,
					"Slanje mail-a nije obavljeno!!! Proverite podešavanja(1)!");
		}	
		SystemOut.println("Zavrsio slanja emaila!");
		} catch (Exception e) {
		SwingUtil.prikaziNeispravanUnos(null, "Slanje mail-a nije obavljeno!!! Proverite podešavanja(2)!");
		SystemOut.println("Greska: " + e.getMessage());
		return;
		}finally {
			StampaDialog.sendReport =null;
			new File(fileAttachment).delete();
			System.gc();
		  }
	
  }
}
