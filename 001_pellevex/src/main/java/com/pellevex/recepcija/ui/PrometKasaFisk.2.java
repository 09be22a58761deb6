package com.pellevex.recepcija.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;

public class PrometKasaFisk extends PrometFrame {

	private int smjena_kasa=0;
	private int sifras=0;
	private String g_r="";
	private String izlaz_kasa="";
	private int dok=0;
	private int kasa_sat=0;
	private int kasa_min=0;
	private Date valuta = null;
	private Date datum_kasa = null;
	private double malcen=0;
	private double iznosrab = 0;
	private double ukupno = 0;
	private double pdv = 0;
	private double izpdv = 0;
	private int sklaid=0;
	private int prometid=0;
	public static int prometid_recepcija=0;
	private int komtid=0;
	private double nabcen=0;
	private double nabiznos=0;
	private double razcen=0;
	private double iznrazd=0;
	private String serija="";
	private boolean krusik_kasa=false;
	private int	godina = 0;
	boolean kasaKupac = false;
	double kasaKupacKredit = 0;
	boolean opcija_multilevel = false;
	
	private javax.swing.JTextField txtSifras;
	private javax.swing.JTextField txtG_r;
	private javax.swing.JTextField txtDok;
	private javax.swing.JTextField txtKasa_sat;
	private javax.swing.JTextField txtSerija;
	private javax.swing.JLabel labelSerijski;
	private javax.swing.JLabel labelPrazan;
	private javax.swing.JLabel labelPrazan1;

	private DBTableModel mdlSpisak;
	
	boolean opcKasaFiskal = false;
	boolean opcKasaFiskalInit = false;
	boolean kasa_veresija = false;
	boolean opcija_velicina = false;
	boolean opcijaKasaNivelacija = false;
	
	private boolean fondSolidarnosti = false;

    /** Kreira promet kase i njegove stavke iz kursora obracuna. */
    public PrometKasaFisk(com.pellevex.basetools.Application aApp, int aSmjena, java.util.Date aDatum, CursorTableModel kursorObracun, int aSobaid, int aGostid, int aKomtid, int aSklaid, String aNacinPlacanja) {
    	super(aApp, 290);

    	godina = Procedure.godina_preduzeca;
    	
    	smjena_kasa = aSmjena;
    	// Rebuilds the date from its day, month and year as dd.MM.yyyy text, so any time of day in
    	// aDatum is dropped before it is stored as DPO and DPOR.
    	datum_kasa = Util.strToDate(TextUtil.padLeft(aDatum.getDate()+"", 2, "0") + "."
    			+ TextUtil.padLeft((aDatum.getMonth() + 1)+"", 2, "0")
    			+ "." + (aDatum.getYear() + 1900));
    	
    	SystemOut.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
		SystemOut.println(TextUtil.padLeft(aDatum.getDate()+"", 2, "0") + "."
				+ TextUtil.padLeft((aDatum.getMonth() + 1)+"", 2, "0") + "."
				+ (aDatum.getYear() + 1900));
    	
    	mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		// Fonts scale with Procedure.fh but never go below 9 points. For example, fh 0.5 gives 7,
		// raised to 9, in plain style. fh 1.2 gives bold 18 for rows, 16 for the header and a row
		// height of 30.
		if(Procedure.fh < 1){
			getTable().setFont(new java.awt.Font("SansSerif", 0, Math.max( (int)(Procedure.fh * 15), 9)));
			getTable().getTableHeader().setFont(new java.awt.Font("SansSerif", 0, Math.max( (int)(Procedure.fh * 14), 9)));
		}else{
			getTable().setFont(new java.awt.Font("SansSerif", 1, Math.max( (int)(Procedure.fh * 15), 9)));
			getTable().getTableHeader().setFont(new java.awt.Font("SansSerif", 1, Math.max( (int)(Procedure.fh * 14), 9)));
			getTable().setRowHeight(((int)(25 * Procedure.fh)));
		}
		
		dodajUslov("SIFRA",10);
        CursorTableModel opcpom = readTab("opcijepom");
        // Both fiscal flags start from the same option 10 value.
        opcKasaFiskal = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
        opcKasaFiskalInit = !opcpom.isEmpty() ? opcpom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		setTitle(opcKasaFiskal ? "Fiskalna Kasa recepcija" : "Kasa recepcija");
        
        if(!Opcije.serija)
        {
        	txtSerija.setVisible(false);
        	labelSerijski.setVisible(false);
        }
        else
        {
        	labelPrazan.setVisible(false);
        	labelPrazan1.setVisible(false);
        }
		
		lNaziv.setText( " SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "    " + "KORISNIK:"+" - " + Procedure.naziv_korisnika);
		
		dodajUslov("SIFRA",57);
		CursorTableModel opcpom_krusik = findCol("opcijepom","OPCIJA");
		krusik_kasa = !opcpom_krusik.isEmpty() ? opcpom_krusik.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		dodajUslov("SIFRA",125);
		CursorTableModel opcpom_veresija = findCol("opcijepom","OPCIJA");
		kasa_veresija = !opcpom_veresija.isEmpty() ? opcpom_veresija.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		dodajUslov("SIFRA",140);
		CursorTableModel opcijepom = findCol("opcijepom","OPCIJA");
		opcija_velicina = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		dodajUslov("SIFRA",31);
        CursorTableModel opcpom_kasa_kupac = readTab("opcijepom");
        kasaKupac = !opcpom_kasa_kupac.isEmpty() ? opcpom_kasa_kupac.getBoolEunAtCol("OPCIJA").booleanValue() : false;
        kasaKupacKredit = !opcpom_kasa_kupac.isEmpty() ? opcpom_kasa_kupac.getDoubleAtCol("IZNOS") : 0;
        
        dodajUslov("SIFRA",103);
		CursorTableModel opcpom_kasacena = readTab("opcijepom");
		boolean kasacena = !opcpom_kasacena.isEmpty() ? opcpom_kasacena.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		//Ovdje dobijamo opciju 103 "KASA NIVELACIJA"
		opcijaKasaNivelacija = kasacena ? (int)opcpom_kasacena.getDoubleAtCol("IZNOS") == 1 : false;
		
		dodajUslov("SIFRA",141);
		opcijepom = findCol("opcijepom","OPCIJA");
		opcija_multilevel = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		UnosFrame.dodajUslov("SIFRA",143);
		opcijepom = UnosFrame.readTab("opcijepom");
		fondSolidarnosti = !opcijepom.isEmpty() ? opcijepom.getBoolEunAtCol("OPCIJA").booleanValue() : false;
		
		sklaid = aSklaid;
		komtid = aKomtid;
		dodajUslov("ID", sklaid);
		CursorTableModel rs = findCol("skla", "VRSTA_SKLADISTA");
		String vrstaSkladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		
		// A client id marks the sale as R/IZ. With no client it is G/GR. VRPROM then selects which
		// document number series is used.
		if(komtid!=0){
			g_r = "R";
			izlaz_kasa = "IZ";
		}else{
			g_r = "G";
			izlaz_kasa = "GR";
		}
		
		// Parameter order must follow the placeholders: SKLAID, then GODINA only when several
		// years are kept, then VRPROM.
		java.util.ArrayList<Object> paramsDok = new java.util.ArrayList<Object>();
		paramsDok.add(sklaid);
		if(Opcije.viseGodina) paramsDok.add(godina);
		paramsDok.add(izlaz_kasa);
		com.pellevex.basetools.event.PrviSlobodanBrojListener.pronadji(txtDok, "PROMET"
				, "DOK"
				,
				" where  SKLAID=? AND " +
				(Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=? ",
				paramsDok,
				"DOK");
		// If the listener leaves no usable number, the next one is taken as MAX(DOK) + 1 for the
		// same warehouse, year and VRPROM.
		dok = NumberUtil.strToIntDefPrviSlobodan(txtDok.getText().trim(), 0);
		if (dok == 0) {
			dok = DataCollector.vratiKursorZa("SELECT MAX(DOK) + 1 AS DOK FROM promet WHERE SKLAID = ? AND " + 
					(Opcije.viseGodina ? " GODINA = ? AND " : "") +
					" VRPROM = ? ", paramsDok)
							.getIntAtCol("DOK");
		}
		
		valuta = new java.util.Date();
		// SMJENA is always stored as 1, whatever shift was shown in the title.
		smjena_kasa = 1;
		int gostID = aGostid;
		int sobaID = aSobaid;
		dodajUslov("ID", sobaID);
		CursorTableModel citanjeSobe = readTab("reg_soba");
		int soba = !citanjeSobe.isEmpty() ?  citanjeSobe.getIntAtCol("SIFRA") : 0;
	
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("DOK", dok);
	    		
		dodajUpis("DPO", datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
		dodajUpis("DPOR", datum_kasa);
		dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
		dodajUpis("KOMTID", komtid);
		dodajUpis("VOZILO", gostID);
		dodajUpis("RACUN", soba);
		dodajUpis("KARTICA", aNacinPlacanja);
		dodajUpis("SMJENA", smjena_kasa);
		dodajUpis("KASA_SAT", kasa_sat);
		dodajUpis("KASA_MIN", kasa_min);
		dodajUpis("G_R", g_r);
		boolean result = insertTab("promet");
		
		// The header is read back by the same key it was inserted with, to get its generated ID.
		dodajUslov("SKLAID", sklaid);
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("DOK", dok);
		rs = findCol("promet", "ID");
		result = !rs.isEmpty();
		// Without a header row no items are written and the window is neither packed nor filled.
		if(!result){
			return;
		}
		// The id is also kept in a static field so it can be reached outside this window.
		prometid = prometid_recepcija = result ? rs.getIntAtCol("ID") : 0;
		
		//Popunjavanje Promets tabele svim stavkama iz kursora obracuna
		for(int i=0; i < kursorObracun.getRowCount(); i++){
			
			// The gross line amount is price times quantity. For example, 12.00 × 10 gives 120.00.
			ukupno = kursorObracun.getDoubleAtCol(i, "CIJENA")*kursorObracun.getDoubleAtCol(i, "KOLICINA");
			pdv = kursorObracun.getDoubleAtCol(i, "PROCENAT");
			
			iznosrab = 0;
			
			// In M and Q warehouses the price already includes VAT, so VAT is taken out of it: 120
			// × 20 / 120 = 20. Elsewhere VAT is added on top: 120 × 20 / 100 = 24. The discount is
			// always 0 here, so both rabat_cena branches give the same result.
			if(Procedure.pred_pdv){
				//M i Q SKLADISTA
				if("M".equals(vrstaSkladista) || "Q".equals(vrstaSkladista)){
					if(Opcije.rabat_cena){
						izpdv = NumberUtil.round( ukupno * pdv / ( pdv + 100 ), 4);
					}else{
						izpdv = NumberUtil.round( (ukupno - iznosrab) * pdv / ( pdv + 100 ), 4);
					}
				}else{
				//NORMALNO SKLADISTE
					izpdv = NumberUtil.round( (ukupno - iznosrab) * pdv / 100, 4);
				}
			}else{//Prije PDV-a
				// Before VAT the computed tax is 0, but the PDV column below still receives the
				// line's PROCENAT.
				izpdv = 0;
				pdv = 0;
			}
			
			//CIJENA
			Procedure.cenaNomen(kursorObracun.getIntAtCol(i, "NOMENID"), sklaid, godina, vrstaSkladista);
			nabcen = Procedure.pom_nabavna_cena;
			//1. NABAVNA CIJENA
			//NORMALNO SKLADISTE
			if(!"M".equals(vrstaSkladista) && !"Q".equals(vrstaSkladista)){
				// When no purchase price is found, the selling price per unit is used instead, net
				// of VAT for M and Q. With a quantity of 0 this double division gives infinity or
				// NaN and throws no exception.
				if (nabcen == 0)
					nabcen = NumberUtil.round(ukupno / kursorObracun.getDoubleAtCol(i, "KOLICINA"), 3);
			}else{//M i Q SKLADISTA
				if (nabcen == 0.0)
					nabcen = NumberUtil.round( (ukupno-izpdv) / kursorObracun.getDoubleAtCol(i, "KOLICINA"), 3);
			}
			
			//2. NABAVNI IZNOS
			nabiznos = NumberUtil.round(nabcen * kursorObracun.getDoubleAtCol(i, "KOLICINA"), 2);
			//3. IZNOS RAZLIKE
			iznrazd = (malcen != 0.0) ? NumberUtil.round( (!"M".equals(vrstaSkladista) && !"Q".equals(vrstaSkladista)) ? (ukupno - nabiznos) : (ukupno - nabiznos - izpdv), 2) : 0;
			//4. RAZLIKA U CIJENI
			razcen = (malcen != 0.0) ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
			//promets.
			dodajUslov("PROMETID", prometid);
			// Each item is keyed by the header id and the line's RBR from the source cursor.
			dodajUslov("RBR", kursorObracun.getIntAtCol(i, "RBR"));
			dodajUpis("NOMENID", kursorObracun.getIntAtCol(i, "NOMENID"));
			dodajUpis("MALCEN", kursorObracun.getDoubleAtCol(i, "CIJENA"));
			dodajUpis("KOL", kursorObracun.getDoubleAtCol(i, "KOLICINA"));
			
			dodajUpis("IZND", nabiznos);
			dodajUpis("NABCEN", nabcen);
			dodajUpis("IZNMALD", ukupno);
			dodajUpis("IZNFAKT", 0);
			dodajUpis("RAZCEN", razcen);
			dodajUpis("IZNRAZD", iznrazd);
			dodajUpis("IZPDV", izpdv);
			dodajUpis("NOMENCEN", kursorObracun.getDoubleAtCol(i, "CIJENA"));
			dodajUpis("PDV", kursorObracun.getDoubleAtCol(i, "PROCENAT"));
			dodajUpis("POREZID", kursorObracun.getDoubleAtCol(i, "POREZID"));
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			dodajUpis("DATUM_U", new java.util.Date());
			
			result = insertTab("promets");
		}
		
		
		dodajUslov("ID",sklaid);
		CursorTableModel recepcija = findCol("skla","SIFRA");
		sifras = !recepcija.isEmpty() ? recepcija.getIntAtCol("SIFRA") : 0;
		// The window is packed before the fields are filled and focused.
		this.pack(); 
		SwingUtil.setFocusTo(txtSifras, true);
		txtSifras.setText(sifras+"");
		SwingUtil.setFocusTo(txtG_r, true);
		txtG_r.setText(g_r);
		txtDok.setText(dok+"");
		SwingUtil.setFocusTo(txtKasa_sat, true);
		
	}
}
