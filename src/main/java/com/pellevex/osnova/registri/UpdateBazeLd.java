/*
 * Brings the MySQL schema named by Procedure.baza to a required layout from a small dialog frame:
 * the frame shows three text rows and a 'Nastavi' button, and printPressed does all the database
 * work before disposing the frame. That work reads the schema's default character set, runs
 * OPTIMIZE TABLE on each listed table, creates absent tables, adds absent columns, widens or
 * retypes some columns, adds one unique index and one delete trigger, and finally fills radbanka
 * from radnici. Almost every change is preceded by an information_schema lookup (SCHEMATA, TABLES,
 * COLUMNS or STATISTICS), so a second run leaves an updated schema alone apart from the
 * optimization and the radbanka insert. That insert adds no rows for radnici that already have
 * one. The steps run in a fixed order because later ones rely on earlier ones, such as NEOPOREZ
 * being added to dl before NEOPORPOR is placed after it.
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

/**
 * Frame built on IzvjestajFrame whose only content is a message block in the north region and one
 * button in the south; the west and east regions stay empty and the input hooks accept everything,
 * so printPressed alone carries the behaviour.
 */
public class UpdateBazeLd extends IzvjestajFrame 
{

	/**
	 * Label for the third message row; layoutComponentsNorth creates it with a single space as its
	 * text, so that row is not empty.
	 */
	private JLabel lblNatpis;

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Nothing is prepared ahead of layout; every widget is built inside the layoutComponents
	 * hooks.
	 */
	@Override
	protected void initComponents() 
	{		
	}

	public UpdateBazeLd(Application aApp)
	{
		// Passes the application to the IzvjestajFrame constructor, then titles the window and
		// calls pack(), which sizes it from the preferred sizes of the components it holds at that
		// point.
		super(aApp);
		setTitle("Podešavanje baze");		
		pack();
	}

	/**
	 * Nothing is placed in the west region.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer) 
	{
	}

	/**
	 * Nothing is placed in the east region.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) 
	{
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) 
	{
		// Three rows in one column; each row is a flow pane holding a message label followed by a
		// one-space label.
		JPanel _pane = createGridPane(3,1);		
		JPanel _fPane = createFlowPane();
		
		// The first row tells the user to press 'Nastavi' to go on.
		_fPane.add(SwingUtil.createJLabel("Ako želite nastaviti kliknite na dugme 'Nastavi'."));
		_fPane.add(SwingUtil.createJLabel(" "));
		_pane.add(_fPane);
		// A fresh flow pane is made for each row, since a Swing component can sit in only one
		// parent and the grid needs three separate cells.
		_fPane = createFlowPane();
		// The second row names 'Izlaz' as the way to back out without running the update.
		_fPane.add(SwingUtil.createJLabel("Ako ste se predomislili kliknite na dugme 'Izlaz'.", 57));
		_fPane.add(SwingUtil.createJLabel(" "));
		_pane.add(_fPane);
		_fPane = createFlowPane();
		// The third row's label is kept in lblNatpis and starts as a single space.
		lblNatpis = SwingUtil.createJLabel(" ", 157);
		_fPane.add(lblNatpis);		
		_fPane.add(SwingUtil.createJLabel(" "));
		_pane.add(_fPane);
		// Only the assembled grid goes into the north container, so the three rows stay stacked in
		// the order they were added.
		aContainer.add(_pane);		
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) 
	{
		// One-cell grid holding the single 'Nastavi' button.
		JPanel _pane = createGridPane(1, 1);
    	
		// DoAction receives this frame, the caption 'Nastavi' and the string 'KontrolaPrometa';
		// how the click is routed is up to DoAction.
		_pane.add(createButton(new DoAction(this, "Nastavi", "KontrolaPrometa")));
    	aContainer.add(_pane);
	}
	
	/**
	 * Nothing is read back from the screen, since printPressed takes its inputs from
	 * Procedure.baza and Opcija rather than from widgets.
	 */
	@Override
	public void saEkrana()
	{
		
	}

	/**
	 * Every control is reported as valid, so no field check can hold back the action.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) 
	{
		return true;
	}
	
	/**
	 * Runs the whole schema update in sequence. aControl, aName and aReport are not read; the
	 * target schema is Procedure.baza and the only option consulted is Opcija.OPCIJA_BOLNICA.
	 * Queries go through DataCollector.vratiKursorZa and changes through DataDoCode.izvrsiKod, one
	 * statement per call.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		
		//proveri u kom je setu baza
		String _qry = "select * from information_schema.SCHEMATA where SCHEMA_NAME='"+Procedure.baza+"'";
		// Reads the schema's default character set into _set, which is reused in every CREATE
		// TABLE that names a charset and in the collations of the varchar conversions further
		// down.
		CursorTableModel _cTM = DataCollector.vratiKursorZa(_qry, null);
		// Falls back to cp1250 when no schema row is found. Example: a schema created with utf8
		// gives _set = utf8, so new tables get DEFAULT CHARSET=utf8 and converted columns get
		// collate utf8_general_ci.
		String _set = !_cTM.isEmpty() ? _cTM.getStringAtCol("DEFAULT_CHARACTER_SET_NAME") : "cp1250";
		_qry = "select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"'";
		// Lists every table of the schema. _cTM is reused for each later single-result lookup, so
		// its rows are valid only until the next vratiKursorZa call assigned to it.
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		for(int i = 0; i < _cTM.getRowCount(); i ++)
		{
			String _tabela = _cTM.getStringAtCol(i,"TABLE_NAME");
			// Each table is optimized by its qualified name, schema.table, so the statement does
			// not depend on which database the connection has selected. This runs on every press,
			// even when nothing else changes.
			DataDoCode.izvrsiKod("optimize table "+Procedure.baza+"."+_tabela);
			// Prints each name through SystemOut after its optimization, giving a running trace;
			// an empty schema prints nothing.
			SystemOut.println("TABLE_NAME "+_cTM.getStringAtCol(i,"TABLE_NAME"));
		}
		
		//definicija opcija
		boolean _bolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);
		//proveri da li postoji tabela MINULI
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='minuli'";
		// Each create-if-missing block from here to jezik_unos follows one pattern: look the table
		// up in information_schema.TABLES by schema and name, and issue the CREATE only when no
		// row comes back. An existing table is never altered in these blocks, whatever its
		// columns; any column work on it happens in the column checks further down.
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// minuli is keyed by ENTITET alone when first made. The SIFRAP check near the end of
			// this method then finds no SIFRAP and rekeys it on (SIFRAP, ENTITET) in the same run;
			// the copy step inserts nothing because the new table is empty.
			DataDoCode.izvrsiKod("CREATE TABLE `minuli` (`ENTITET` varchar(3) NOT NULL DEFAULT ' ', `PROCENAT` double(8,3) NOT NULL DEFAULT '0.000',"+ 
								"PRIMARY KEY (`ENTITET`)"+
								"  ) ENGINE=MyISAM DEFAULT CHARSET="+_set);
		}
		//proveri da li postoji MINULI_POSEBAN
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='minuli_poseban'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// minuli_poseban is keyed by (SIFRAP, ENTITET) from the start, the layout that minuli
			// reaches only after its later migration.
			DataDoCode.izvrsiKod("CREATE TABLE `minuli_poseban` (`SIFRAP` int(11) NOT NULL DEFAULT '0', `ENTITET` varchar(3) NOT NULL DEFAULT ' ',"+
							     "`PROCENAT` double(8,3) NOT NULL DEFAULT '0.000',`NA_STAZ_PREKO` int(11) NOT NULL DEFAULT '0',PRIMARY KEY (`SIFRAP`,`ENTITET`) "+ 
								 " ) ENGINE=MyISAM DEFAULT CHARSET="+_set);
		}
		
		//proveri da li postoji obr_minrad
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='obr_minrad'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// PROCENAT is part of the primary key, so one MESECID and RADNIKID pair can hold
			// several rows that differ by PROCENAT; the extra OBR_MINRAD key indexes just the
			// pair.
			DataDoCode.izvrsiKod("CREATE TABLE `obr_minrad` (`MESECID` int(11) NOT NULL DEFAULT '0',`RADNIKID` int(11) NOT NULL DEFAULT '0',"+
						   	      "`PROCENAT` double(8,3) NOT NULL DEFAULT '0.000',`STAZ` int(11) NOT NULL DEFAULT '0',`MINRAD` double(8,3) NOT NULL DEFAULT '0.000',"+
						          "PRIMARY KEY (`MESECID`,`RADNIKID`,`PROCENAT`),KEY `OBR_MINRAD` (`MESECID`,`RADNIKID`) "+ 
								  " ) ENGINE=MyISAM DEFAULT CHARSET="+_set);
		}
		
		
		//proveri da li postoji VEZAPLATE
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='vezaplate'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// vezaplate is created with RJID already present, so the RJID check further down only
			// acts on a vezaplate that existed before this run.
			DataDoCode.izvrsiKod("CREATE TABLE `vezaplate` (`SIFRAP` int(11) NOT NULL DEFAULT '0', `DL` int(11) NOT NULL DEFAULT '0',`SEMA` int(11) NOT NULL DEFAULT '0',"+
			      "`VRSTA` varchar(20) NOT NULL DEFAULT '',`STRANA` varchar(20) NOT NULL DEFAULT '',`KONT` varchar(20) NOT NULL DEFAULT '', `RJID` int(11) NOT NULL DEFAULT '0',"+
			      "PRIMARY KEY (`SIFRAP`,`DL`,`SEMA`,`VRSTA`,`STRANA`) "+
			      " ) ENGINE=MyISAM DEFAULT CHARSET="+_set);
					 
		}
		
		//proveri da li postoji vezaradnik
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='vezaradnik'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// RADNIKID alone is the primary key, so vezaradnik holds at most one row per RADNIKID.
			DataDoCode.izvrsiKod("CREATE TABLE `vezaradnik` (`RADNIKID` int(11) NOT NULL DEFAULT '0', `DL` int(11) NOT NULL DEFAULT '0',`SEMA` int(11) NOT NULL DEFAULT '0', "+
			          "PRIMARY KEY (`RADNIKID`)  ) ENGINE=MyISAM DEFAULT CHARSET="+_set);
		}
			 			
		//proveri da li postoji VRSTASATI_SEMA
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='vrstasati_sema'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// vrstasati_sema holds at most one row per SIFRAP.
			DataDoCode.izvrsiKod("CREATE TABLE `vrstasati_sema` (`SIFRAP` int(11) NOT NULL DEFAULT '0', `SIFRA_PREK` int(11) NOT NULL DEFAULT '0',"+
				"`SIFRA_NOCNA` int(11) NOT NULL DEFAULT '0',`SIFRA_DRZ` int(11) NOT NULL DEFAULT '0', PRIMARY KEY (`SIFRAP`)  ) ENGINE=MyISAM"+ 
				" DEFAULT CHARSET="+_set); 
		}
		
		//proveri da li postoji POSAO_UNOS
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='posao_unos'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// The primary key is RADNIKID alone, so a second row for the same RADNIKID is rejected
			// whatever its RBR; both dates default to 0001-01-01.
			DataDoCode.izvrsiKod("CREATE TABLE `posao_unos` (`RADNIKID` int(11) NOT NULL DEFAULT '0', `RBR` int(11) NOT NULL DEFAULT '0',"+
				       "`POSAOID` int(11) NOT NULL DEFAULT '0',`DATUM_POCETKA` date NOT NULL DEFAULT '0001-01-01',`DATUM_ZAVRSETKA` date NOT "+
				       "NULL DEFAULT '0001-01-01', PRIMARY KEY (`RADNIKID`)  ) ENGINE=MyISAM DEFAULT CHARSET="+_set);
		}
		
		//proveri da li postoji VID_ZAPOSLENJA
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='vid_zaposlenja'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// Keyed by (RADNIKID, RBR), so one RADNIKID can hold many rows told apart by RBR.
			DataDoCode.izvrsiKod("CREATE TABLE `vid_zaposlenja` (`RADNIKID` int(11) NOT NULL DEFAULT '0', `RBR` int(11) NOT NULL DEFAULT '0',"+
					"`VID_ZAPOSLENJA` int(11) NOT NULL DEFAULT '0',`DATUM_OD` date NOT NULL DEFAULT '0001-01-01',`DATUM_DO` date NOT "+
					"NULL DEFAULT '0001-01-01',`BR_UGOVOR` varchar(20) NOT NULL DEFAULT ' ', PRIMARY KEY (`RADNIKID`,`RBR`)  ) ENGINE=MyISAM "+
					"DEFAULT CHARSET="+_set);
		}
		
		//proveri da li postoji STRUISPIT
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='struispit'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// struispit uses the same (RADNIKID, RBR) key as vid_zaposlenja.
			DataDoCode.izvrsiKod("CREATE TABLE `struispit` (`RADNIKID` int(11) NOT NULL DEFAULT '0', `RBR` int(11) NOT NULL DEFAULT '0',"+
					"`BRDOK` varchar(30) NOT NULL DEFAULT ' ',`NAZIV` varchar(150) NOT NULL DEFAULT ' ',`MESTO` int(11) NOT NULL DEFAULT '0',"+
					"`DATUM` date NOT NULL DEFAULT '0001-01-01', PRIMARY KEY (`RADNIKID`,`RBR`)  ) ENGINE=MyISAM DEFAULT CHARSET="+_set);
		}
		
		//proveri da li postoji BROJEVI
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='brojevi'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// brojevi has no primary key; its auto_increment ID is indexed by a plain KEY, which
			// MySQL requires for any auto_increment column.
			DataDoCode.izvrsiKod("CREATE TABLE `brojevi` ( `BR_OD` int(11) NOT NULL DEFAULT '0', `BR_DO` int(11) NOT NULL DEFAULT '0', "+
					             "`ID` int(11) unsigned NOT NULL auto_increment, KEY `ID` (`ID`) ) ENGINE=MyISAM DEFAULT CHARSET="+_set);
		}
		
		//proveri da li postoji NEOPOREZIVO_PRIMANJE
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='neoporezivo_primanje'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// No ENGINE or CHARSET clause is given, so MySQL uses the server's default engine and
			// the schema's default character set rather than the explicit MyISAM and _set used by
			// the other tables.
			DataDoCode.izvrsiKod("CREATE TABLE `neoporezivo_primanje` (`SIFRA` int(3) NOT NULL default '0' , " +
					" `NAZIV` varchar(100)  NOT NULL default ' ' ," +
					"`IZNOS` double(12,2) NOT NULL DEFAULT '0.00',"+
				   "   PRIMARY KEY  (`SIFRA`)" +
				   ") ");
		}
		
		//proveri da li postoji NEOPOREZIVO_PRIMANJE_UNOS
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='neoporezivo_primanje_unos'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// One row per (MESECID, RADNIKID, RBR); DATUM_U and SIFKOR are created here with the
			// same types and defaults the later ALTERs give other tables.
			DataDoCode.izvrsiKod("CREATE TABLE `neoporezivo_primanje_unos` (`MESECID` int(11) NOT NULL DEFAULT '0', `RADNIKID` int(11) NOT NULL DEFAULT '0',"+
				  "`RBR` int(11) NOT NULL DEFAULT '0',`NEOPOREZIVO_PRIMANJE` int(11) NOT NULL DEFAULT '0',"+
				  "`BROJ` double(12,2) NOT NULL DEFAULT '0.00',`IZNOS` double(12,2) NOT NULL DEFAULT '0.00',`OPSTINA` int(11) NOT NULL DEFAULT '0',`ISPLATAID` int(11) NOT NULL DEFAULT '0',"+
				  "`ORGID` int(11) NOT NULL DEFAULT '0',`RJID` int(11) NOT NULL DEFAULT '0',"+
				  "`SIFKOR` int(11) NOT NULL DEFAULT '0',`DATUM_U` datetime NOT NULL DEFAULT '0001-01-01 00:00:00', "+
				  "PRIMARY KEY (`MESECID`,`RADNIKID`,`RBR`)  ) ENGINE=MyISAM DEFAULT CHARSET="+_set);
		}
		
		//proveri da li postoji JEZIK
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='jezik'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// jezik takes a surrogate AUTO_INCREMENT ID as primary key, and its other columns are
			// nullable with defaults, unlike the NOT NULL columns elsewhere in this method.
			DataDoCode.izvrsiKod("CREATE TABLE `jezik` (`ID` int(11) NOT NULL AUTO_INCREMENT, "+
			          "`SIFRA` int(11) DEFAULT '0', `NAZIV` varchar(50) DEFAULT '', `SIFRAP` int(11) DEFAULT '0',"+
                      " PRIMARY KEY (`ID`) ) ENGINE=MyISAM DEFAULT CHARSET= "+_set);
		}
		
		//proveri da li postoji JEZIK_UNOS
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='jezik_unos'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// jezik_unos follows the same ID layout; JEZIK, SIFRAP and RADNIKID are plain int
			// columns with no index of their own.
			DataDoCode.izvrsiKod("CREATE TABLE `jezik_unos` (`ID` int(11) NOT NULL AUTO_INCREMENT, "+
			          "`RBR` int(11) DEFAULT '0', `JEZIK` int(11) DEFAULT '0', `SIFRAP` int(11) DEFAULT '0', `RADNIKID` int(11) DEFAULT '0',"+
                      " PRIMARY KEY (`ID`) ) ENGINE=MyISAM DEFAULT CHARSET= "+_set);
		}
		
		// The option was read once into _bolnica before the table checks; both radnici blocks
		// guarded by it use that stored value.
		if(_bolnica)//proveri da li postoji grupa,razred,podgrupa u tabeli RADNICI
		{
			// Column names come from information_schema.COLUMNS and are matched
			// case-insensitively, so a column stored as grupa still counts as GRUPA and no
			// duplicate ADD is tried.
			_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='radnici'";
			CursorTableModel _cTMColumn = DataCollector.vratiKursorZa(_qry, null);
			boolean _grupa = false;
			boolean _podGrupa = false;
			boolean _razred = false;
			for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
			{
				if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GRUPA")) _grupa = true;
				if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("PODGRUPA")) _podGrupa = true;
				if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RAZRED")) _razred = true;
			}
			
			// Each missing column is added as NOT NULL with DEFAULT 0, so rows already in radnici
			// get 0.
			if(!_grupa) DataDoCode.izvrsiKod("alter table `radnici` add column `GRUPA` int (11) DEFAULT '0' NOT NULL");
			if(!_podGrupa) DataDoCode.izvrsiKod("alter table `radnici` add column `PODGRUPA` int (11) DEFAULT '0' NOT NULL");
			if(!_razred) DataDoCode.izvrsiKod("alter table `radnici` add column `RAZRED` int (11) DEFAULT '0' NOT NULL");
		}
		
		if(_bolnica)//proveri da li postoji STRU_OPIS u tabeli RADNICI
		{
			// A fresh read, so it also lists GRUPA, PODGRUPA and RAZRED if they were just added;
			// only STRU_OPIS is looked for here.
			_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='radnici'";
			CursorTableModel _cTMColumn = DataCollector.vratiKursorZa(_qry, null);
			boolean _struOpis = false;
			for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
			{
				if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("STRU_OPIS")) _struOpis = true;
			}
			// Existing rows get a single space, the default used for text columns throughout this
			// method.
			if(!_struOpis) DataDoCode.izvrsiKod("alter table `radnici` add column `STRU_OPIS` varchar(100) DEFAULT ' ' NOT NULL");
		}
		
		//proveri da li postoje DATUM_U, SIFKOR i KOMENTAR u tabeli RADKRED
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='radkred'";
		// The delete trigger on radkred inserts OLD.KOMENTAR and OLD.SIFKOR. These columns must be
		// in place before radkredb is copied from radkred and the trigger is made, below.
		CursorTableModel _cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumURadkred = false;
		boolean _sifkorRadkred = false;
		boolean _komentarRadkred = false;
		// One pass over the column list sets all three flags; the ALTERs below then run only for
		// columns still flagged false.
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumURadkred = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorRadkred = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("KOMENTAR")) _komentarRadkred = true;
 
		}
		// DATUM_U gets 0001-01-01 00:00:00 as its fill value for rows already in radkred.
		if(!_datumURadkred) DataDoCode.izvrsiKod("alter table `radkred` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorRadkred) DataDoCode.izvrsiKod("alter table `radkred` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		// KOMENTAR is placed after PARTIJA, so radkred must already have a PARTIJA column for this
		// ALTER to succeed.
		if(!_komentarRadkred) DataDoCode.izvrsiKod("alter table `radkred` add column `KOMENTAR` varchar(200) DEFAULT ' ' NOT NULL "+
												   " after `PARTIJA`");

		//proveri da li postoji RADKREDB
		_qry = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='radkredb'";
		// radkredb and its trigger are made together and only when radkredb is missing; if the
		// table already exists, the trigger is neither checked nor created here.
		_cTM = DataCollector.vratiKursorZa(_qry, null);
		if(_cTM.isEmpty())
		{
			// CREATE TABLE ... AS SELECT with LIMIT 0 copies radkred's column definitions without
			// any rows; MySQL does not carry keys over this way, so radkredb starts with no
			// primary key or indexes.
			DataDoCode.izvrsiKod("CREATE TABLE `radkredb` AS SELECT * FROM radkred LIMIT 0");
			DataDoCode.izvrsiKod("CREATE "+ 
				    "    /*!50017 DEFINER = 'root'@'%' */ "+ 
				    "    TRIGGER `radkred_brisanje` AFTER DELETE ON `radkred` "+  
				    "     FOR EACH ROW BEGIN"+     
				    " insert into `radkredb` "+
				    "  (IZNOS, "+
				    "  BROJRATA, "+
				    "  PRVARATA, "+
				    "  RATA, "+
				    "  RBR, "+
				    "  OSTATAK, "+
				    "  PARTIJA, "+
				    "  KOMENTAR, "+
				    "  KREDITID, "+
				    "  RADNIKID, "+
				    "  ORGID, "+
				    "  RJID, "+
				    "  RADNOMESTOID, "+
				    "  MESECID, "+
				    "  DELATNOSTID, "+
				    "  DATUM_U, "+
				    "  SIFKOR "+
				    " ) "+
				    " values "+
				    " (OLD.IZNOS, "+
				    "  OLD.BROJRATA, "+
				    "  OLD.PRVARATA, "+
				    "  OLD.RATA, "+
				    "  OLD.RBR, "+
				    "  OLD.OSTATAK, "+
				    "  OLD.PARTIJA, "+
				    "  OLD.KOMENTAR, "+
				    "  OLD.KREDITID, "+
				    "  OLD.RADNIKID, "+
				    "  OLD.ORGID, "+
				    "  OLD.RJID, "+
				    "  OLD.RADNOMESTOID, "+
				    "  OLD.MESECID, "+
				    "  OLD.DELATNOSTID, "+
				    "  NOW(), "+
				    "  OLD.SIFKOR "+
				    " );"+ 
				    " END; ;");
			
		}
 			
		// radnici is read again; GOD_STAR and POM_DAT are checked for every database, not only
		// when the option is on.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='radnici'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _godStar = false;
		boolean _pomDat = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("GOD_STAR")) _godStar = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("POM_DAT")) _pomDat = true;
		}
		if(!_godStar) DataDoCode.izvrsiKod("alter table `radnici` add column `GOD_STAR`  int(11) DEFAULT '0' NOT NULL");
		// POM_DAT uses the same 0001-01-01 00:00:00 fill value as the DATUM_U columns.
		if(!_pomDat) DataDoCode.izvrsiKod("alter table `radnici` add column `POM_DAT`  datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='dl'";
		// dl's column list drives seven independent checks; each missing column gets a default, so
		// rows already in dl stay valid under NOT NULL.
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _naporez = false;
		boolean _neoporez = false;
		boolean _neoporpor = false;
		boolean _obustava = false;
		boolean _obustavaiznos = false;
		boolean _datumUDl = false;
		boolean _sifkorDl = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUDl = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorDl = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NAPOREZ")) _naporez = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NEOPOREZ")) _neoporez = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NEOPORPOR")) _neoporpor = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OBUSTAVAID")) _obustava = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OBUSTAVAIZNOS")) _obustavaiznos = true;
		}
		if(!_datumUDl) DataDoCode.izvrsiKod("alter table `dl` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorDl) DataDoCode
							.izvrsiKod("alter table `dl` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
    	// NAPOREZ is a D/N enum defaulting to N, the same two-value flag style used for NA_TOPLI,
    	// NA_ISPLATE and AUTOSATI below.
    	if(!_naporez) DataDoCode
			.izvrsiKod("alter table `dl` add column `NAPOREZ` enum ('D','N') DEFAULT 'N' NOT NULL");
    	if(!_neoporez) DataDoCode
			.izvrsiKod("alter table `dl` add column `NEOPOREZ` double(12,2) DEFAULT '0.00' NOT NULL");
    	// NEOPORPOR is placed after NEOPOREZ; because the NEOPOREZ ALTER runs just before, this
    	// works even on a dl that had neither column. Example: such a dl gets NEOPOREZ at the end,
    	// then NEOPORPOR right behind it.
    	if(!_neoporpor) DataDoCode
			.izvrsiKod("alter table `dl` add column `NEOPORPOR` double(12,2) DEFAULT '0.00' NOT NULL after NEOPOREZ ");
        // OBUSTAVAID defaults to 0 and OBUSTAVAIZNOS to 0.00, so existing dl rows carry zero
        // values for both.
        if(!_obustava) DataDoCode
			.izvrsiKod("alter table `dl` add column `OBUSTAVAID` int (11) DEFAULT '0' NOT NULL ");
        if(!_obustavaiznos) DataDoCode.izvrsiKod("alter table `dl` add column `OBUSTAVAIZNOS` double(12,2) DEFAULT '0.00' NOT NULL");
		
        //proveri da li postoje DATISP, DATUM_U i SIFKOR u tabeli MESEC
        _qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='mesec'";
		// mesec gets DATISP as a date with the date-only fill value 0001-01-01, plus the usual
		// DATUM_U and SIFKOR.
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datispMesec = false;
		boolean _datumUMesec = false;
		boolean _sifkorMesec = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATISP")) _datispMesec = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUMesec = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorMesec = true;
		}
		
		if(!_datispMesec) DataDoCode
				.izvrsiKod("alter table `mesec` add column `DATISP` date NOT NULL DEFAULT '0001-01-01'");
		if(!_datumUMesec) DataDoCode
				.izvrsiKod("alter table `mesec` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorMesec) DataDoCode
				.izvrsiKod("alter table `mesec` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		
		// From here to radnisati the same pair of columns is checked table by table: DATUM_U as
		// datetime with the 0001-01-01 00:00:00 fill value and SIFKOR as int defaulting to 0. Each
		// table has its own flags and its own column query, so one table's result never affects
		// another.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='avans'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumUAvans = false;
		boolean _sifkorAvans = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUAvans = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorAvans = true;
		}
		if(!_datumUAvans) DataDoCode.izvrsiKod("alter table `avans` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorAvans) DataDoCode.izvrsiKod("alter table `avans` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		
		// kredit gets the same DATUM_U and SIFKOR pair.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='kredit'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumUKredit = false;
		boolean _sifkorKredit = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUKredit = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorKredit = true;
		}
		if(!_datumUKredit) DataDoCode.izvrsiKod("alter table `kredit` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorKredit) DataDoCode.izvrsiKod("alter table `kredit` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		
		// obr_obus gets the same pair.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='obr_obus'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumUObrObus = false;
		boolean _sifkorObrObus = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUObrObus = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorObrObus = true;
		}
		if(!_datumUObrObus) DataDoCode.izvrsiKod("alter table `obr_obus` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorObrObus) DataDoCode.izvrsiKod("alter table `obr_obus` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		
		// obracun is read here for DATUM_U and SIFKOR and read again further down for KOEFOSLOB
		// and NEOPORPOR; the two reads are independent.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='obracun'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumUObracun = false;
		boolean _sifkorObracun = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUObracun = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorObracun = true;
		}
		if(!_datumUObracun) DataDoCode.izvrsiKod("alter table `obracun` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorObracun) DataDoCode.izvrsiKod("alter table `obracun` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		
		// opstina gets the same pair.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opstina'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumUOpstina = false;
		boolean _sifkorOpstina = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUOpstina = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorOpstina = true;
		}
		if(!_datumUOpstina) DataDoCode.izvrsiKod("alter table `opstina` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorOpstina) DataDoCode.izvrsiKod("alter table `opstina` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");

		// porez gets the same pair.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='porez'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumUPorez = false;
		boolean _sifkorPorez = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUPorez = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorPorez = true;
		}
		if(!_datumUPorez) DataDoCode.izvrsiKod("alter table `porez` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorPorez) DataDoCode.izvrsiKod("alter table `porez` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		
		// Besides DATUM_U and SIFKOR, obustave is checked for the D/N flags NA_TOPLI and
		// NA_ISPLATE and the amount NA_PLATU_PREKO; radobus receives the identical five columns
		// further down.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='obustave'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumUObustave = false;
		boolean _sifkorObustave = false;
		boolean _naToptli = false;
		boolean _naIsplate = false;
		boolean _naPlatuPreko = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUObustave = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorObustave = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_TOPLI")) _naToptli = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_ISPLATE")) _naIsplate = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_PLATU_PREKO")) _naPlatuPreko = true;
		}
		if(!_datumUObustave) DataDoCode.izvrsiKod("alter table `obustave` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorObustave) DataDoCode.izvrsiKod("alter table `obustave` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		if(!_naToptli) DataDoCode.izvrsiKod("alter table `obustave` add column `NA_TOPLI` enum('D','N') NOT NULL DEFAULT 'N' ");
		if(!_naIsplate) DataDoCode.izvrsiKod("alter table `obustave` add column `NA_ISPLATE` enum('D','N') NOT NULL DEFAULT 'N' ");
		if(!_naPlatuPreko) DataDoCode.izvrsiKod("alter table `obustave` add column `NA_PLATU_PREKO`  double(12,2) DEFAULT '0.00' NOT NULL");
		
		// This read of radnici also sees any columns added above in this run; DATUM_U, SIFKOR and
		// KRV are checked for every database.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='radnici'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumURadnici = false;
		boolean _sifkorRadnici = false;
		boolean _krvRadnici = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumURadnici = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorRadnici = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("KRV")) _krvRadnici = true;
		}
		if(!_datumURadnici) DataDoCode.izvrsiKod("alter table `radnici` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorRadnici) DataDoCode.izvrsiKod("alter table `radnici` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		// KRV is a five-character text column defaulting to a single space.
		if(!_krvRadnici) DataDoCode.izvrsiKod("alter table `radnici` add column `KRV` varchar (5) DEFAULT ' ' NOT NULL");
		
		// When radkredb was created earlier in this run it was copied from radkred after DATUM_U
		// and SIFKOR were ensured there, so both flags come back true and nothing is added; the
		// ALTERs act only on a radkredb that already existed without them.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='radkredb'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumURadkredb = false;
		boolean _sifkorRadkredb = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumURadkredb = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorRadkredb = true;
		}
		if(!_datumURadkredb) DataDoCode.izvrsiKod("alter table `radkredb` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorRadkredb) DataDoCode.izvrsiKod("alter table `radkredb` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		
		
		// radobus gets the same five columns as obustave, with the same types and defaults.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='radobus'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumURadObus = false;
		boolean _sifkorRadObus = false;
		boolean _naToptliRadObus = false;
		boolean _naIsplateRadObus = false;
		boolean _naPlatuPrekoRadObus = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumURadObus = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorRadObus = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_TOPLI")) _naToptliRadObus = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_ISPLATE")) _naIsplateRadObus = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NA_PLATU_PREKO")) _naPlatuPrekoRadObus = true;
		}
		if(!_datumURadObus) DataDoCode.izvrsiKod("alter table `radobus` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorRadObus) DataDoCode.izvrsiKod("alter table `radobus` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		if(!_naToptliRadObus) DataDoCode.izvrsiKod("alter table `radobus` add column `NA_TOPLI` enum('D','N') NOT NULL DEFAULT 'N' ");
		if(!_naIsplateRadObus) DataDoCode.izvrsiKod("alter table `radobus` add column `NA_ISPLATE` enum('D','N') NOT NULL DEFAULT 'N' ");
		if(!_naPlatuPrekoRadObus) DataDoCode.izvrsiKod("alter table `radobus` add column `NA_PLATU_PREKO`  double(12,2) DEFAULT '0.00' NOT NULL");
		
		// stim gets the DATUM_U and SIFKOR pair.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='stim'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumUStim = false;
		boolean _sifkorStim = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUStim = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorStim = true;
		}
		if(!_datumUStim) DataDoCode.izvrsiKod("alter table `stim` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorStim) DataDoCode.izvrsiKod("alter table `stim` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		
		// topli gets the DATUM_U and SIFKOR pair.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='topli'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumUTopli = false;
		boolean _sifkorTopli = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUTopli = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorTopli = true;
		}
		if(!_datumUTopli) DataDoCode.izvrsiKod("alter table `topli` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorTopli) DataDoCode.izvrsiKod("alter table `topli` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='vrstasati'";
		// vrstasati gets DATUM_U and SIFKOR in every case and OZNAKA only under the option.
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _datumUVrstasati = false;
		boolean _sifkorVrstasati = false;
		boolean _oznaka = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumUVrstasati = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorVrstasati = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("OZNAKA")) _oznaka = true;
		}
		if(!_datumUVrstasati) DataDoCode.izvrsiKod("alter table `vrstasati` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorVrstasati) DataDoCode.izvrsiKod("alter table `vrstasati` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		// This check calls Opcija.ukljuceno again instead of using _bolnica; with the option off,
		// OZNAKA is not added even when it is missing.
		if(Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA) && !_oznaka) DataDoCode.izvrsiKod("alter table `vrstasati` add column `OZNAKA` varchar (2) DEFAULT ' ' NOT NULL");

		// radnisati gets AUTOSATI, a D/N flag defaulting to N, plus the DATUM_U and SIFKOR pair.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='radnisati'";
		_cTMColumn = DataCollector.vratiKursorZa(_qry, null);
		boolean _autosati = false;
		boolean _datumURadnisati = false;
		boolean _sifkorRadnisati = false;
		for(int i = 0; i < _cTMColumn.getRowCount(); i ++)
		{
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("AUTOSATI")) _autosati = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("DATUM_U")) _datumURadnisati = true;
			if(_cTMColumn.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFKOR")) _sifkorRadnisati = true;
		}
		if(!_autosati) DataDoCode.izvrsiKod("alter table `radnisati` add column `AUTOSATI` enum('D','N') NOT NULL DEFAULT 'N' ");
		if(!_datumURadnisati) DataDoCode.izvrsiKod("alter table `radnisati` add column `DATUM_U` datetime  DEFAULT '0001-01-01 00:00:00' NOT NULL");
		if(!_sifkorRadnisati) DataDoCode.izvrsiKod("alter table `radnisati` add column `SIFKOR` int (11) DEFAULT '0' NOT NULL");
		
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='obracun'";
		// A separate cursor, _column, serves the remaining column-presence checks.
		CursorTableModel _column = DataCollector.vratiKursorZa(_qry, null);
		boolean _koeficijentOslob = false;
		boolean _neoporPor = false;
		for(int i = 0; i < _column.getRowCount(); i ++)
		{
			if(_column.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("KOEFOSLOB")) _koeficijentOslob = true;
			if(_column.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NEOPORPOR")) _neoporPor = true;
		}
		// KOEFOSLOB is double(6,2) defaulting to 0.00.
		if(!_koeficijentOslob) DataDoCode.izvrsiKod("alter table `obracun` add column `KOEFOSLOB` double(6,2) DEFAULT '0.00' NOT NULL ");
		// NEOPORPOR goes after NEOPOREZ on obracun too; no step in this method adds NEOPOREZ to
		// obracun, so that column must already be there for the ALTER to succeed.
		if(!_neoporPor) DataDoCode.izvrsiKod("alter table `obracun` add column `NEOPORPOR` double(12,2) DEFAULT '0.00' NOT NULL after NEOPOREZ ");
		
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='vezaplate'";
		_column = DataCollector.vratiKursorZa(_qry, null);
		boolean _rjid = false;
		for(int i = 0; i < _column.getRowCount(); i ++)
		{
			if(_column.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("RJID")) _rjid = true;
			}
		// Only a vezaplate that predates this run can lack RJID, since the CREATE above includes
		// it.
		if(!_rjid) DataDoCode.izvrsiKod("alter table `vezaplate` add column `RJID` int(11) DEFAULT '0' NOT NULL ");
		
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='mesec'";
		_column = DataCollector.vratiKursorZa(_qry, null);
		boolean _neto = false;
		for(int i = 0; i < _column.getRowCount(); i ++)
		{
			if(_column.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("NETO")) _neto = true;
			}
		// NETO defaults to D, unlike the other D/N flags here, so existing mesec rows read as D.
		if(!_neto) DataDoCode.izvrsiKod("alter table `mesec` add column `NETO` enum ('D','N') DEFAULT 'D' NOT NULL");
		
		// Moves minuli from a key on ENTITET to one on (SIFRAP, ENTITET); the absence of SIFRAP
		// marks a minuli that has not been converted yet, so the conversion runs at most once.
		_qry = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='minuli'";
		_column = DataCollector.vratiKursorZa(_qry, null);
		boolean _postojiSifra = false;
		for(int i = 0; i < _column.getRowCount(); i ++)
		{
			if(_column.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("SIFRAP")) _postojiSifra = true;
			}
		if(!_postojiSifra)
		{
			// SIFRAP is added as the first column with default 0, so every row already in minuli
			// now has SIFRAP 0.
			DataDoCode.izvrsiKod("alter table `minuli` add column `SIFRAP` int(11) DEFAULT '0' NOT NULL first");
			// The old key is dropped and the composite key added before the insert; under the
			// ENTITET-only key the copied rows would clash with the originals on ENTITET.
			DataDoCode.izvrsiKod("alter table `minuli` drop PRIMARY key ");
			DataDoCode.izvrsiKod("alter table `minuli`  add PRIMARY key (`SIFRAP`,`ENTITET`)");
			// The join has no ON condition, which MySQL treats as a cross join: each minuli row is
			// copied once per pred row, taking that row's SIFRA as SIFRAP. Example: pred SIFRA 1
			// and 2 with minuli ENTITET A (5.0) and B (3.0) inserts (1,A,5.0), (1,B,3.0),
			// (2,A,5.0) and (2,B,3.0).
			DataDoCode.izvrsiKod("insert into minuli(SIFRAP,ENTITET,PROCENAT) "+
								 "SELECT P.SIFRA,M.ENTITET,M.PROCENAT FROM pred P "+
								 "inner join minuli M "+
								 "order by  P.SIFRA,M.ENTITET DESC");
			// The original rows, still carrying SIFRAP 0, are removed, leaving only the per-SIFRAP
			// copies; in the example four rows remain. On a newly created, empty minuli the insert
			// copies nothing and this deletes nothing.
			DataDoCode.izvrsiKod("DELETE FROM minuli WHERE SIFRAP=0 ");
		}
		
        // information_schema.STATISTICS lists index columns, so an empty result means radobus has
        // no index named RADOBUS.
        _qry = "select * from information_schema.STATISTICS where TABLE_SCHEMA='"+Procedure.baza+"' " +
        		"and TABLE_NAME='radobus' AND INDEX_NAME='RADOBUS'";
        _cTM = DataCollector.vratiKursorZa(_qry, null);	   
        // MySQL adds the unique index only if existing radobus rows are already distinct on
        // RADNIKID, OBUSTAVAID, GODINA_OD and MESEC_OD; once it is in place, a row repeating all
        // four values is rejected.
        if (_cTM.isEmpty()  )   
        	DataDoCode.izvrsiKod("alter table `radobus`  add unique `RADOBUS` (`RADNIKID`,`OBUSTAVAID`,`GODINA_OD`,`MESEC_OD`)");

        //provera da li je STARAGOD varchar
        _qry = "select DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
        		"and TABLE_NAME='opcije' AND COLUMN_NAME = 'STARAGOD'";
        _cTM = DataCollector.vratiKursorZa(_qry, null);	   
        // A missing STARAGOD column counts as already varchar, so no ALTER is tried on a column
        // that is not there; only an existing non-varchar column is converted.
        boolean _vrcharStaragod = _cTM.isEmpty() ? true : _cTM.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar");
        // The conversion uses _set for both the character set and the collation name; with the
        // cp1250 fallback it becomes character set cp1250 collate cp1250_general_ci.
        if (!_vrcharStaragod  )   
        	DataDoCode.izvrsiKod("alter table `opcije` CHANGE `STARAGOD` `STARAGOD` varchar(100) character set "+
			             _set+" collate "+_set+"_general_ci  DEFAULT ' ' NOT NULL");
        
        //provera da li je SIFRMBEN varchar
        _qry = "select DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
        		"and TABLE_NAME='beneficije' AND COLUMN_NAME = 'SIFRMBEN'";
        _cTM = DataCollector.vratiKursorZa(_qry, null);	   
        // SIFRMBEN follows the same rule and is converted to varchar(4).
        boolean _vrcharSifrmben = _cTM.isEmpty() ? true : _cTM.getStringAtCol("DATA_TYPE").equalsIgnoreCase("varchar");
        if (!_vrcharSifrmben  )   
        	DataDoCode.izvrsiKod("alter table `beneficije` CHANGE `SIFRMBEN` `SIFRMBEN` varchar(4) character set "+
			             _set+" collate "+_set+"_general_ci DEFAULT ' ' NOT NULL");
        
      //proveri velicinu KOEFBEN
        _qry = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='obracun' AND COLUMN_NAME = 'KOEFBEN'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		// A missing KOEFBEN defaults to 12 and 4, which matches the target and so skips the ALTER.
		// Any other precision or scale triggers the change: a double(10,2) column reports 10 and 2
		// and becomes double(12,4).
		int _velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("NUMERIC_PRECISION") : 12;  
		int _velKoefDec = !_cTM.isEmpty() ?  _cTM.getIntAtCol("NUMERIC_SCALE"): 4; 
		if (_velKoef != 12 || _velKoefDec != 4)   
			DataDoCode.izvrsiKod("alter table `obracun` change `KOEFBEN` `KOEFBEN` double(12,4) default '0.0000' NOT NULL");
		
		_qry = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='beneficije' AND COLUMN_NAME = 'KOEFBEN'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		// beneficije.KOEFBEN gets the same exact (12,4) check, reusing _velKoef and _velKoefDec
		// from the obracun check.
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("NUMERIC_PRECISION") : 12;  
		_velKoefDec = !_cTM.isEmpty() ?  _cTM.getIntAtCol("NUMERIC_SCALE"): 4; 
		if (_velKoef != 12 || _velKoefDec != 4)   
		DataDoCode.izvrsiKod("alter table `beneficije` change `KOEFBEN` `KOEFBEN` double(12,4) default '0.0000' NOT NULL");
        
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'NAZIV'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		// _velKoef now holds a character length. Columns are only widened, never shortened: NAZIV
		// as varchar(50) gives 50 < 70 and becomes varchar(70), while varchar(100) stays. A
		// missing column falls back to 70 and is skipped.
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70;  
		if (_velKoef < 70)   
		DataDoCode.izvrsiKod("alter table `pred` change `NAZIV` `NAZIV` varchar(70) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'MJESTO'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		// MJESTO, ADRESA, ZIRORAC, TELEFON and the other ZIRORAC columns of pred all use the same
		// floor of 70.
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70;  
		if (_velKoef < 70)   
		DataDoCode.izvrsiKod("alter table `pred` change `MJESTO` `MJESTO` varchar(70) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'ADRESA'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70;  
		if (_velKoef < 70)   
		DataDoCode.izvrsiKod("alter table `pred` change `ADRESA` `ADRESA` varchar(70) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'ZIRORAC'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70;  
		if (_velKoef < 70)   
		DataDoCode.izvrsiKod("alter table `pred` change `ZIRORAC` `ZIRORAC` varchar(70) default ' ' NOT NULL");
		
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'TELEFON'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70;  
		if (_velKoef < 70)   
		DataDoCode.izvrsiKod("alter table `pred` change `TELEFON` `TELEFON` varchar(70) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'ZIRORACKM'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70;  
		if (_velKoef < 70)   
		DataDoCode.izvrsiKod("alter table `pred` change `ZIRORACKM` `ZIRORACKM` varchar(70) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'ZIRORACDM'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70;  
		if (_velKoef < 70)   
		DataDoCode.izvrsiKod("alter table `pred` change `ZIRORACDM` `ZIRORACDM` varchar(70) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'ZIRORAC3'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70;  
		if (_velKoef < 70)   
		DataDoCode.izvrsiKod("alter table `pred` change `ZIRORAC3` `ZIRORAC3` varchar(70) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'ZIRORAC4'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 70;  
		if (_velKoef < 70)   
		DataDoCode.izvrsiKod("alter table `pred` change `ZIRORAC4` `ZIRORAC4` varchar(70) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'IDENTBROJ'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		// IDENTBROJ, MATICNI, OPSTINA and VLASNIK use a floor of 20 instead of 70.
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 20;  
		if (_velKoef < 20)   
		DataDoCode.izvrsiKod("alter table `pred` change `IDENTBROJ` `IDENTBROJ` varchar(20) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'MATICNI'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 20;  
		if (_velKoef < 20)   
		DataDoCode.izvrsiKod("alter table `pred` change `MATICNI` `MATICNI` varchar(20) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'OPSTINA'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 20;  
		if (_velKoef < 20)   
		DataDoCode.izvrsiKod("alter table `pred` change `OPSTINA` `OPSTINA` varchar(20) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'VLASNIK'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 20;  
		if (_velKoef < 20)   
		DataDoCode.izvrsiKod("alter table `pred` change `VLASNIK` `VLASNIK` varchar(20) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'OPIS1'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		// OPIS1 and OPIS2 use a floor of 120.
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 120;  
		if (_velKoef < 120)   
		DataDoCode.izvrsiKod("alter table `pred` change `OPIS1` `OPIS1` varchar(120) default ' ' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'OPIS2'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 120;  
		if (_velKoef < 120)   
		DataDoCode.izvrsiKod("alter table `pred` change `OPIS2` `OPIS2` varchar(120) default ' ' NOT NULL");
		
		_qry = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'KAPITAL'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		// Unlike the length checks, KAPITAL and ODNOS must match exactly, so a wider column is
		// redefined as well: double(15,2) reports 15, which differs from 12, and becomes
		// double(12,2).
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("NUMERIC_PRECISION") : 12;  
		_velKoefDec = !_cTM.isEmpty() ?  _cTM.getIntAtCol("NUMERIC_SCALE"): 2; 
		if (_velKoef != 12 || _velKoefDec != 2)   
			DataDoCode.izvrsiKod("alter table `pred` change `KAPITAL` `KAPITAL` double(12,2) default '0.00' NOT NULL");
		
		_qry = "select NUMERIC_PRECISION,NUMERIC_SCALE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='pred' AND COLUMN_NAME = 'ODNOS'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		// ODNOS targets double(9,5); a missing column defaults to 9 and 5 and is left alone.
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("NUMERIC_PRECISION") : 9;  
		_velKoefDec = !_cTM.isEmpty() ?  _cTM.getIntAtCol("NUMERIC_SCALE"): 5; 
		if (_velKoef != 9 || _velKoefDec != 5)   
			DataDoCode.izvrsiKod("alter table `pred` change `ODNOS` `ODNOS` double(9,5) default '0.00000' NOT NULL");
		
		_qry = "select CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' " +
		"and TABLE_NAME='radnici' AND COLUMN_NAME = 'PIOBROJ'";
		_cTM = DataCollector.vratiKursorZa(_qry, null);	   
		// PIOBROJ on radnici is widened to varchar(13) when shorter and left as is when missing or
		// already long enough.
		_velKoef = !_cTM.isEmpty() ? _cTM.getIntAtCol("CHARACTER_MAXIMUM_LENGTH") : 13;  
		if (_velKoef < 13)   
		DataDoCode.izvrsiKod("alter table `radnici` change `PIOBROJ` `PIOBROJ` varchar(13) default ' ' NOT NULL");
		
		// Copies a radbanka row for each radnici row whose ID is not yet a radbanka RADNIKID and
		// whose PARTIJA is non-blank after TRIM; radnici.ID becomes radbanka.RADNIKID. Example:
		// PARTIJA ' ' trims to '' with length 0 and is skipped. Because copied IDs are excluded,
		// running this again adds nothing for radnici already present.
		DataDoCode.izvrsiKod("INSERT INTO radbanka (SIFRAP, PARTIJA, RADNIKID, ISPLATAID)" +
						     "SELECT SIFRAP, PARTIJA, ID, ISPLATAID FROM radnici " +
						     "WHERE ID NOT IN(SELECT RADNIKID FROM radbanka) AND LENGTH(TRIM(PARTIJA))>0");
		
		// The frame is disposed only after every statement above has been issued, closing the
		// dialog once the update has run.
		dispose();
	}

}
