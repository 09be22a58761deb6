package com.pellevex.recepcija.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasaFisk extends PrometFrame
{
	private String TABELA = "promet";
	private String TABELAS = "promets ";
	private String izlaz_kasa ="";
	private int dok = 0;
	private Date datum_kasa = null;
	private int rbr = 0;
	private int sifran = 0;
	private double kol = 0;
	private double malcen = 0;
	private double rabvel = 0;
	private double iznosrab = 0;
	private double ukupno = 0;
	private double pdv = 0;
	private double izpdv = 0;
	private double bod = 0;
	private int sklaid = 0;
	private int veznoid = 0;
	private int prsid = 0;
	private int prometid = 0;
	private int nomenid = 0;
	private String serija = "";
	private int godina = 0;
	private double saldoKupac = 0;
	double noviSaldoKupac = 0;
	private int kupacId = 0;
	double trenutniSaldoKupac = 0;
	boolean kasaKupac = false;
	private double kol1 = 0;
	private double kol2 = 0;
	private double kol3 = 0;
	private double kol4 = 0;
	private double kol5 = 0;
	private double kol6 = 0;
	private double kol7 = 0;
	private double kol8 = 0;
	private double kol9 = 0;
	private double kol10 = 0;
	boolean opcija_multilevel = false;

	private JTextField txtRbr;
	private JTextField txtBar;
	private JTextField txtKol;

	private DBTableModel mdlSpisak;

	boolean opcija_velicina = false;

	boolean opcijaKasaNivelacija = false;

	public boolean brisanje()
	{
		//----------------------------------------------------------------------
		boolean result = false;
		//---------------------------------
		result = Procedure.lagerKontrola(this, sklaid, godina, 0,
				nomenid, izlaz_kasa, kol, malcen, 
				NumberUtil.round(malcen * kol, 2), "B");
		if(!result)
		{
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		//---------------------------------
		int NI_dok = 0;
		if(opcijaKasaNivelacija)
		{
			dodajUslov("ID", prometid);
			CursorTableModel rs1 = findCol(TABELA, "NI_DOK");
			// NI_DOK is read from the head row before any item is removed. 0 means no linked
			// price-change document, and the NI step is then skipped.
			NI_dok = !rs1.isEmpty() ?rs1.getIntAtCol("NI_DOK") : 0;
		}
		
		//---------------------------------
		//TABELAS
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		// SIFKOR is written on the item with the same PROMETID and RBR just before that item is
		// deleted.
		dodajUpis("SIFKOR", Procedure.kor_javna);
		result = insertTab(TABELAS);
		//--
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		result = deleteTab(TABELAS);
		
		//----------------------------------------------------------------------
		//----------------------------------------------------------------------
		if(kasaKupac)
		{
			// The new balance takes off the item's value net of its discount. For example, a
			// balance of 500 with ukupno 120 and iznosrab 20 gives 400.
			noviSaldoKupac = saldoKupac - (ukupno - iznosrab);
			dodajUslov("ID", kupacId);
			dodajUpis("SALDO", noviSaldoKupac);
			result = insertTab("kupac");
			//---------------------------------

			dodajUslov("SKLAID", sklaid);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", prsid);
			//
			dodajUpis("KUPACID", kupacId);
			dodajUpis("PROMETID", prometid);
			dodajUpis("DPO",
					datum_kasa == null ? Util.strToDate("01.01.0001") : datum_kasa);
			// This uses trenutniSaldoKupac, which citanjeStavke read from kupacpromet, and not
			// saldoKupac. It is rounded to 2 decimals.
			dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac - (ukupno - iznosrab),
					2));
			//

			insertTab("kupacpromet");
		}
		//----------------------------------------------------------------------
		//----------------------------------------------------------------------
		//Ako ukljuceni NIVELACIJE
		if(opcijaKasaNivelacija && NI_dok != 0)
		{
			dodajUslov("SKLAID", sklaid);
			// GODINA is a condition only when several years are kept.
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", NI_dok);
			dodajUslov("PRSID", prsid);
			CursorTableModel rs = readTab("promet");
			SystemOut.println("nivelacije--------5**************"+izlaz_kasa);
			int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if(promIdNi != 0)
			{
				SystemOut.println("nivelacije--------6**************"+izlaz_kasa);
				dodajUslov("PROMETID", promIdNi);
				dodajUslov("RBR", rbr);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("promets");
				SystemOut.println("nivelacije--------7**************"+izlaz_kasa);
				dodajUslov("PROMETID", promIdNi);
				dodajUslov("RBR", rbr);
				result = deleteTab("promets");
			}
		}
		//----------------------------------------------------------------------
		//----------------------------------------------------------------------
		if(opcija_multilevel && veznoid != 0)
		{
//			Tabele    VRPROM      MAGACINID     PRSID
//			promets   PU          1             2
//			promets   PI          2             1

			//PROMET - PU
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "PU");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", veznoid);
			CursorTableModel rs = readTab("promet");
			int promIdPU = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if(promIdPU != 0)
			{
				dodajUslov("PROMETID", promIdPU);
				dodajUslov("RBR", rbr);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("promets");
				SystemOut.println("nivelacije--------7**************"+izlaz_kasa);
				dodajUslov("PROMETID", promIdPU);
				dodajUslov("RBR", rbr);
				result = deleteTab("promets");
			}
			
			//PROMET - PI
			dodajUslov("SKLAID", veznoid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "PI");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", sklaid);
			rs = readTab("promet");
			int promIdPI = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if(promIdPI != 0)
			{
				dodajUslov("PROMETID", promIdPI);
				dodajUslov("RBR", rbr);
				dodajUpis("SIFKOR", Procedure.kor_javna);
				result = insertTab("promets");
				dodajUslov("PROMETID", promIdPI);
				dodajUslov("RBR", rbr);
				result = deleteTab("promets");
			}
		}

		// Only the last table call sets the returned value. Earlier results in this method are
		// replaced.
		return result;
	}

	//------------------------------------------------------
	public void posleUspeleAkcije()
	{
		SystemOut.println("--------posleUspeleAkcije***-->>>>");
		mdlSpisak.requery();
		podesiSaldo();
		stavkaPronadjena = false;
		naEkranStavku();
		
		spoljnaPronadjena = false;
		naEkranTab2();

		unosIspravanDo(txtRbr);
		// Focus is moved through the fields in order. It ends on txtKol when that text is longer
		// than six characters, and on txtBar otherwise.
		if(txtKol.getText().trim().length() > 6)
		{
			SwingUtil.setFocusTo(txtRbr, true);
			SwingUtil.setFocusTo(txtBar, true);
			SwingUtil.setFocusTo(txtKol, true);
			SystemOut.println("--------posleUspeleAkcije***1-->>>>");
		}
		else
		{
			SwingUtil.setFocusTo(txtRbr, true);
			SystemOut.println("--------posleUspeleAkcije***2-->>>>");
			SwingUtil.setFocusTo(txtBar, true);
		}
	}

	//----------------------------------------------------------------------
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		// Column 0 of the list holds the line number.
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if(aEditMode)
			SwingUtil.setFocusTo(txtBar, true);
		else
		{
			// In view mode both listeners are triggered, so the item and the second tab load
			// before the whole row is selected.
			CitanjaPoRbrListener.odreagujZa(txtBar);
			CitanjaPoTab2Listener.odreagujZa(txtKol);
			tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0,tblSpisak.getColumnCount()-1);
			SwingUtil.setFocusTo(tblSpisak, true);
		}
	}
	
	
	public boolean citanjeStavke()
	{
		saEkrana();
		dodajUslov("PROMETID", prometid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab(TABELAS);
		stavkaPronadjena = !rs.isEmpty();
		// When no item is found, every field read here is reset to 0 or an empty string.
		nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
		serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
		if(opcija_multilevel)
		{
			// BOD and KOL1 to KOL10 are set only when their option is on. Otherwise they keep
			// their earlier values.
			bod = stavkaPronadjena ? rs.getDoubleAtCol("BOD") : 0;
		}
		if(opcija_velicina)
		{
			kol1 = stavkaPronadjena ? rs.getDoubleAtCol("KOL1")  : 0;
			kol2 = stavkaPronadjena ? rs.getDoubleAtCol("KOL2")  : 0;
			kol3 = stavkaPronadjena ? rs.getDoubleAtCol("KOL3")  : 0;
			kol4 = stavkaPronadjena ? rs.getDoubleAtCol("KOL4")  : 0;
			kol5 = stavkaPronadjena ? rs.getDoubleAtCol("KOL5")  : 0;
			kol6 = stavkaPronadjena ? rs.getDoubleAtCol("KOL6")  : 0;
			kol7 = stavkaPronadjena ? rs.getDoubleAtCol("KOL7")  : 0;
			kol8 = stavkaPronadjena ? rs.getDoubleAtCol("KOL8")  : 0;
			kol9 = stavkaPronadjena ? rs.getDoubleAtCol("KOL9")  : 0;
			kol10 = stavkaPronadjena ? rs.getDoubleAtCol("KOL10") : 0;
		}
		malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
		rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
		izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
		pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
		ukupno = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
		iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
		
		// This is cleared first, so an item with no NOMENID, or no matching nomen row, leaves 0.
		sifran = 0;
		if(nomenid != 0)
		{
			dodajUslov("ID", nomenid);
			rs = readTab("nomen");
			sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		}
		if(kasaKupac)
		{
			dodajUslov("PROMETID", prometid);
			CursorTableModel rsk = findCol("kupacpromet","SALDO");
			// With no kupacpromet row for this document, the current balance becomes 0.
			trenutniSaldoKupac = !rsk.isEmpty() ? rsk.getDoubleAtCol("SALDO") : 0;
		}
		return stavkaPronadjena;
	}


}
