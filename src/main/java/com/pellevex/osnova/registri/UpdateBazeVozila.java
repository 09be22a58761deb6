/*
 * Brings the configured database up to the layout the vehicle module expects, from a small
 * confirmation frame. When its action runs, printPressed optimizes every table in the schema. It
 * then creates zamjenaulja, radmasina and potvrda if they are absent, and adds any missing columns
 * to vozilo, putninalog, putninalogs and troskovi. Every change is guarded by an
 * information_schema lookup, so repeated runs skip objects that already exist. Unlike the recipe
 * variant, the table charsets are fixed in the DDL rather than read from the schema.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UpdateBazeVozila extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Label on the third row of the north panel; it is created holding a single space.
	 */
	private JLabel lblNatpis;
	
	public UpdateBazeVozila(Application aApp) {
		super(aApp);
		setTitle("Podešavanje baze");
		pack();
	}

	@Override
	protected void initComponents() {
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// Three rows in one column: two instruction lines and the row that holds lblNatpis.
		JPanel content = createGridPane(3, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ako želite nastaviti kliknite na dugme 'Nastavi'."));
		row.add(SwingUtil.createJLabel(" "));
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ako ste se predomislili kliknite na dugme 'Izlaz'.", 57));
		row.add(SwingUtil.createJLabel(" "));
		content.add(row);
		row = createFlowPane();
	    lblNatpis = SwingUtil.createJLabel(" ", 157);
		row.add(lblNatpis);
		row.add(SwingUtil.createJLabel(" "));
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1,1);
		// The only button in the south area, built from a DoAction bound to this frame with the
		// "Nastavi" and "KontrolaPrometa" strings.
		content.add(createButton(new DoAction(this,"Nastavi","KontrolaPrometa")));
		aContainer.add(content);
	}

	/**
	 * Runs the optimization, table creation and column additions in this order and then closes the
	 * frame; the parameters are not read.
	 */
	public void printPressed(Component aComponent, String aDoAction, String aReport) {
		CursorTableModel c_tabela;
		String sql = "select * from information_schema.SCHEMATA where SCHEMA_NAME='"+Procedure.baza+"'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);

		// OPTIMIZACIJA BAZE
		sql = "select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);
		// Each table in the schema is optimized by its own statement, qualified with the schema
		// name, and its name is logged.
		for(int i=0;i<c_tabela.getRowCount();i++) {
			String tableName = c_tabela.getStringAtCol(i, "TABLE_NAME");
			DataDoCode.izvrsiKod("optimize table "+Procedure.baza+"."+tableName);
		    SystemOut.println("TABLE_NAME "+c_tabela.getStringAtCol(i, "TABLE_NAME"));
		}

		sql = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='"+ "zamjenaulja" +"'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);
		// An empty cursor means zamjenaulja is missing. Its key (VOZILOID, RBR) allows one row per
		// sequence number per vehicle.
		if(c_tabela.isEmpty())
			DataDoCode.izvrsiKod( "CREATE TABLE `zamjenaulja` ("+
			  "`VOZILOID` INT(11) NOT NULL DEFAULT '0', "+
			  "`RBR` INT(11) NOT NULL DEFAULT '0', "+
			  "`DATUMUPISA` DATE NOT NULL DEFAULT '2001-01-01', "+
			  "`DATUM` DATE NOT NULL DEFAULT '2001-01-01', "+
			  "`POCETNAKM` INT(11) NOT NULL DEFAULT '0', "+
			  "`ZAVRSNAKM` INT(11) NOT NULL DEFAULT '0', "+
			  "PRIMARY KEY (`VOZILOID`,`RBR`)"+
			") ENGINE=MYISAM DEFAULT CHARSET=utf8");
		
		sql = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='"+ "radmasina" +"'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);
		// radmasina has a surrogate auto-increment ID as its primary key. The unique key on
		// (SKLAID, DOK, RBR) still rejects duplicate rows for the same document line.
		if(c_tabela.isEmpty())
			DataDoCode.izvrsiKod( "CREATE TABLE `radmasina` ("+
			  "`SKLAID` INT(11) NOT NULL DEFAULT '0', "+
			  "`DOK` INT(11) NOT NULL DEFAULT '0', "+
			  "`RBR` INT(11) NOT NULL DEFAULT '0', "+
			  "`VOZACID` INT(11) NOT NULL DEFAULT '0', "+
			  "`VOZILOID` INT(11) NOT NULL DEFAULT '0', "+
			  "`DATUM` DATE NOT NULL DEFAULT '0001-01-01', "+
			  "`DATUMSTAVKE` DATE NOT NULL DEFAULT '0001-01-01', "+
			  "`POCETNAKM` DOUBLE(15,3) NOT NULL DEFAULT '0.000', "+
			  "`ZAVRSNAKM` DOUBLE(15,3) NOT NULL DEFAULT '0.000', "+
			  "`POCETNIMH` DOUBLE(15,3) NOT NULL DEFAULT '0.000', "+
			  "`ZAVRSNIMH` DOUBLE(15,3) NOT NULL DEFAULT '0.000', "+
			  "`VRSTAGORIVA` INT(11) NOT NULL DEFAULT '0', "+
			  "`VRSTAMAZIVA` INT(11) NOT NULL DEFAULT '0', "+
			  "`GORIVO` DOUBLE(15,3) NOT NULL DEFAULT '0.000', "+
			  "`MAZIVO` DOUBLE(15,3) NOT NULL DEFAULT '0.000', "+
			  "`IZNOS` DOUBLE(15,3) NOT NULL DEFAULT '0.000', "+
			  "`ID` INT(11) NOT NULL AUTO_INCREMENT, "+
			  "PRIMARY KEY (`ID`), "+
			  "UNIQUE KEY `RADMASINA` (`SKLAID`,`DOK`,`RBR`) "+
			") ENGINE=MYISAM AUTO_INCREMENT=4341 DEFAULT CHARSET=cp1250");

		sql = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='"+ "potvrda" +"'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);
		// potvrda is keyed on DOK alone, so each document number can hold only one row.
		if(c_tabela.isEmpty())
			DataDoCode.izvrsiKod( "CREATE TABLE `potvrda` ("+
			  "`DOK` INT(11) NOT NULL DEFAULT '0', "+
			  "`DATUM` DATE NOT NULL DEFAULT '0001-01-01', "+
			  "`VOZACID` INT(11) NOT NULL DEFAULT '0', "+
			  "`SATPOCETKA` INT(11) NOT NULL DEFAULT '0', "+
			  "`MINPOCETKA` INT(11) NOT NULL DEFAULT '0', "+
			  "`DATPOCETKA` DATE NOT NULL DEFAULT '0001-01-01', "+
			  "`MINZAVRSETKA` INT(11) NOT NULL DEFAULT '0', "+
			  "`SATZAVRSETKA` INT(11) NOT NULL DEFAULT '0', "+
			  "`DATZAVRSETKA` DATE NOT NULL DEFAULT '0001-01-01', "+
			  "PRIMARY KEY (`DOK`) "+
			") ENGINE=MYISAM DEFAULT CHARSET=utf8");

		sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='vozilo'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);
		boolean imaVrsta = false;
		// The column scan ignores case; an empty result, as for a missing vozilo table, still
		// leads to the ALTER.
		for(int i=0;i<c_tabela.getRowCount();i++) {
			if(c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("VRSTAVOZILA"))
				imaVrsta = true;
		}
		if(!imaVrsta)
			DataDoCode.izvrsiKod("alter table `vozilo` add column `VRSTAVOZILA`  varchar(200) DEFAULT ' ' NOT NULL");

		sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='putninalog'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);
		boolean imaPrevoz = false;
		boolean imaKorisnik = false;
		boolean imaDatium = false;
		// A single pass over putninalog's columns sets three independent flags, and each missing
		// column is then added with its own ALTER.
		for(int i=0;i<c_tabela.getRowCount();i++) {
			if(c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("VRSTAPREVOZA"))
				imaPrevoz = true;
			if(c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFRAKOR"))
				imaKorisnik = true;
			if(c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U"))
				imaDatium = true;
		}	
		if(!imaPrevoz)
			DataDoCode.izvrsiKod("alter table `putninalog` add column `VRSTAPREVOZA`  varchar(20) DEFAULT ' ' NOT NULL");
		if(!imaKorisnik)
			DataDoCode.izvrsiKod("alter table `putninalog` add column `SIFRAKOR`  int(11) DEFAULT '0' NOT NULL");
		if(!imaDatium)
			DataDoCode.izvrsiKod("alter table `putninalog` add column `DATUM_U`  datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='putninalogs'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);
		boolean imaIznos = false;
		// Only IZNOSPOKM is checked on putninalogs; when absent it is added as a double defaulting
		// to zero.
		for(int i=0;i<c_tabela.getRowCount();i++) {
			if(c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("IZNOSPOKM"))
				imaIznos = true;
		}	
		if(!imaIznos)
			DataDoCode.izvrsiKod("alter table `putninalogs` add column `IZNOSPOKM` double (15,3) DEFAULT '0.00' NOT NULL");
		sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='troskovi'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);
		boolean imaBrojRacuna = false;
		boolean imaRbr = false;
		// BRRACUNA and RBR are checked and added separately, so a table that has only one of them
		// gains just the other.
		for(int i=0;i<c_tabela.getRowCount();i++) {
			if(c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("BRRACUNA"))
				imaBrojRacuna = true;
			if(c_tabela.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RBR"))
				imaRbr = true;
		}	
		if(!imaBrojRacuna)
			DataDoCode.izvrsiKod("alter table `troskovi` add column `BRRACUNA` int(11) DEFAULT '0' NOT NULL");
		if(!imaRbr)
			DataDoCode.izvrsiKod("alter table `troskovi` add column `RBR` int(11) DEFAULT '0' NOT NULL");
		// The frame is closed only after every check and change above has been issued.
		dispose();
	}

	/**
	 * Input validation always passes, since this frame has no input fields.
	 */
	public boolean unosIspravanDo(Component aComponent) { return true; }

	public void saEkrana() {
	}

}
