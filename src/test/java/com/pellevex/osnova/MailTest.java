package com.pellevex.osnova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellevex.Proba;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.ui.MailServis;
import com.pellevex.osnova.registri.SlanjeElektronskePosteSaPrilogom;
import com.pellevex.recepcija.RecepcijaApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The mail jobs of the Program menu, for a second company (5001): the mail settings are saved and
 * read again, and a mail with an attachment goes through SMTP to the host of the settings, here a
 * local SMTP sink.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MailTest extends Proba {

	/** What the sink received after DATA, up to the closing dot. */
	private static final StringBuffer primljeno = new StringBuffer();

	@BeforeClass
	public static void start() throws Exception {
		pokreni(() -> RecepcijaApp.main(new String[0]));
		// Rows of 5001 left from an earlier run are deleted before the insert, so the new pred row
		// cannot clash with an old one.
		sql("delete from pred where SIFRA = 5001");
		sql("delete from mailservis where SIFRAP = 5001");
		sql("delete from mail where SIFRAP = 5001");
		sql("insert into pred (SIFRA, NAZIV) values (5001, 'Proba pošta 5001')");
		// The handler picks the entry whose text starts with "5001 - ". The space and dash after
		// the code keep "50010 - ..." from matching, because its fifth character is 0 and not a
		// space.
		dijalog = d -> {
			JComboBox<?> c = nadji(d, JComboBox.class).get(0);
			for (int i = 0; i < c.getItemCount(); i++)
				if (c.getItemAt(i).toString().startsWith("5001 - "))
					c.setSelectedIndex(i);
			dugme(d, "U redu").doClick();
		};
		komanda("select.company");
		// Every later query with SIFRAP = 5001 depends on this company switch having taken effect.
		assertEquals(5001, Procedure.sifra_preduzeca);
	}

	@AfterClass
	public static void kraj() {
		// Both mail tables are emptied for 5001 before its pred row goes.
		sql("delete from mailservis where SIFRAP = 5001");
		sql("delete from mail where SIFRAP = 5001");
		sql("delete from pred where SIFRA = 5001");
	}

	/** A minimal SMTP server on aHost:aPort (a loopback address) that takes one mail. */
	private static ServerSocket smtpSink(String aHost, int aPort) throws Exception {
		ServerSocket ss = new ServerSocket(aPort, 1, InetAddress.getByName(aHost));
		// One connection is served. The sink greets with 220 and answers each command line with
		// 250. On DATA it answers 354 and copies the lines into primljeno.
		Thread t = new Thread(() -> {
			try (Socket s = ss.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
				out.print("220 sink\r\n");
				out.flush();
				for (String l; (l = in.readLine()) != null;) {
					String k = l.toUpperCase();
					if (k.startsWith("DATA")) {
						out.print("354 kraj sa .\r\n");
						out.flush();
						// Body lines up to the lone dot are stored without the dot. The 250 below
						// then acknowledges the whole message.
						while (!(l = in.readLine()).equals("."))
							primljeno.append(l).append('\n');
					} else if (k.startsWith("QUIT")) {
						out.print("221 kraj\r\n");
						out.flush();
						break;
					}
					out.print("250 OK\r\n");
					out.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "smtp");
		// As a daemon, a sink that never gets a client does not keep the JVM alive. Closing ss in
		// the caller's try-with-resources makes accept throw, and the catch above prints that
		// exception.
		t.setDaemon(true);
		t.start();
		return ss;
	}

	@Test
	public void a_postavkeSeUpisujuIPonovoCitaju() throws Exception {
		JInternalFrame f = komanda("mail.mail_postavke");
		assertTrue(f instanceof MailServis);
		unesi(f, "txtHost", "127.0.0.1", "txtKorisnik", "recepcija@proba.test", "txtSifra", "tajna5000");
		pritisni(f, "Upis    ");
		// The last entry of poruke is the message the save showed.
		assertEquals("Postavke uspješno postavljene.", poruke.get(poruke.size() - 1));
		// The stored host proves the save reached table mailservis under the selected company.
		assertEquals("127.0.0.1", upit("select HOST from mailservis where SIFRAP = 5001").getStringAtCol("HOST"));
		komanda("frame.close");

		// A fresh form must show the three stored values, not values left in memory by the first
		// form.
		f = komanda("mail.mail_postavke");
		assertEquals("127.0.0.1", ((JTextComponent) polje(f, "txtHost")).getText());
		assertEquals("recepcija@proba.test", ((JTextComponent) polje(f, "txtKorisnik")).getText());
		assertEquals("tajna5000", ((JTextComponent) polje(f, "txtSifra")).getText());
		komanda("frame.close");
	}

	/** Sends a mail with aPrilog attached through the mail form, as the user does. */
	private static void posalji(File aPrilog) throws Exception {
		JInternalFrame f = komanda("mail.mail_slanje");
		assertTrue(f instanceof SlanjeElektronskePosteSaPrilogom);
		// the attachment is chosen with the button beside its field; the form then moves on
		dijalog = d -> {
			JFileChooser fc = nadji(d, JFileChooser.class).get(0);
			fc.setSelectedFile(aPrilog);
			fc.approveSelection();
		};
		// Every button whose action is an IconDoAction is clicked. On this form that opens the
		// attachment chooser.
		for (AbstractButton b : nadji(f, AbstractButton.class))
			if (b.getAction() instanceof IconDoAction)
				naEdt(b::doClick);
		assertEquals(aPrilog.getAbsolutePath(), ((JTextField) polje(f, "txtLokacijaPriloga")).getText());
		// the form then moves to the message; leaving the (empty) client code clears the
		// address, so it is typed after that
		JTextComponent tekst = polje(f, "txtPoruka");
		// Waits at most 3 s (30 × 100 ms) for the form to move focus to txtPoruka, then 300 ms
		// more. No assertion fails if the focus never arrives.
		for (int i = 0; i < 30 && !tekst.isFocusOwner(); i++)
			Thread.sleep(100);
		Thread.sleep(300);
		// The empty task only makes the test wait on naEdt before typing.
		naEdt(() -> {
		});
		// The address is typed only after the focus has moved past the client code, so that moving
		// on from that code cannot empty it.
		unesi(f, "txtKomitentEmail", "gost@proba.test", "txtNaslovPoruke", "Proba 5000", "txtPoruka", "Tekst poruke");
		pritisni(f, "Posaljite e-mail");
		assertEquals("Slanje mail-a uspješno obavljeno.", poruke.get(poruke.size() - 1));
		komanda("frame.close");
	}

	@Test
	public void b_mailSaPrilogomStizeNaServer() throws Exception {
		File prilog = File.createTempFile("prilog5000", ".txt");
		Files.write(prilog.toPath(), "Sadrzaj priloga 5000".getBytes("UTF-8"));
		// the code sends through port 587 of the host in the settings
		try (ServerSocket ss = smtpSink("127.0.0.1", 587)) {
			posalji(prilog);
			// primljeno holds only the DATA section, so the headers, the body and the attachment
			// must all appear in that text.
			String mail = primljeno.toString();
			assertTrue(mail, mail.contains("To: gost@proba.test"));
			assertTrue(mail, mail.contains("Subject: Proba 5000"));
			assertTrue(mail, mail.contains("Tekst poruke"));
			assertTrue(mail, mail.contains(prilog.getName()));
			assertTrue(mail, mail.contains("Sadrzaj priloga 5000"));
			// The mail row keeps the attachment's absolute path, the same text that was chosen in
			// the dialog.
			assertEquals(prilog.getAbsolutePath(),
					upit("select LOKACIJAPRILOGA from mail where SIFRAP = 5001 and MAIL = 'gost@proba.test'").getStringAtCol("LOKACIJAPRILOGA"));
		}
		// a host changed in the settings takes the next mail, without a restart
		JInternalFrame f = komanda("mail.mail_postavke");
		unesi(f, "txtHost", "127.0.0.2");
		pritisni(f, "Upis    ");
		komanda("frame.close");
		// The buffer is emptied so the check after the second send sees only the second mail.
		primljeno.setLength(0);
		try (ServerSocket ss = smtpSink("127.0.0.2", 587)) {
			posalji(prilog);
			assertTrue(primljeno.toString(), primljeno.toString().contains("Subject: Proba 5000"));
		} finally {
			// The temporary file is removed whether or not either send succeeded.
			prilog.delete();
		}
	}
}
