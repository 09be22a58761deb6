/*
 * When printPressed runs, this frame brings the database named by Procedure.baza up to date. It
 * reads the schema's default character set and runs OPTIMIZE TABLE on every table. It then creates
 * missing tables that depend on options, and adds, moves or drops columns and one index on
 * existing tables. Each structural change is guarded by a query against information_schema
 * (SCHEMATA, TABLES, COLUMNS, STATISTICS), so a database that already has a change skips that
 * step. The layout hooks only build three instruction labels and a single button, and printPressed
 * disposes the frame when it finishes.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UpdateBazeOs extends IzvjestajFrame {
	
	
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Created with blank text in layoutComponentsNorth; nothing in this class gives it other text
	 * afterwards.
	 */
	private JLabel lblNatpis;
	
	/**
	 * pack() sizes the window to the preferred sizes of its components, so the title is set first
	 * and the frame is not given a fixed size.
	 */
	public UpdateBazeOs(Application app) {
		super(app);
		setTitle("Podešavanje baze");
		pack();		
	}

	/**
	 * Intentionally empty: the only component held in a field, lblNatpis, is created during
	 * layoutComponentsNorth instead.
	 */
	@Override
	protected void initComponents() {
		
	}

	@Override
	protected void layoutComponentsWest(Container container) {
		

	}

	@Override
	protected void layoutComponentsEast(Container container) {
		
	}

	@Override
	protected void layoutComponentsNorth(Container container) {
		 // A grid of three rows, each a flow pane holding one label followed by a blank label.
		 JPanel panelDugmad= createGridPane(3,1);
		 	JPanel panelPolja = createFlowPane();
		 	panelPolja.add( SwingUtil.createJLabel("Ako želite nastaviti kliknite na dugme 'Nastavi'."));
			panelPolja.add(SwingUtil.createJLabel(" "));
			panelDugmad.add(panelPolja);
		
			panelPolja = createFlowPane(); 
			panelPolja.add( SwingUtil.createJLabel("Ako ste se predomislili kliknite na dugme 'Izlaz'.",57)); 
			panelPolja.add(SwingUtil.createJLabel(" "));
			panelDugmad.add(panelPolja);
			
			panelPolja = createFlowPane();
			// The third row's text starts as a single space, so the row still takes its height in
			// the grid before any text is set.
			lblNatpis = SwingUtil.createJLabel(" ",157);
			panelPolja.add(lblNatpis);
			panelPolja.add(SwingUtil.createJLabel(" "));
			panelDugmad.add(panelPolja);
		
		container.add(panelDugmad);
		
	}

	@Override
	protected void layoutComponentsSouth(Container container) {
		// A one-cell grid holding the only button on the frame, built from a DoAction with the
		// labels "Nastavi" and "KontrolaPrometa".
		JPanel panelDugmad  = createGridPane(1, 1);
			panelDugmad.add(createButton(new DoAction(this,"Nastavi","KontrolaPrometa")));
		container.add(panelDugmad);
		
	}

	/**
	 * The parameters are not read; every step runs in this fixed order against Procedure.baza.
	 * Each ALTER and CREATE is preceded by an information_schema check, so the method can be run
	 * again on an updated database.
	 */
	@Override
	public void printPressed(Component control, String ime, String dokument) {
		
		// The schema's character set is read first because every CREATE TABLE below appends it as
		// DEFAULT CHARSET. If SCHEMATA returns no row, for example when the name matches no
		// schema, "utf8" is used.
		String sql="select * from information_schema.SCHEMATA where SCHEMA_NAME='"+Procedure.baza+"'";
		CursorTableModel c_tabela= DataCollector.vratiKursorZa(sql,null);
		String encoding="utf8";
			if(!c_tabela.isEmpty()){
				encoding=c_tabela.getStringAtCol("DEFAULT_CHARACTER_SET_NAME");
			}
		
		// Every table listed for the schema is optimized one statement at a time, and its name is
		// written to SystemOut. An empty result runs no statements.
		sql="select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"'";
		c_tabela= DataCollector.vratiKursorZa(sql,null);
		for(int i=0;i<c_tabela.getRowCount();i++){
			String ime_tabele=c_tabela.getStringAtCol(i, "TABLE_NAME");
			DataDoCode.izvrsiKod("optimize table "+Procedure.baza+"."+ime_tabele);
			SystemOut.println("TABLE_NAME "+c_tabela.getStringAtCol(i, "TABLE_NAME"));
		}
		
		// Each option is read once here. opcijaOsVode is reused later by the OPIS checks on
		// osnovna, efekatrevalorizacije and osnovna_popis.
		boolean opcija_radna=false;
				opcija_radna=Opcija.ukljuceno(Opcija.OSNOVNA_RADNA_JEDINICA);
		boolean opcijaOsVode =false;
				opcijaOsVode=Opcija.ukljuceno(Opcija.OSNOVNA_LOKACIJE);
		
		/*----------------Opcija radna jedinica-------------------------------*/
		if(opcija_radna){
			// An empty result from TABLES means osnovna_jed does not exist yet, so it is created.
			// An existing table is left untouched even if its columns differ.
			sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='osnovna_jed'";
			c_tabela= DataCollector.vratiKursorZa(sql,null);
			if(c_tabela.isEmpty()){
				sql="create table `osnovna_jed` ( " +
						"`POSID` int(11) NOT NULL default '0', " +
						"`SIFRA` int(11) NOT NULL default '0'," +
						"`NAZIV` varchar(80) NOT NULL,"+
						"`ID` int(11) NOT NULL AUTO_INCREMENT, PRIMARY KEY (`ID`), KEY `NARUDZBA`  (`POSID`,`SIFRA`)"+
					") ENGINE=MyISAM DEFAULT CHARSET="+encoding;	
				DataDoCode.izvrsiKod(sql);	
			}
		}
		
		/*----------------opcijaOsnovnaSlika-------------------------------*/
		boolean opcija_OsnovnaSlika=false;
				opcija_OsnovnaSlika=Opcija.ukljuceno(Opcija.OSNOVNA_SLIKA);
		if(opcija_OsnovnaSlika){
			// Same existence check as above, here for osnovna_slika, whose rows are keyed by
			// OSNOVNAID plus RBR.
			sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='osnovna_slika'";
			c_tabela= DataCollector.vratiKursorZa(sql,null);
			if(c_tabela.isEmpty()){
				sql="create table `osnovna_slika` ( `OSNOVNAID` INT(11) NOT NULL,"+
					" `RBR` INT(11) NOT NULL,"+
					"`OPIS` VARCHAR(100) NOT NULL DEFAULT ' ',"+
					"`PHOTO` LONGBLOB,"+
					" PRIMARY KEY (`OSNOVNAID`,`RBR`)"+
					") ENGINE=MyISAM DEFAULT CHARSET="+encoding;
				DataDoCode.izvrsiKod(sql);	
				
			}
		}
		
		
		/*----------------tabele ugovor i realizovanugovor-------------------------------*/
		boolean opcija_OsnovnaUgovor=false;
				opcija_OsnovnaUgovor=Opcija.ukljuceno(Opcija.OSNOVNA_UGOVORI);
		if(opcija_OsnovnaUgovor){
			// Under the OSNOVNA_UGOVORI option, ugovor and realizovanugovor are checked and
			// created independently, so either one can be missing alone.
			sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='ugovor'";
			c_tabela= DataCollector.vratiKursorZa(sql,null);
			if(c_tabela.isEmpty()){
				sql="create table `ugovor` ( `SIFRA` int(11) NOT NULL default '0', `OPIS` text NOT NULL,"
						+ "`NAZIV` varchar(100) NOT NULL default ' ',"
						+ " PRIMARY KEY  (`SIFRA`)"
						+ ") ENGINE=MyISAM DEFAULT CHARSET="+encoding;
				DataDoCode.izvrsiKod(sql);	
			}
			
			sql="select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='realizovanugovor'";
			c_tabela= DataCollector.vratiKursorZa(sql,null);
			if(c_tabela.isEmpty()){
				// realizovanugovor has no primary key. GODINA, INVBROJ and DOK together form the
				// unique key DOK_UG.
				sql="create table `realizovanugovor` ( `SIFRAP` int(11) default '0', `DOK` int(11) NOT NULL default '0',"+
				"`KOMTID` int(11) NOT NULL default '0',"+
				"`DATUMOD` date NOT NULL default '0001-01-01',"+
				"`NAPOMENA` varchar(120) NOT NULL default ' ',"+
				"`OPIS` text NOT NULL,"+
				"`GODINA` int(11) NOT NULL default '0',`INVBROJ` int(11) NOT NULL default '0',"+
				" `OSNOVNAID` int(11) NOT NULL default '0',"+
				 "UNIQUE KEY `DOK_UG` (`GODINA`,`INVBROJ`,`DOK`)) ENGINE=MyISAM DEFAULT CHARSET="+encoding;
				DataDoCode.izvrsiKod(sql);	
			}
		}
		
		// stara tabela oznaka (sa SIFRAP i ID): oznaka se prebacuje na SIFRA, a stare kolone se brisu
		sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='oznaka'";
		// If oznaka does not exist, no rows come back, the flag stays false and the migration
		// below is skipped.
		CursorTableModel c_kolone= DataCollector.vratiKursorZa(sql,null);
		boolean imaSifrapOznaka=false;
			for(int i=0;i<c_kolone.getRowCount();i++){
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFRAP")){
					imaSifrapOznaka=true;
				}
			}
			if(imaSifrapOznaka){
				// Order matters here. Both UPDATEs read OZNAKAID and oznaka.ID, so they must run
				// before those columns are dropped. osnovna rows with OZNAKAID 0 are set to 0
				// first, and the others get the SIFRA of the oznaka row whose ID matches.
				DataDoCode.izvrsiKod("UPDATE osnovna set OZNAKA=0 WHERE OZNAKAID=0 ");
				DataDoCode.izvrsiKod("UPDATE osnovna set OZNAKA=(SELECT SIFRA FROM oznaka WHERE oznaka.ID=osnovna.OZNAKAID) WHERE OZNAKAID<>0 ");
				DataDoCode.izvrsiKod("alter table osnovna drop column `OZNAKAID`;");
				DataDoCode.izvrsiKod("UPDATE osnovna_popis set OZNAKA=(SELECT SIFRA FROM oznaka WHERE oznaka.ID=osnovna_popis.OZNAKAID) WHERE OZNAKAID<>0  ");		
				DataDoCode.izvrsiKod("alter table osnovna_popis drop column `OZNAKAID`;");
				DataDoCode.izvrsiKod("alter table oznaka drop column `ID`;");
				DataDoCode.izvrsiKod("alter table oznaka drop column `SIFRAP`;");
			}
		
		// The ID column is added only when lokacija lacks it. MySQL numbers existing rows when it
		// adds an AUTO_INCREMENT column, and the column becomes the primary key in the same
		// statement.
		sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='lokacija'";
		c_kolone= DataCollector.vratiKursorZa(sql,null);
		boolean imaIdLokacija=false;
			for(int i=0;i<c_kolone.getRowCount();i++){
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("ID")){
					imaIdLokacija=true;
				}
			}
			if(!imaIdLokacija){
				DataDoCode.izvrsiKod("alter table `lokacija` add column `ID` int(11) NOT NULL AUTO_INCREMENT after `NAZIV`, add primary key(`ID`) ");
			}
			
		sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='osnovna'";
		// This column list is read once and reused for the OPIS check further down. It reflects
		// osnovna before the ALTERs below, which never add OPIS, so that check stays valid.
		c_kolone= DataCollector.vratiKursorZa(sql,null);
		boolean imaLokacijaidOsnovna=false;
		boolean imaRezidualnaOsnovna=false;
		boolean imaPovrsinaOsnovna=false;
			for(int i=0;i<c_kolone.getRowCount();i++){
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("LOKACIJAID")){
					imaLokacijaidOsnovna=true;
				}
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("REZIDUALNA")){
					imaRezidualnaOsnovna=true;
				}
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POVRSINA")){
					imaPovrsinaOsnovna=true;
				}
			}
			if(!imaLokacijaidOsnovna){
				// LOKACIJA is replaced by LOKACIJAID in three steps: add the column, fill it from
				// lokacija, then drop LOKACIJA. For example, a row with SIFRAP 3 and LOKACIJA 5
				// gets the SIFRA of the lokacija row with SIFRAP 3 and SIFRA 5. Rows with LOKACIJA
				// 0 keep the default 0.
				DataDoCode.izvrsiKod("alter table `osnovna`  add column `LOKACIJAID` int(11) DEFAULT '0' NOT NULL ");
				DataDoCode.izvrsiKod("UPDATE osnovna set LOKACIJAID=(SELECT SIFRA FROM lokacija WHERE lokacija.SIFRAP=osnovna.SIFRAP AND lokacija.SIFRA=osnovna.LOKACIJA ) WHERE LOKACIJA<>0  ");		
				DataDoCode.izvrsiKod("alter table osnovna drop column `LOKACIJA` ");
			}
			if(!imaRezidualnaOsnovna){
				DataDoCode.izvrsiKod("alter table `osnovna`  add column `REZIDUALNA` double(16,2) DEFAULT '0.00' NOT NULL ");
			}
			if(!imaPovrsinaOsnovna){
				DataDoCode.izvrsiKod("alter table `osnovna`  add column `POVRSINA` double(16,2) DEFAULT '0.00' NOT NULL ");
			}
			// OPIS is added to osnovna only when the OSNOVNA_LOKACIJE option is on.
			if(opcijaOsVode){
				boolean imaNapomenaOsnovna=false;		
				for(int i=0;i<c_kolone.getRowCount();i++){
					if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OPIS")){
						imaNapomenaOsnovna=true;
					}
				}
				if(!imaNapomenaOsnovna){
					DataDoCode.izvrsiKod("alter table `osnovna`  add column `OPIS` text NOT NULL ");
				}
			}
		
			
		sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='efekatrevalorizacije'";
		c_kolone= DataCollector.vratiKursorZa(sql,null);
		boolean imaLokacijaidEfekatrevalorizacije=false;
		// Starting at !opcijaOsVode means that with the option off the flag is already true, and
		// the OPIS add below is also guarded by opcijaOsVode. With the option on, the flag starts
		// false and only an existing OPIS column sets it true.
		boolean imaNapomenaEfekatrevalorizacije=!opcijaOsVode;
		boolean imaRezidualnaEfekatrevalorizacije=false;
		boolean imaPovrsinaEfekatrevalorizacije=false;
			for(int i=0;i<c_kolone.getRowCount();i++){
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("LOKACIJAID")){
					imaLokacijaidEfekatrevalorizacije=true;
				}
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OPIS")){
					imaNapomenaEfekatrevalorizacije=true;
				}
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("REZIDUALNA")){
					imaRezidualnaEfekatrevalorizacije=true;
				}
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POVRSINA")){
					imaPovrsinaEfekatrevalorizacije=true;
				}
			}
			// Same add, fill and drop sequence as for osnovna, matching lokacija on this table's
			// SIFRAP and LOKACIJA.
			if(!imaLokacijaidEfekatrevalorizacije){
				DataDoCode.izvrsiKod("alter table `efekatrevalorizacije`  add column `LOKACIJAID` int(11) DEFAULT '0' NOT NULL ");
				DataDoCode.izvrsiKod("UPDATE efekatrevalorizacije set LOKACIJAID=(SELECT SIFRA FROM lokacija WHERE lokacija.SIFRAP=efekatrevalorizacije.SIFRAP AND lokacija.SIFRA=efekatrevalorizacije.LOKACIJA ) WHERE LOKACIJA<>0  ");
				DataDoCode.izvrsiKod("alter table efekatrevalorizacije drop column `LOKACIJA` ");
			}
			if(opcijaOsVode && !imaNapomenaEfekatrevalorizacije){
				DataDoCode.izvrsiKod("alter table `efekatrevalorizacije`  add column `OPIS` text NOT NULL ");
			}
			if(!imaRezidualnaEfekatrevalorizacije){
				DataDoCode.izvrsiKod("alter table `efekatrevalorizacije`  add column `REZIDUALNA` double(16,2) DEFAULT '0.00' NOT NULL ");
			}
			if(!imaPovrsinaEfekatrevalorizacije){
				DataDoCode.izvrsiKod("alter table `efekatrevalorizacije`  add column `POVRSINA` double(16,2) DEFAULT '0.00' NOT NULL ");
			}
		
		// osnovna_popis gets the same four column checks as efekatrevalorizacije. Its OZNAKAID was
		// already dropped by the oznaka migration above.
		sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='osnovna_popis'";
		c_kolone= DataCollector.vratiKursorZa(sql,null);
		boolean imaLokacijaidOsnovna_popis=false;
		boolean imaNapomenaOsnovna_popis=!opcijaOsVode;
		boolean imaRezidualnaOsnovna_popis=false;
		boolean imaPovrsinaOsnovna_popis=false;
			for(int i=0;i<c_kolone.getRowCount();i++){
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("LOKACIJAID")){
					imaLokacijaidOsnovna_popis=true;
				}
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OPIS")){
					imaNapomenaOsnovna_popis=true;
				}
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("REZIDUALNA")){
					imaRezidualnaOsnovna_popis=true;
				}
				if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POVRSINA")){
					imaPovrsinaOsnovna_popis=true;
				}
			}
			// The fill must run before LOKACIJA is dropped, because the subquery reads it.
			if(!imaLokacijaidOsnovna_popis){
				DataDoCode.izvrsiKod("alter table `osnovna_popis`  add column `LOKACIJAID` int(11) DEFAULT '0' NOT NULL ");
				DataDoCode.izvrsiKod("UPDATE osnovna_popis set LOKACIJAID=(SELECT SIFRA FROM lokacija WHERE lokacija.SIFRAP=osnovna_popis.SIFRAP AND lokacija.SIFRA=osnovna_popis.LOKACIJA ) WHERE LOKACIJA<>0  ");
				DataDoCode.izvrsiKod("alter table osnovna_popis drop column `LOKACIJA` ");
			}
			if(opcijaOsVode && !imaNapomenaOsnovna_popis){
				DataDoCode.izvrsiKod("alter table `osnovna_popis`  add column `OPIS` text NOT NULL ");
			}
			if(!imaRezidualnaOsnovna_popis){
				DataDoCode.izvrsiKod("alter table `osnovna_popis`  add column `REZIDUALNA` double(16,2) DEFAULT '0.00' NOT NULL ");
			}
			if(!imaPovrsinaOsnovna_popis){
				DataDoCode.izvrsiKod("alter table `osnovna_popis`  add column `POVRSINA` double(16,2) DEFAULT '0.00' NOT NULL ");
			}
			
			// The uvec columns are checked independently, so any subset of JEDID, POVRSINA and
			// OTPIS can be added in one run.
			sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='uvec'";
			c_kolone= DataCollector.vratiKursorZa(sql,null);
			boolean imaJedidUvec=false;
			boolean imaPovrsinaUvec=false;
			boolean imaOtpisUvec=false;
			
				for(int i=0;i<c_kolone.getRowCount();i++){
					if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("JEDID")){
						imaJedidUvec=true;
					}
					if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POVRSINA")){
						imaPovrsinaUvec=true;
					}
					if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OTPIS")){
						imaOtpisUvec=true;
					}
				}
				if(!imaJedidUvec){
					DataDoCode.izvrsiKod("alter table `uvec`  add column `JEDID`  int(11) DEFAULT '0' NOT NULL ");
				}
				if(!imaPovrsinaUvec){
					DataDoCode.izvrsiKod("alter table `uvec`  add column `POVRSINA` double(16,2) DEFAULT '0.00' NOT NULL ");
				}
				if(!imaOtpisUvec){
					DataDoCode.izvrsiKod("alter table `uvec`  add column `OTPIS` varchar(1) DEFAULT ' ' NOT NULL ");
					// Only when OTPIS was just added: every uvec row, which then has the ' '
					// default, gets KOL reset to 0.
					DataDoCode.izvrsiKod("UPDATE uvec  SET KOL=0 WHERE OTPIS=' ' ");		
				}
				
		// KONTODUG is placed after KONTOISP, so the ALTER relies on amor already having a KONTOISP
		// column.
		sql="select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='amor'";
		c_kolone= DataCollector.vratiKursorZa(sql,null);
		
		boolean imaKontodugAmor=false;
		
		for(int i=0;i<c_kolone.getRowCount();i++){
			if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("KONTODUG")){
				imaKontodugAmor=true;
			}
		}
		if(!imaKontodugAmor){
			DataDoCode.izvrsiKod("alter table `amor` add column `KONTODUG` varchar(6) NOT NULL DEFAULT ' '  after `KONTOISP` ");
		}
		
		
		// This runs after the OTPIS column step, so the column exists when the unique index named
		// OTPIS is built. An empty STATISTICS result means no index has that name yet.
		sql="select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='uvec' AND INDEX_NAME='OTPIS'";
		 CursorTableModel c_indeks= DataCollector.vratiKursorZa(sql,null);
			if(c_indeks.isEmpty()){
				DataDoCode.izvrsiKod("alter table `uvec` add UNIQUE `OTPIS` (`SIFRAP`,`OTPIS`,`GODINA`,`INVBROJ`,`BRUVEC`)");
			}		
		
		// The frame closes itself once every step above has run.
		this.dispose();
	}

	/**
	 * Empty: this frame has no input fields to read values from.
	 */
	@Override
	public void saEkrana() {
		
		
	}

	/**
	 * No field needs validating, so every control is accepted.
	 */
	@Override
	public boolean unosIspravanDo(Component control) {
		return true;
	}

	

}
