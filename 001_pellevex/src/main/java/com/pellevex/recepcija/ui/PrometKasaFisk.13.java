package com.pellevex.recepcija.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Kasa entry form over the promet header table and the promets item table. The fields hold the
 * open document (sklaid, godina, izlaz_kasa, dok, prometid) and the item last looked up.
 */
public class PrometKasaFisk extends PrometFrame {

	private String TABELA = "promet";
	private String TABELAS = "promets ";
	
	
	private String izlaz_kasa = "";
	private int dok = 0;
	private Date datum_kasa = null;
	
	
	
	private int sifran = 0;
	private String nomenNaziv="";
	private double malcen = 0, pdv = 0, zalihe = 0, kompak = 0;
	private String jm = "", proizvod="";
	private double bod = 0;
	
	private int sklaid = 0;
	private int veznoid = 0;
	private int prsid = 0;
	private int prometid = 0;
	private String serija ="";
	
	private double ukSaldo=0;
	private int godina = 0;
	double noviSaldoKupac = 0;
	private int kupacId = 0;
	double trenutniSaldoKupac = 0;
	
	/**
	 * Up to ten size slots. vel* holds the slot name and v*_zal the stock for that slot. An empty
	 * name hides the slot on screen.
	 */
	private String vel1="",vel2="",vel3="",vel4="",vel5="",vel6="",vel7="";
	private double v1_zal=0,v2_zal=0,v3_zal=0,v4_zal=0,v5_zal=0,v6_zal=0,v7_zal=0;
	private double v8_zal=0,v9_zal=0,v10_zal=0;
	boolean opcija_multilevel = false;

	private JTextField txtPdv,txtBar, txtSifran, txtSifranNatpis, txtSifranJedMj, txtSifranKompak, txtCena, txtZalihe;
	private JTextField txtKol1,txtKol2,txtKol3,txtKol4,txtKol5,txtKol6,txtKol7,txtKol8,txtKol9,txtKol10;
	private JTextField txtVel1,txtVel2,txtVel3,txtVel4,txtVel5,txtVel6,txtVel7,txtVel8,txtVel9,txtVel10;
	private JTextField txtSaldo,txtSaldoBodova,txtSaldoTezine,txtRabat, txtBod,txtV1_Zal;
	private JLabelShadow txtSaldo1;
	private JTextField txtV2_Zal,txtV3_Zal,txtV4_Zal,txtV5_Zal,txtV6_Zal,txtV7_Zal;
	private JTextField txtV8_Zal,txtV9_Zal,txtV10_Zal;
	private String vel8="",vel9="",vel10="";
	private JLabel labelZal,labelKol,labelVel;
	
	boolean opcija_velicina = false;
	boolean opcijaKasaNivelacija = false;

	
	/**
	 * Fills the item fields from the last lookup. Every field is blanked when spoljnaPronadjena is
	 * false.
	 */
	public void naEkranTab2() {

		
		if (opcija_velicina) {
			txtVel1.setText((spoljnaPronadjena) ? vel1+"" : "");
			txtVel2.setText((spoljnaPronadjena) ? vel2+"" : "");
			txtVel3.setText((spoljnaPronadjena) ? vel3+"" : "");
			txtVel4.setText((spoljnaPronadjena) ? vel4+"" : "");
			txtVel5.setText((spoljnaPronadjena) ? vel5+"" : "");
			txtVel6.setText((spoljnaPronadjena) ? vel6+"" : "");
			txtVel7.setText((spoljnaPronadjena) ? vel7+"" : "");
			txtVel8.setText((spoljnaPronadjena) ? vel8+"" : "");
			txtVel9.setText((spoljnaPronadjena) ? vel9+"" : "");
			txtVel10.setText((spoljnaPronadjena) ? vel10+"" : "");
			
			txtV1_Zal.setText((spoljnaPronadjena) ? v1_zal+"" :"");
			txtV2_Zal.setText((spoljnaPronadjena) ? v2_zal+"" :"");
			txtV3_Zal.setText((spoljnaPronadjena) ? v3_zal+"" :"");
			txtV4_Zal.setText((spoljnaPronadjena) ? v4_zal+"" :"");
			txtV5_Zal.setText((spoljnaPronadjena) ? v5_zal+"" :"");
			txtV6_Zal.setText((spoljnaPronadjena) ? v6_zal+"" :"");
			txtV7_Zal.setText((spoljnaPronadjena) ? v7_zal+"" :"");
			txtV8_Zal.setText((spoljnaPronadjena) ? v8_zal+"" :"");
			txtV9_Zal.setText((spoljnaPronadjena) ? v9_zal+"" :"");
			txtV10_Zal.setText((spoljnaPronadjena) ? v10_zal+"" :"");

			
			// Each slot's name, quantity and stock fields are shown only when the slot name is
			// non-empty. The vel strings must never be null here.
			if(vel10.length() == 0){
				txtVel10.setVisible(false);
				txtKol10.setVisible(false);
				txtV10_Zal.setVisible(false);
			} else{
				txtVel10.setVisible(true);
				txtKol10.setVisible(true);
				txtV10_Zal.setVisible(true);
			}
			
			if(vel1.length() == 0){
				txtVel1.setVisible(false);
				txtKol1.setVisible(false);
				txtV1_Zal.setVisible(false);
			} else{
				txtVel1.setVisible(true);
				txtKol1.setVisible(true);
				txtV1_Zal.setVisible(true);
			}
			
			if(vel2.length() == 0){
				txtVel2.setVisible(false);
				txtKol2.setVisible(false);
				txtV2_Zal.setVisible(false);
			}else{
				txtVel2.setVisible(true);
				txtKol2.setVisible(true);
				txtV2_Zal.setVisible(true);
			}
			
			if(vel3.length() == 0){
				txtVel3.setVisible(false);
				txtKol3.setVisible(false);
				txtV3_Zal.setVisible(false);
			}else{
				txtVel3.setVisible(true);
				txtKol3.setVisible(true);
				txtV3_Zal.setVisible(true);
			}
			
			if(vel4.length() == 0){
				txtVel4.setVisible(false);
				txtKol4.setVisible(false);
				txtV4_Zal.setVisible(false);
			} else{
				txtVel4.setVisible(true);
				txtKol4.setVisible(true);
				txtV4_Zal.setVisible(true);
			}
			
			if(vel5.length() == 0){
				txtVel5.setVisible(false);
				txtKol5.setVisible(false);
				txtV5_Zal.setVisible(false);
			} else{
				txtVel5.setVisible(true);
				txtKol5.setVisible(true);
				txtV5_Zal.setVisible(true);
			}
			
			if(vel6.length() == 0){
				txtVel6.setVisible(false);
				txtKol6.setVisible(false);
				txtV6_Zal.setVisible(false);
			} else{
				txtVel6.setVisible(true);
				txtKol6.setVisible(true);
				txtV6_Zal.setVisible(true);
			}
			
			if(vel7.length() == 0){
				txtVel7.setVisible(false);
				txtKol7.setVisible(false);
				txtV7_Zal.setVisible(false);
			} else{
				txtVel7.setVisible(true);
				txtKol7.setVisible(true);
				txtV7_Zal.setVisible(true);
			}
			
			if(vel8.length() == 0){
				txtVel8.setVisible(false);
				txtKol8.setVisible(false);
				txtV8_Zal.setVisible(false);
			} else{
				txtVel8.setVisible(true);
				txtKol8.setVisible(true);
				txtV8_Zal.setVisible(true);
			}
			
			if(vel9.length() == 0){
				txtVel9.setVisible(false);
				txtKol9.setVisible(false);
				txtV9_Zal.setVisible(false);
			} else{
				txtVel9.setVisible(true);
				txtKol9.setVisible(true);
				txtV9_Zal.setVisible(true);
			}

			// The column headers are hidden only when all ten slots are hidden.
			if (!txtVel1.isVisible() && !txtVel2.isVisible()
					&& !txtVel3.isVisible() && !txtVel4.isVisible()
					&& !txtVel5.isVisible() && !txtVel6.isVisible()
					&& !txtVel7.isVisible() && !txtVel8.isVisible()
					&& !txtVel9.isVisible() && !txtVel10.isVisible()) {
				labelVel.setVisible(false);
				labelKol.setVisible(false);
				labelZal.setVisible(false);
			} else {
				labelVel.setVisible(true);
				labelKol.setVisible(true);
				labelZal.setVisible(true);
			}
		}
		
		// The barcode field is overwritten with the item code only for items with a serija while
		// Opcije.serija is on. A code of 0 leaves it empty.
		if(serija.length() != 0 && Opcije.serija){
			txtBar.setText((sifran != 0) ? sifran+"" : "");
		}

		txtCena.setText((spoljnaPronadjena) ? malcen+"" : "");
		txtSifranNatpis.setText((spoljnaPronadjena) ? nomenNaziv+"" : "");
		txtSifranKompak.setText((spoljnaPronadjena) ? kompak+"" : "");
		
		if (opcija_multilevel) {
			txtBod.setText((spoljnaPronadjena) ? bod + "" : "");
		}

		txtSifranJedMj.setText((spoljnaPronadjena) ? jm+"" : "");
		txtPdv.setText((spoljnaPronadjena) ? pdv+"" : "");
		txtZalihe.setText((spoljnaPronadjena) ? zalihe+"" : "");
		txtSifran.setText((spoljnaPronadjena) ? sifran+"" : "");
		SystemOut.println("--------proizvod--------"+proizvod);
		// The price is editable only for proizvod "U", in any letter case.
		txtCena.setEditable(proizvod.equalsIgnoreCase("U")?true:false);
		txtCena.setFocusable(proizvod.equalsIgnoreCase("U")?true:false);
		
	    
		
	    // kada je parametar ukljucen moze se unijeti cena i na KASA obrascu
		dodajUslov("SIFRA",103);
		CursorTableModel opcpom_kasacena = readTab("opcijepom");
	    // The cash-register option 103 can only widen the rule above, never narrow it. With no
	    // option row the price stays as set. If OPIS has text, the price is editable only when
	    // OPIS holds ".<sklaid>.", e.g. sklaid 7 matches ".3.7.12." but not ".17.". If OPIS is
	    // empty, the OPCIJA flag decides for every store.
	    boolean kasacena = !opcpom_kasacena.isEmpty()?opcpom_kasacena.getStringAtCol("OPIS").trim().length() > 0 ?opcpom_kasacena.getStringAtCol("OPIS").contains("." + sklaid + "."):opcpom_kasacena.getBoolEunAtCol("OPCIJA") : false;
		if (kasacena) {
			txtCena.setEditable(true);
			txtCena.setFocusable(true);
		}
		
		txtCena.selectAll();
		
	}
	
	/**
	 * Reloads the document totals. Discount, points and weight totals come from the same query,
	 * and points and weight only with the multilevel option.
	 */
	@Override
	public void podesiSaldo() {

		// The GODINA placeholder exists only when Opcije.viseGodina is set. The parameter list
		// below must follow the same order: SKLAID, optional GODINA, VRPROM, DOK. SALDO1 is the
		// net total, e.g. SALDO 100.00 and RABAT 12.50 give 87.50.
		String SQL_SALDO = "select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT, ROUND(SUM(PS.IZNMALD)-SUM(PS.IZNOSRAB),2) as SALDO1"
				+ (opcija_multilevel ? ",sum(ROUND((PS.KOL*PS.BOD),2)) as SALDO_BODOVA,(ROUND(sum(PS.KOL*N.TEZINA),2)) as SALDO_TEZINE "
						: "")
				+ " FROM "
				+ TABELA
				+ " as P "
				+ " LEFT OUTER JOIN "+ TABELAS + " AS PS on P.ID=PS.PROMETID "
				+ (opcija_multilevel ? "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"
						: "")
				+ " where P.SKLAID=? "+(Opcije.viseGodina? " AND GODINA=? " : "")+"  and P.VRPROM=? and P.DOK=? " + " order by PS.RBR";

		ArrayList<Object> paramssaldo = new ArrayList<Object>();
		paramssaldo.add(new Integer(sklaid));
		if(Opcije.viseGodina){
			paramssaldo.add(new Integer((godina)));
		}
		paramssaldo.add(new String(izlaz_kasa));
		paramssaldo.add(new Integer(dok));
		CursorTableModel rs = null;
		rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
		boolean result = (!rs.isEmpty());
		txtSaldo.setText((result) ? rs.getDoubleAtCol("SALDO") + "" : "");
		txtRabat.setText((result) ? rs.getDoubleAtCol("RABAT") + "" : "");
		ukSaldo = (result) ? rs.getDoubleAtCol("SALDO1") : 0; 
		if (opcija_multilevel) {
			txtSaldoBodova.setText((result) ? rs.getDoubleAtCol("SALDO_BODOVA")
					+ "" : "");
			txtSaldoTezine
					.setText((result) ? rs.getDoubleAtCol("SALDO_TEZINE") + ""
							: "");
		}
		SystemOut.println("*******podesiSaldo1**"+rs.getDoubleAtCol("SALDO1"));
		SystemOut.println("*******podesiSaldo1*ukSaldo*"+ukSaldo);
		   // This overwrites the value set above. With Opcije.rabat_cena the gross SALDO is used,
		   // otherwise the net SALDO1. It is 0 when no row comes back.
		   ukSaldo =	(result)?Opcije.rabat_cena?rs.getDoubleAtCol("SALDO"):rs.getDoubleAtCol("SALDO1"):0;
		   // A document with no promets rows sums to NULL through the LEFT JOIN, so txtSaldo1
		   // keeps its previous text in that case.
		   if(result && rs.getValueAt("SALDO1")!=null){
		   txtSaldo1.setText(result?NumberUtil.formatNumber(rs.getDoubleAtCol("SALDO1")):"");
		   }

		}
	
	/**
	 * Removes every item row of the open document that passes the stock check. It also adjusts the
	 * customer balance under option 31 and clears the linked nivelacija and PU/PI documents. It
	 * returns false when the document has no rows.
	 */
	public boolean brisanjeDok() {
		boolean kasaKupac = false;
		double kasaKupacKredit = 0;
		dodajUslov("SIFRA",31);
		CursorTableModel opcpom_kasa_kupac = readTab("opcijepom");
			          kasaKupac =	!opcpom_kasa_kupac.isEmpty()?opcpom_kasa_kupac.getBoolEunAtCol("OPCIJA") : false;
		              kasaKupacKredit = !opcpom_kasa_kupac.isEmpty()?opcpom_kasa_kupac.getDoubleAtCol("IZNOS") : 0;
	    // Deletion is refused when option 31 is on with a non-zero IZNOS and provjera reports
	    // kasakredit for this document. Nothing has been changed at this point.
	    if(kasaKupac && kasaKupacKredit != 0 && provjera("kasakredit","PROMETID",prometid)){
		  SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati dokument na kojem postoji kredit!");
		return false;
		}
		// kontrola u vezi nivelacije
		int NI_dok=0;
		// NI_DOK is read before the item rows go, because the linked nivelacija document is looked
		// up with it further down.
		if(opcijaKasaNivelacija ){
		dodajUslov("ID", prometid);
		CursorTableModel rs1 =  findCol(TABELA,"NI_DOK");
		NI_dok = !rs1.isEmpty()?rs1.getIntAtCol("NI_DOK") :0;
		}
		int rbrW = 0;
		dodajUslov("PROMETID", prometid);
		CursorTableModel rs = readTab(TABELAS);
		boolean result = (!rs.isEmpty());
		// A document without item rows returns false before any row, customer or linked document
		// is touched.
		if (!result) {
			return false;
		}
		Vector<String> kolone = new Vector<String>();
		kolone.add("RBR");
		kolone.add("NABCEN");
		CursorTableModel pom_brisi =  new CursorTableModel(kolone);
		for (int i = 0; i < rs.getRowCount(); i++) {

			rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
			int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
			double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0d;
			double nabcenW = result ? rs.getDoubleAtCol(i, "NABCEN") : 0d;
			double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0d;
			double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0d;
			double iznosrabW = result ? rs.getDoubleAtCol(i, "IZNOSRAB") : 0d;

			// Stock is checked per row with mode "B" before anything is removed. A row that fails
			// stays in place and the loop goes on with the next row.
			result = Procedure.lagerKontrola(this, sklaid,
					godina, prsid, sifranW, izlaz_kasa, kolW, izndW, iznmaldW,
					"B");

			if (result) {
				Vector<Object> red = new Vector<Object>();
				red.add(rbrW);
				red.add(nabcenW);
				pom_brisi.addRow(red);
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR",rbrW);
				dodajUpis("SIFKOR",(Procedure.kor_javna));
				result = insertTab(TABELAS);
				// uslovi su isti za update i delete;
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", rbrW);
				result = deleteTab(TABELAS);
				/************* OVO SE ODNOSI NA OPCIJU USLOV KASA KUPAC ************************/
				if(kasaKupac){
					// The customer balance drops by the net row amount, e.g. IZNMALD 50 and
					// IZNOSRAB 5 lower it by 45. One kupacpromet entry is written per removed row.
					noviSaldoKupac -= iznmaldW - iznosrabW;
					trenutniSaldoKupac -= iznmaldW - iznosrabW;
					dodajUslov("ID",kupacId);
					dodajUpis("SALDO",noviSaldoKupac);
					result = insertTab("kupac");
					dodajUslov("SKLAID", sklaid);
					dodajUslov("VRPROM", izlaz_kasa);
					dodajUslov("DOK", dok);
					dodajUslov("PRSID", prsid);
					dodajUpis("KUPACID", kupacId);
					dodajUpis("PROMETID", prometid);
					// A missing document date is stored as 01.01.0001.
					dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
					dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac, 2));
					insertTab("kupacpromet");
				}
			}
		}
		// OVDJE BRISEM I NIVELACIJU
		if(opcijaKasaNivelacija &&  NI_dok !=0){
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", NI_dok);
			dodajUslov("PRSID", prsid);
			rs = readTab("promet");
			SystemOut.println("nivelacije--------5**************"+izlaz_kasa);
			int promIdNi = !rs.isEmpty()? rs.getIntAtCol("ID") : 0; 
			dodajUslov("PROMETID", promIdNi);
			CursorTableModel rs1 = readTab("promets");
			boolean resultAt = (!rs1.isEmpty());
			if(promIdNi != 0 && resultAt){
				for (int j=0;j < rs1.getRowCount();j++){
					SystemOut.println("nivelacije--------6**************"+izlaz_kasa);
					dodajUslov("PROMETID", promIdNi);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					dodajUpis("SIFKOR", (Procedure.kor_javna));
					result = insertTab("promets");
					SystemOut.println("nivelacije--------7**************"+izlaz_kasa);
					// uslovi su isti za update i delete;
					dodajUslov("PROMETID", promIdNi);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					result = deleteTab("promets");
				}
			}
		}
		// multilevel
		if (opcija_multilevel && veznoid != 0) {
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina){
			dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "PU");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", veznoid);
			rs = readTab("promet");
			int promIdPU = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;			
			dodajUslov("PROMETID", promIdPU);
			CursorTableModel rs1 = readTab("promets");
			boolean resultAt = (!rs1.isEmpty());
			
			if(promIdPU != 0 && resultAt){
				for (int j=0;j < rs1.getRowCount();j++){
					dodajUslov("PROMETID", promIdPU);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					dodajUpis("SIFKOR", (Procedure.kor_javna));
					result = insertTab("promets");
					// uslovi su isti za update i delete;
					dodajUslov("PROMETID", promIdPU);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					result = deleteTab("promets");
				}
			}
			dodajUslov("SKLAID", veznoid);
			if(Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", "PI");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", sklaid);
			rs = readTab("promet");
			int promIdPI = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;	
			dodajUslov("PROMETID", promIdPI);
			rs1 = readTab("promets");
			resultAt = (!rs1.isEmpty());
			
			if(promIdPI != 0 && resultAt){
							
				for (int j=0;j < rs1.getRowCount();j++){
					dodajUslov("PROMETID", promIdPI);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					dodajUpis("SIFKOR", (Procedure.kor_javna));
					result = insertTab("promets");
					// uslovi su isti za update i delete;
					dodajUslov("PROMETID", promIdPI);
					dodajUslov("RBR", rs1.getIntAtCol(j, "RBR" ));
					result = deleteTab("promets");
				}
				return result;
			}
		}
		
		
		return result;
	}

}
