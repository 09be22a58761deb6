/*
 * Brings the configured database up to the layout the recipe module expects, from a small
 * confirmation frame. When its action runs, printPressed reads the schema's default character set,
 * optimizes every table in the schema and then adds anything missing. It can add the veza_kasa
 * table, the ftp_lijekovi table and the BLIST column on prirec. veza_kasa is created only when a
 * flag read from a local properties file allows it. Each step first checks information_schema and
 * issues DDL only when the object is absent, so running it again changes nothing already present.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.PropertyResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UpdateBazeRecepti extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Label on the third row of the north panel; it is created holding a single space.
	 */
	private JLabel lblNatpis;
	
	public UpdateBazeRecepti(Application aApp) {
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
	 * Runs the whole update in a fixed order and then closes the frame; the aComponent, aDoAction
	 * and aReport arguments are not read.
	 */
	public void printPressed(Component aComponent, String aDoAction, String aReport) {
		boolean vezaKasaRecepti=false;
		CursorTableModel c_tabela;
		String sql = "select * from information_schema.SCHEMATA where SCHEMA_NAME='"+Procedure.baza+"'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);
		// The schema's own default charset becomes the DEFAULT CHARSET of every table created
		// below, so it must be read first; if the schema row is not found the code falls back to
		// cp1250.
		String encoding = (c_tabela.isEmpty() ? "cp1250" : c_tabela.getStringAtCol("DEFAULT_CHARACTER_SET_NAME"));
		// OPTIMIZACIJA BAZE
		sql = "select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);
		// Optimizes the tables one statement at a time and logs each table name.
		for(int i=0;i<c_tabela.getRowCount();i++) {
			String tableName = c_tabela.getStringAtCol(i, "TABLE_NAME");
			DataDoCode.izvrsiKod("optimize table "+Procedure.baza+"."+tableName);
		    SystemOut.println("TABLE_NAME "+c_tabela.getStringAtCol(i, "TABLE_NAME"));
		}
		// The flag stays false unless Opcije.apoteka is set, ./JSet.properties exists and its
		// vezaKasaRecepti value equals "D" in any case. A read error is only printed and leaves
		// the flag false.
		if(Opcije.apoteka){
			File pot = new File("./JSet.properties");
			boolean postojiF = pot.exists();
			if(postojiF){
				try{
					PropertyResourceBundle bundle = new PropertyResourceBundle(new FileInputStream("./JSet.properties"));
				
					if(bundle.containsKey("vezaKasaRecepti"))
						vezaKasaRecepti = bundle.getString("vezaKasaRecepti").equalsIgnoreCase("D");
				}catch(Exception  e){
					e.printStackTrace();
				}
			}
		}
		if(vezaKasaRecepti){
			// DA LI POSTOJI TABLEVA VEZA_KASA ?
			// [BAZA_KASA]   [SKLAID_RECEPTI] [SKLAID_KASA]

			sql = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='"+ "veza_kasa" +"'";
			c_tabela = DataCollector.vratiKursorZa(sql, null);
			// An empty result means the table is missing; its key SKLAID_RECEPTI allows one row
			// per recipe-side id.
			if(c_tabela.isEmpty())//dodaj tabelu ako ne postoji
				DataDoCode.izvrsiKod("create table `veza_kasa` (  `SKLAID_RECEPTI` int(11) NOT NULL DEFAULT '0', "+
						"`BAZA_KASA` varchar(100) NOT NULL, "+
						"`SKLAID_KASA` int(11) NOT NULL DEFAULT '0',"+
						"PRIMARY KEY (`SKLAID_RECEPTI`) ) ENGINE=MyISAM DEFAULT CHARSET="+encoding);					
		}
		sql = "select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='"+ "ftp_lijekovi" +"'";
		c_tabela = DataCollector.vratiKursorZa(sql, null);
		// Unlike veza_kasa, this table is created whenever it is absent, whatever the flag says.
		if(c_tabela.isEmpty())//dodaj tabelu ako ne postoji
			DataDoCode.izvrsiKod("create table `ftp_lijekovi` (  `SIFRAP` int (11) NOT NULL DEFAULT '0', "+
					"`SERVER` varchar (50) NOT NULL DEFAULT ' ', "+
					"`USERNAME` varchar (50) NOT NULL DEFAULT ' ', "+
					"`PASSWORD` varchar (50) NOT NULL DEFAULT ' ', "+
					"`LPRENOS` varchar(100) NOT NULL DEFAULT ' ', "+
					"`LPRIJEM` varchar(100) NOT NULL DEFAULT ' ', "+
					"`DIAL` enum('D','N') NOT NULL DEFAULT 'N', "+
					"`VRPROM` varchar(20) NOT NULL DEFAULT ' ', "+
					"PRIMARY KEY ( `SIFRAP`)) ENGINE=MyISAM DEFAULT CHARSET="+encoding);
		sql = "select COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='prirec'";
		CursorTableModel c_kolone = DataCollector.vratiKursorZa(sql, null);
		boolean imaBlistPrirec = false;
		// Column names are compared without regard to case, so a column named "blist" also counts
		// as present.
		for(int i=0;i<c_kolone.getRowCount();i++) {
			if(c_kolone.getStringAtCol(i, "COLUMN_NAME").equalsIgnoreCase("BLIST"))
				imaBlistPrirec = true;
		}	
		// If prirec has no columns listed, for example when the table is absent, the ALTER is
		// still issued.
		if(!imaBlistPrirec)
			DataDoCode.izvrsiKod("alter table `prirec` add column `BLIST` enum('D','N') NOT NULL DEFAULT 'N' ");

		dispose();
	}

	/**
	 * Input validation always passes, since this frame has no input fields.
	 */
	public boolean unosIspravanDo(Component aComponent) { return true; }

	public void saEkrana() {
	}

}
