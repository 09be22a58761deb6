/*
 * A Swing form that sends an e-mail, with an optional file attachment, to a komitent chosen by
 * code, and then records the sent message in the mail table. onShow loads the company's SMTP host,
 * user and password from mailservis and opens the MailServis form when no row is found. Typing a
 * code fills the name and e-mail fields through focus listeners. The send button copies the fields
 * via saEkrana, builds a multipart MIME message sent over STARTTLS on port 587, and writes the
 * mail row only after Transport.send returns.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.MailServis;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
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
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SlanjeElektronskePosteSaPrilogom extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifraKomitenta;
	private JTextField txtKomitentNatpis;
	private JTextField txtKomitentEmail;
	private JTextArea txtPoruka;
	private JTextField txtNaslovPoruke;
	/**
	 * Starting folder for the file chooser in printPressed; saEkrana overwrites it with the
	 * trimmed path from txtLokacijaPriloga, passed through TextUtil.nullIfEmpty.
	 */
	private String lokacijaPriloga = "";
	private JTextField txtLokacijaPriloga;
	/**
	 * Set by the second constructor, but saEkrana replaces it with the parsed code field, using 0
	 * as the default when parsing fails.
	 */
	private int sifraKomitenta = 0;
	private String komitentEmail = "";
	private String naslovPoruke = "";
	private String poruka = "";
	/**
	 * Row ID of the komitent in komt for sifraKomitenta, or 0 when no row matches; it is filled
	 * both on leaving the title field and again after a send.
	 */
	private int komtid = 0;

	/**
	 * SMTP settings read by onShow; they stay empty strings until onShow runs, and stay empty when
	 * the company has no mailservis row.
	 */
	String SMTP_HOST_NAME = "";
	String SMTP_AUTH_USER = "";
	String SMTP_AUTH_PWD = "";

	public SlanjeElektronskePosteSaPrilogom(Application aApp) {
		super(aApp);
		setTitle("Slanje elektronske pošte");
		pack();
		}

	/**
	 * Opens the form with a preset komitent code; saEkrana later overwrites sifraKomitenta from
	 * the code field.
	 */
	public SlanjeElektronskePosteSaPrilogom(Application aApp,int aSifraKomitenta) {
		super(aApp);
		setTitle("Slanje elektronske pošte");
		sifraKomitenta= aSifraKomitenta;
		pack();
		}
	/**
	 * The code field takes at most 3 digits. On focus change, its two NazivPoKljucuListener
	 * instances fill the read-only name and the e-mail from KOMT.NAZIV and KOMT.EMAIL for the
	 * typed SIFRA. The BrowseListener lists KOMT rows restricted to the current company's SIFRAP.
	 */
	protected void initComponents() {
		txtSifraKomitenta = SwingUtil.createSelectAllTextField(40, true, 4);
		txtSifraKomitenta.addFocusListener(new ProveraUnosaListener(this));
		txtSifraKomitenta.setDocument(new NumberDocument(3));
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(759);
		
		txtKomitentEmail = SwingUtil.createSelectAllTextField(800, true, 2);
		txtKomitentEmail.addFocusListener(new ProveraUnosaListener(this));
		txtKomitentEmail.setDocument(new StringDocument(800));
		
		
		//===nazivi po kljucu i browse filanja po kljucu
		txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtKomitentEmail, "KOMT", "SIFRA", "EMAIL"));
		txtSifraKomitenta.addKeyListener(new BrowseListener(txtSifraKomitenta, "KOMT", "SIFRA", new String[] {"NAZIV"},new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}, application, "registar.skla"));	

		txtNaslovPoruke = SwingUtil.createSelectAllTextField(800, true);
		txtNaslovPoruke.setDocument(new StringDocument(800));
		txtNaslovPoruke.addFocusListener(new ProveraUnosaListener(this));
		
		txtPoruka = SwingUtil.createTextArea();
			txtPoruka.addFocusListener(new ProveraUnosaListener(this));
		
		txtLokacijaPriloga = SwingUtil.createSelectAllTextField(160, true);
		txtLokacijaPriloga.setDocument(new StringDocument(120));
		txtLokacijaPriloga.addFocusListener(new ProveraUnosaListener(this));
	}
	
	/**
	 * Reads the mailservis row for the current company; a missing row yields three empty settings
	 * and opens MailServis on top of this form. Any send attempted before the settings are fixed
	 * uses the empty host and credentials and fails in the catch block.
	 */
	public void onShow() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		CursorTableModel rs = readTab("mailservis");
		slogPronadjen = !rs.isEmpty();
		SMTP_HOST_NAME = slogPronadjen ? rs.getStringAtCol("HOST") : "";
		SMTP_AUTH_USER = slogPronadjen ? rs.getStringAtCol("KORISNIK") : "";
		SMTP_AUTH_PWD = slogPronadjen ? rs.getStringAtCol("SIFRA") : "";
		if (!slogPronadjen){
			JOptionPane.showMessageDialog(null, "Nisu pronadjene postavke mail-a za preduzece. Izvrsite postavke mail-a. ");
			MailServis form = new MailServis(application);
			application.showFrame(form);
		}
	}
	
	protected void layoutComponentsWest(Container aContainer) {
			
		}
		protected void layoutComponentsEast(Container aContainer) {
		}
	
	/**
	 * The four single-line rows share a 4x1 grid at the panel's centre, and the message area sits
	 * below them in its own 1x1 grid.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel unos=createBorderPane();
		JPanel tekstFild=createGridPane(4, 1);
		JPanel tekstBox=createGridPane(1, 1);
		JPanel row=null;
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 57));
		row.add(txtSifraKomitenta);
		row.add(txtKomitentNatpis);
		tekstFild.add(row);

		row=createFlowPane();
		row.add(SwingUtil.createJLabel("E-mail:", 57));
		row.add(txtKomitentEmail);
		tekstFild.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Naslov:", 57));
		row.add(txtNaslovPoruke);
		tekstFild.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Prilog:", 57));
		row.add(txtLokacijaPriloga);
		
		JButton dugme=createButton(new IconDoAction(this,"Izbor priloga      ", "izbor",""));
		dugme.setFocusable(false);
		row.add(dugme);
		tekstFild.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Poruka:", 57));
		row.add(SwingUtil.areaInScrollPane(txtPoruka, 800, 310));
		tekstBox.add(row);

		
		
		unos.add(tekstFild,BorderLayout.CENTER);
		unos.add(tekstBox,BorderLayout.SOUTH);
		aContainer.add(unos);

	}
	
	/**
	 * The send button's handler does all the work of the form: it validates, sends, logs and
	 * reports to the user.
	 */
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content=createGridPane(1, 1);
		final JButton dugmeSlanjeEmaila = new JButton("Posaljite e-mail");
		dugmeSlanjeEmaila.setBackground(bojaDugmeta); 
		dugmeSlanjeEmaila.setFont(fontRadioButtona); 
		dugmeSlanjeEmaila.setForeground(bojaNatpisaDugmeta); 
		dugmeSlanjeEmaila.setHorizontalAlignment(SwingConstants.CENTER);
		ActionListener dugmePritisnuto = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				SystemOut.println("dugme pritisnuto");
				saEkrana();
				// This check reads the raw text field, while the recipient used below is the
				// trimmed komitentEmail that saEkrana just copied.
				if (txtKomitentEmail.getText().length() == 0){
					JOptionPane.showMessageDialog(null, "Unesite adresu na koju želite poslati e-mail!");
					SwingUtil.setFocusTo(txtKomitentEmail, true);
				}
				else{
					SystemOut.println("llllllllllllllllllllllllllllllllllllllllllllllllllll"+lokacijaPriloga);
					//ovde ide slanje mail-a
					
					try{
					String to = komitentEmail;
					String tekstPoruke = poruka;
					String fileAttachment = lokacijaPriloga;
					SystemOut.println("LOKACIJA PRILOGAAAA"+lokacijaPriloga);
					
					// TLS is switched on by STARTTLS after a plain connection on port 587, and
					// auth=true makes the session call the authenticator below.
					Properties props = new Properties();
					props.put("mail.smtp.host", SMTP_HOST_NAME);
					props.put("mail.smtp.starttls.enable", "true");
					props.put("mail.smtp.port", "587");// for STARTTLS we use port 587
					props.put("mail.smtp.auth", "true");
					props.put("mail.smtp.ssl", "true");
					// The credentials are read from the SMTP fields at the moment of
					// authentication, so they reflect whatever onShow last loaded.
					class SMTPAuthenticator extends javax.mail.Authenticator {
					    public PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(SMTP_AUTH_USER, SMTP_AUTH_PWD);
						}
					    }
					
					Authenticator auth = new SMTPAuthenticator();
					Session session = Session.getInstance(props, auth);
					
					// The sender is a fixed address and does not come from the mailservis
					// settings.
					MimeMessage message = new MimeMessage(session);
					message.setFrom(new InternetAddress("posiljalac@mail.example"));
					message.addRecipient(Message.RecipientType.TO,	new InternetAddress(to));
					message.setSubject(naslovPoruke);
					
					// Create the message part 
					MimeBodyPart messageBodyPart = new MimeBodyPart();
					// The first body part is always the plain message text, so a mail without an
					// attachment is still multipart with one part.
					messageBodyPart.setText(tekstPoruke);
		
					// Create a multipart message
					Multipart multipart = new MimeMultipart();
					multipart.addBodyPart(messageBodyPart);
					
					// Part two is attachment
					if (txtLokacijaPriloga.getText().length() != 0){
					messageBodyPart = new MimeBodyPart();
					DataSource source = new FileDataSource(fileAttachment);
					messageBodyPart.setDataHandler(new DataHandler(source));
					messageBodyPart.setFileName(fileAttachment);
					multipart.addBodyPart(messageBodyPart);
					}
					// Put parts in message
					message.setContent(multipart);
					Transport.send(message);
					// Reached only when Transport.send returned without an exception, so a failed
					// send leaves no row in the mail table.
					// komtid is looked up again from the client code read at send time.
					dodajUslov("SIFRA", sifraKomitenta);
					// Re-reading komt here keeps komtid tied to the code read at send time, even
					// when the user never left the title field.
					CursorTableModel rs = readTab("komt");
					komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					dodajUslov("VREME", new Date());
					dodajUpis("KOMTID", komtid);
					dodajUpis("MAIL", komitentEmail);
					dodajUpis("NASLOV", naslovPoruke);
					dodajUpis("LOKACIJAPRILOGA", lokacijaPriloga);
					dodajUpis("PORUKA", poruka);
					dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
					dodajUpis("KORISNIK", Procedure.sifra_korisnika);
					boolean result = insertTab("mail");
					SystemOut.println("proslooooooooooooooooooooooo mail -"+result);
					JOptionPane.showMessageDialog(null, "Slanje mail-a uspješno obavljeno.");
					SystemOut.println("Uspjesno poslat mail...");
					
					}catch (Exception e){
						e.printStackTrace();
						JOptionPane.showMessageDialog(null, "Slanje mail-a nije obavljeno!!! Proverite podesavanja ili pozovite programera.");
						SystemOut.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAaa\n"+e.getMessage());
						}					
				}
			}
				
		};
		dugmeSlanjeEmaila.addActionListener(dugmePritisnuto);
		content.add(dugmeSlanjeEmaila);
		aContainer.add(content);
	}
    @Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aReport.equalsIgnoreCase("izbor")) {   
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(),
					lokacijaPriloga, false);
			if(ifd.execute()) {
				// Slashes of the chosen file become the system's separator.
				txtLokacijaPriloga.setText(ifd.izabraniFajl().replace('/', File.separatorChar));  
				SwingUtil.setFocusTo(txtPoruka, true);
			}
			return;
		}
	}
	
	/**
	 * Every caller gets fresh values this way, because each field is re-read and trimmed on each
	 * call and no stale copy survives between the validation and the send.
	 */
	public void saEkrana() {
		sifraKomitenta = NumberUtil.strToIntDef(txtSifraKomitenta.getText().trim(), 0);
		komitentEmail = txtKomitentEmail.getText().trim();
		naslovPoruke = txtNaslovPoruke.getText().trim();
		poruka = txtPoruka.getText().trim();
		lokacijaPriloga = TextUtil.nullIfEmpty(txtLokacijaPriloga.getText().trim());
	}
	
	/**
	 * The order of the checks is significant. Leaving the code field or the e-mail field always
	 * passes, and every field after them fails while the e-mail text is empty, which returns focus
	 * to the e-mail field. Leaving the title field also looks up komtid for the current code. With
	 * an e-mail present, every other control passes.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifraKomitenta) return true;
		saEkrana();

		if (aControl == txtKomitentEmail) return true;		
		if (txtKomitentEmail.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite E-mail adresu na koju želite poslati poruku.", "Neispravan unos",JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtKomitentEmail, true);
			return false;
			}

		if (aControl == txtNaslovPoruke) {
			dodajUslov("SIFRA", sifraKomitenta);
			CursorTableModel rs=readTab("komt");
			komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		return true;  
			}

		if (aControl == txtPoruka) return true;
		if (aControl == txtLokacijaPriloga) return true;
		
		return true;
		}

	}
