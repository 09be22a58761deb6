/*
 * Shows two tables: a grid of rooms by day starting at a chosen date, and a list of stays that
 * cover a display date. onShow reads the three input fields through saEkrana and runs two MySQL
 * queries through DataCollector. It hands the resulting models to configureTable and
 * configureTable1, which size the columns, hide helper columns and install renderers.
 * StatusColumnCellRenderer paints each grid cell from the hidden helper columns of the same day,
 * splitting arrival and departure days into two halves. Right-clicking a grid cell stores the
 * room, guest code and date in fields and shows a floating menu whose buttons open other frames
 * with those values.
 */
package com.pellevex.recepcija.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.recepcija.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.MouseInfo;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class Recepcija extends IzvjestajMrezaFrame{

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * The display date feeds the stay list, while the start date and day count shape the grid. The
	 * three Boja fields are read-only legend swatches whose backgrounds match the cell colours the
	 * grid renderer paints.
	 */
	private JTextField txtDatumPrikaza;
	private JTextField txtDatumOd;
	private JTextField txtBrDana;
	private JTextField txtBojaPrijave;
	private JTextField txtBojaRezervacije;
	private JTextField txtBojaSlobodne;
	/**
	 * Vertical toolbar holding the three menu buttons. It is shown and hidden together with
	 * toolbarPane, which carries it as its glass pane.
	 */
	JToolBar menu;
    JDialog toolbarPane;
    /**
     * Last values parsed by saEkrana. onShow treats a null date as text that could not be parsed,
     * and brdana falls back to 0 for a non-numeric count.
     */
    private Date datumPrikaza = null; 
    private Date datumOd = null; 
    private int brdana = 0; 
    /**
     * Set by the four-argument onItemSelect on right-click and passed by the menu buttons to the
     * frames they open. The room and guest code are reset to 0 whenever that method hides the
     * menu.
     */
    private int izabranaSoba = 0;
    private int izabraniGost = 0;
    private Date izabraniDatum = null;
    /**
     * Icons for half cells, scaled once in initComponents. The zuta_ variants are chosen for RE
     * stays and the crvena_ ones for any other type. The _lijevo icons go into the east (arrival)
     * half and the _desno icons into the west (departure) half. The _bez icons are used for stays
     * under two days, where a name is written over the icon.
     */
    private ImageIcon zuta_desno;
	private ImageIcon zuta_lijevo;
	private ImageIcon crvena_desno;
	private ImageIcon crvena_lijevo;
	private ImageIcon zuta_desno_bez;
	private ImageIcon zuta_lijevo_bez;
	private ImageIcon crvena_lijevo_bez;
	private ImageIcon crvena_desno_bez;
	
	/**
	 * pom_kartica backs tblSpisak2, the stays covering the display date, and pom_kartica1 backs
	 * the room grid in tblSpisak1. onShow replaces both on every load, and the renderers read
	 * pom_kartica1 by the row index they are given.
	 */
	CursorTableModel pom_kartica = new CursorTableModel(); 
	CursorTableModel pom_kartica1 = new CursorTableModel();
	
	public Recepcija(Application aApp) {		
		// The text fields are used right after this call, so they must already exist when super
		// returns; initComponents is where they are created.
		super(aApp,3);
		setTitle("Recepcija");
		txtDatumPrikaza.setText( ""+Util.formatDate(new Date()));
		txtDatumOd.setText( ""+Util.formatDate(new Date()));
		// The grid spans 15 days from today by default. The display date also defaults to today,
		// which satisfies the rule that it is not later than the start date.
		txtBrDana.setText("15");
		setMaximizable(false);
		pnlButtons.removeAll();
		// Parses the fields into datumPrikaza, datumOd and brdana. With the control set to
		// txtDatumPrikaza only the day-count check runs, and the default of 15 passes it.
		unosIspravanDo(txtDatumPrikaza);
		
		// Gives both tables an empty model before the first load; onShow replaces these again.
		pom_kartica = new CursorTableModel();
		tblSpisak2.setModel(pom_kartica);
		
		pom_kartica1 = new CursorTableModel();
		tblSpisak1.setModel(pom_kartica1);
		
		// Viewport width is 650 scaled by Procedure.fw, but never below 650. The height drops to
		// 127 when fh is below 1; otherwise it is 270 scaled up, e.g. fh 1.2 gives 324. The stay
		// list below uses 170 the same way.
		tblSpisak1.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (650* Procedure.fw), 650),  Procedure.fh < 1 ? 127 : Math.max((int)(270* Procedure.fh),270)));
		tblSpisak2.setPreferredScrollableViewportSize(new Dimension(Math.max((int) (650* Procedure.fw), 650),  Procedure.fh < 1 ? 127 : Math.max((int)(170* Procedure.fh),170)));
		
		java.awt.Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
        // The frame takes the screen size minus 2 pixels in width and 124 in height, e.g.
        // 1920x1080 gives 1918x956.
        java.awt.Dimension newSize = new java.awt.Dimension(screenSize.width - 2, screenSize.height - 124);
	    this.setPreferredSize(newSize);
		moveToBack();
    	pack();
    	// Loads both tables from the default dates before the frame is first shown.
    	onShow();
	}

	/**
	 * The empty body replaces the inherited dispose, so a call to dispose on this frame returns
	 * without doing anything.
	 */
	public void dispose() {
		 
	}
	/**
	 * On activation Procedure.txtBrowse is cleared and every internal frame on the desktop is
	 * brought to front in the order the desktop returns them. Both tables are then reloaded before
	 * the superclass handles activation.
	 */
	public void onActivate() {
		 int otvoreni = application.getDesktop().getAllFrames().length;
		 SystemOut.println("otvoreni>>>>>>>>>>>>>>"+otvoreni);
		 JInternalFrame[] bFrame = otvoreni > 0 ? application.getDesktop().getAllFrames() : null ;
		if (Procedure.txtBrowse != null){
			Procedure.txtBrowse = null;
		} 
		for (int i = 0; i < bFrame.length; i++) {
			SystemOut.println("otvoreni>>>>>>>>>>>>>>"+(bFrame != null ?  bFrame[i].getTitle() : null));
			bFrame[i].toFront() ;
		}
		// Reloads from the current field values, so changes saved in frames opened from the menu
		// show up when this frame is activated again.
		onShow();
		super.onActivate();
	}
	/** 
	* inicijalizacija komponenata
	*/
	@Override
	protected void initComponents() {
		
		// The grid table is built first because the icon heights below are taken from its current
		// row height minus one. configureTable1 later sets the row height to 20*fh, but the icons
		// keep the height measured here.
		tblSpisak1 = getTable(800,350,new DoubleEditor("#########0.##"));
		// Each icon is scaled to 45*fh pixels wide, e.g. fh 1.2 gives 54.
		zuta_desno=ImageCache.getIconScaled("osnova/zuto_desno.png",(int)(45 * Procedure.fh),tblSpisak1.getRowHeight() - 1,false);
		zuta_lijevo=ImageCache.getIconScaled("osnova/zuto_lijevo.png",(int)(45 * Procedure.fh),tblSpisak1.getRowHeight() - 1,false);
		crvena_desno=ImageCache.getIconScaled("osnova/crveno_desno.png",(int)(45 * Procedure.fh),tblSpisak1.getRowHeight() - 1,false);
		crvena_lijevo=ImageCache.getIconScaled("osnova/crveno_lijevo.png",(int)(45 * Procedure.fh),tblSpisak1.getRowHeight() - 1,false);
		zuta_desno_bez=ImageCache.getIconScaled("osnova/zuto_desno_bez.png",(int)(45 * Procedure.fh),tblSpisak1.getRowHeight() - 1,false);
		zuta_lijevo_bez=ImageCache.getIconScaled("osnova/zuto_lijevo_bez.png",(int)(45 * Procedure.fh),tblSpisak1.getRowHeight() - 1,false);
		crvena_desno_bez=ImageCache.getIconScaled("osnova/crveno_desno_bez.png",(int)(45 * Procedure.fh),tblSpisak1.getRowHeight() - 1,false);
		crvena_lijevo_bez=ImageCache.getIconScaled("osnova/crveno_lijevo_bez.png",(int)(45 * Procedure.fh),tblSpisak1.getRowHeight() - 1,false);
	    // The day count is read-only here and its document is a NumberDocument(3); its text comes
	    // from the default set in the constructor.
	    txtBrDana = SwingUtil.createReadOnlyTextField(50,4);
		txtBrDana.setDocument(new NumberDocument(3));
		// Both date fields take their text through a DateDocument and are watched on focus by a
		// ProveraUnosaListener bound to this frame.
		txtDatumPrikaza = SwingUtil.createSelectAllTextField(80,true);
		txtDatumPrikaza.setDocument(new DateDocument());
		txtDatumPrikaza.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd = SwingUtil.createSelectAllTextField(80,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		// Legend swatches. The three backgrounds use the same RGB values StatusColumnCellRenderer
		// paints: (153,178,198) for free cells, (251,244,65) for RE and (251,49,39) for PR.
		txtBojaSlobodne = SwingUtil.createReadOnlyTextField(95,18,12,2,Color.black,new Color(153, 178, 198));
		txtBojaSlobodne.setText("SLOBODNO");
		txtBojaRezervacije = SwingUtil.createReadOnlyTextField(95,18,12,2,Color.black,new Color(251, 244, 65));
		txtBojaRezervacije.setText("REZERVACIJA");
		txtBojaPrijave = SwingUtil.createReadOnlyTextField(95,18,12,2,Color.black,new Color(251, 49, 39));
		txtBojaPrijave.setText("PRIJAVA");
		
		menu = new JToolBar();
	    // Orientation 1 is SwingConstants.VERTICAL, so the buttons stack top to bottom.
	    menu.setOrientation(1);
	    menu.setVisible(false);
	    menu.setFloatable(false);
	    menu.setBackground(Color.black);
	    menu.setFont(fontPolja);
	    menu.setBorderPainted(false);
	    menu.setRollover(true);
	    // The second argument of each item is the action command the click handler dispatches on:
	    // Prijava, Gosti or Racun.
	    menu.add(createMenuItemButton("Prijava","Prijava", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
	    menu.add(createMenuItemButton("Gosti","Gosti", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
	    menu.add(createMenuItemButton("Račun recepcije","Racun", ImageCache.getIcon("osnova/meni_stavka_bg.gif"),ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
	    // The menu lives in an undecorated, non-modal dialog owned by the main frame, so it can
	    // float over the grid at the pointer. The dialog is sized to the toolbar's preferred size
	    // and shows the toolbar as its glass pane. A glass pane stays hidden until it is made
	    // visible, so the toolbar and the dialog must both be shown.
	    toolbarPane = new JDialog(application.getMainFrame());
	    toolbarPane.setPreferredSize(menu.getPreferredSize());
	    toolbarPane.setSize(menu.getPreferredSize().width, menu.getPreferredSize().height);
	    toolbarPane.setBackground(Color.black);
	    toolbarPane.setModal(false);
	    toolbarPane.setUndecorated(true);
	    toolbarPane.setFocusable(true);
	    toolbarPane.setFocusTraversalPolicyProvider(true);
	    toolbarPane.setGlassPane(menu);
		
	}		
	/**
	 * Polja - lijevi dio 
	 * */
    protected void layoutComponentsWest(Container aContainer){
		
	}
	/**
	 * Polja - desni dio 
	 * */
    protected void layoutComponentsEast(Container aContainer){
    	// Single Prikaz button; its name is the one printPressed matches to reload the tables.
    	JPanel panelDugmad = createGridPane(1,1);
		panelDugmad.add(createButton(new DoActionMreza(this,"Prikaz","")));
		aContainer.add(panelDugmad);
		
    }
    /**
	 * Konfigurisanje tabele sa slogovima za datum prikaza
	 * */
	@Override
	protected void configureTable() {
		// Runs only after the first query of onShow has produced columns. Each column is looked up
		// by its SQL alias through JTable.getColumn, which throws IllegalArgumentException when
		// the name is missing, so the aliases in that query must match these names.
		if (!(pom_kartica.getColumnCount() == 0)) {
			
			// The model is set on the table here because onShow assigns a new pom_kartica without
			// touching the table.
			tblSpisak2.setModel(pom_kartica);
			tblSpisak2.setRowHeight((int) (25 * Procedure.fh));
			
			TableColumn col = tblSpisak2.getColumn("SOBA");
			col.setHeaderValue("SOBA");
			col.setMinWidth(50);
			col.setPreferredWidth(70);
			col.setMaxWidth(95);
			col.setWidth(70);
		
			col = tblSpisak2.getColumn("GOST");
			col.setHeaderValue("GOST");
			col.setMinWidth(120);
			col.setPreferredWidth(480);
			col.setMaxWidth(750);
			col.setWidth(480);
		
			col = tblSpisak2.getColumn("KOMITENT");
			col.setHeaderValue("KOMITENT");
			col.setMinWidth(120);
			col.setPreferredWidth(480);
			col.setMaxWidth(750);
			col.setWidth(480);
			
			// Only the header text shown to the user changes; the aliases stay the lookup keys.
			col = tblSpisak2.getColumn("DATUMDOL");
			col.setHeaderValue("DOLAZAK");
			col.setMinWidth(80);
			col.setPreferredWidth(110);
			col.setMaxWidth(130);
			col.setWidth(110);
			
			col = tblSpisak2.getColumn("DATUMODL");
			col.setHeaderValue("ODLAZAK");
			col.setMinWidth(80);
			col.setPreferredWidth(110);
			col.setMaxWidth(130);
			col.setWidth(110);
			
			col = tblSpisak2.getColumn("IZNOS");
			col.setHeaderValue("IZNOS");
			col.setMinWidth(80);
			col.setPreferredWidth(110);
			col.setMaxWidth(150);
			col.setWidth(110);
			
			col = tblSpisak2.getColumn("DNEVNO_UK");
			col.setHeaderValue("DNEVNO_UK");
			col.setMinWidth(80);
			col.setPreferredWidth(110);
			col.setMaxWidth(150);
			col.setWidth(110);
			
			col = tblSpisak2.getColumn("DNEVNO");
			col.setHeaderValue("DNEVNO");
			col.setMinWidth(80);
			col.setPreferredWidth(110);
			col.setMaxWidth(150);
			col.setWidth(110);
			
			col = tblSpisak2.getColumn("BOR_TAKSA");
			col.setHeaderValue("BOR. TAKSA");
			col.setMinWidth(80);
			col.setPreferredWidth(110);
			col.setMaxWidth(150);
			col.setWidth(110);
			
			col = tblSpisak2.getColumn("OSIGURANJE");
			col.setHeaderValue("OSIGURANJE");
			col.setMinWidth(80);
			col.setPreferredWidth(110);
			col.setMaxWidth(150);
			col.setWidth(110);
			
			col = tblSpisak2.getColumn("OPIS");
			col.setHeaderValue("OPIS");
			col.setMinWidth(80);
			col.setPreferredWidth(110);
			col.setMaxWidth(150);
			col.setWidth(110);
			
			// The base widths above are set fresh on every call, so multiplying by fw here does
			// not compound across reloads. For example, fw 1.25 turns GOST's preferred width of
			// 480 into 600.
			for (int i = 0 ; i < tblSpisak2.getColumnCount() ; i++ ) {
				col = tblSpisak2.getColumnModel().getColumn(i);
				col.setMinWidth((int)(col.getMinWidth() *  Procedure.fw));
				col.setPreferredWidth((int)(col.getPreferredWidth() * Procedure.fw));
				col.setMaxWidth((int)(col.getMaxWidth() *  Procedure.fw));
				col.setWidth((int)(col.getWidth() *  Procedure.fw));
				tblSpisak2.repaint();
			}
			
			if (tblSpisak2.getRowCount() > 0) {	
				
				JTableHeader header = tblSpisak2.getTableHeader();
				
				// The class test stops the header renderer from being wrapped again on each
				// reload, which would otherwise nest one HeaderTableRender inside another.
				if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
					header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
				}
				
				
			}
			
		}

	}
	public void printPressed(Component aControl, String aName, String aReport){
		   	   
		// The Prikaz button reloads both tables before the superclass handles the same press.
		if (aName.equalsIgnoreCase("Prikaz")){
			
			onShow(); 

		}
		super.printPressed(aControl, aName, aReport);
	}	
	/**
	 *  ucitavanje vrijednosti sa ekrana 
	 * */
	public void saEkrana(){
		// An empty or non-numeric day count becomes 0, which unosIspravanDo rejects.
		brdana = NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
		datumPrikaza = Util.strToDate(txtDatumPrikaza.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());

	}
	/**
	 *  Provjera unesenih vrijednosti do zadate kontrole
	 * */
	public boolean unosIspravanDo(Component aControl){
		saEkrana();
		
		if (aControl == txtBrDana){
			return true;
		}	if (brdana == 0) {
        	SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dana!");
        	SwingUtil.setFocusTo(txtBrDana, true);
		    return false;
        } if (aControl == txtDatumPrikaza){
			return true;
		}	if (datumPrikaza == null) {
         	SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
		    SwingUtil.setFocusTo(txtDatumPrikaza, true);
		    return false;
		} if (aControl == txtDatumOd){
			return true;
		}	if (datumOd == null) {
         	SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
		    SwingUtil.setFocusTo(txtDatumOd, true);
		    return false;
		} if (datumPrikaza.after(datumOd)) {
         	SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
		    SwingUtil.setFocusTo(txtDatumPrikaza, true);
		    return false;
		}
		return true;
	}	
	/** 
	 * prikaz polja za datum prikaza
	 */
	protected void layoutComponentsCenter(Container container){
		
		// A 675-pixel blank label pushes the date label and field to the right of the row.
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel(" ",675));
		red.add(SwingUtil.createJLabel("Datum:",95));
		red.add(txtDatumPrikaza);
						
		panelPolja.add(red);
			
		container.add(panelPolja);
	}
	/**
	 * prikazivanje slogova u tabeli
	 * */
    public void onShow(){
    	// When either date field does not hold a parsable date, unosIspravanDo reports it and
    	// nothing is loaded.
    	saEkrana();
    	if (datumPrikaza == null || datumOd == null) {
    		unosIspravanDo(null);
    		return;
    	}
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new java.sql.Date(datumPrikaza.getTime()));
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new Integer(brdana));
		// Returns one row per stay whose range covers datumPrikaza, inclusive. IZNOS is nights
		// times the daily total, where nights is the difference in days and a same-day stay
		// counts as one. For example, arrival day 10, departure day 13 and a daily total of 50
		// give 150. Meal prices join only when the flag is 'D' and are COALESCEd to 0. BOR_TAKSA
		// and OSIGURANJE are not, so a missing tax or insurance price makes IZNOS and DNEVNO_UK
		// NULL. DNEVNO leaves out tax and insurance. OPIS lists the chosen meal letters, such as
		// "DV".
		String sql = "SELECT RS.SIFRA SOBA, CONCAT(RG.IME, ' ', RG.PREZIME) GOST,K.NAZIV KOMITENT, PRP.DATUMDOL, PRP.DATUMODL,"
				+ "(IF(DATEDIFF(PRP.DATUMODL, PRP.DATUMDOL) = 0, 1,"
				+ "DATEDIFF(PRP.DATUMODL, PRP.DATUMDOL))*(PRP.CIJENA+CT.PRODCENA+CO.PRODCENA+COALESCE(CD.PRODCENA,0)+COALESCE(CR.PRODCENA,0)+COALESCE(CV.PRODCENA,0))) AS IZNOS,"
				+ "(PRP.CIJENA+CT.PRODCENA+CO.PRODCENA+COALESCE(CD.PRODCENA,0)+COALESCE(CR.PRODCENA,0)+COALESCE(CV.PRODCENA,0)) DNEVNO_UK,"
				+ "(PRP.CIJENA+COALESCE(CD.PRODCENA,0)+COALESCE(CR.PRODCENA,0)+COALESCE(CV.PRODCENA,0)) DNEVNO,CT.PRODCENA BOR_TAKSA, CO.PRODCENA OSIGURANJE, "
				+ "CONCAT(IF(PRP.DORUCAK='D','D',''),IF(PRP.RUCAK='D','R',''),IF(PRP.VECERA='D','V',''))OPIS "
				+ "FROM prom_rezervacija_prijava PRP "
				+ "LEFT OUTER JOIN reg_soba RS ON PRP.SOBAID = RS.ID "
				+ " LEFT OUTER JOIN reg_gost RG ON PRP.GOSTID = RG.ID "
				+ " LEFT OUTER JOIN komt K ON PRP.KOMTID = K.ID "
				+ " LEFT OUTER JOIN nomen NT ON NT.OZNAKA = 'T' "
				+ " LEFT OUTER JOIN cenovnik CT ON NT.ID = CT.NOMENID AND PRP.SKLAID = CT.SKLAID "
				+ " LEFT OUTER JOIN nomen NO ON NO.OZNAKA = 'O' "
				+ " LEFT OUTER JOIN cenovnik CO ON NO.ID = CO.NOMENID AND PRP.SKLAID = CO.SKLAID "
				+ " LEFT OUTER JOIN nomen ND ON PRP.DORUCAK='D' AND ND.OZNAKA = 'D' "
				+ " LEFT OUTER JOIN cenovnik CD ON ND.ID = CD.NOMENID AND PRP.SKLAID = CD.SKLAID"
				+ " LEFT OUTER JOIN nomen NR ON PRP.RUCAK='D' AND NR.OZNAKA = 'R' "
				+ " LEFT OUTER JOIN cenovnik CR ON NR.ID = CR.NOMENID AND PRP.SKLAID = CR.SKLAID"
				+ " LEFT OUTER JOIN nomen NV ON PRP.VECERA='D' AND NV.OZNAKA = 'V' "
				+ " LEFT OUTER JOIN cenovnik CV ON NV.ID = CV.NOMENID AND PRP.SKLAID = CV.SKLAID "
				+ "WHERE '"+ Util.dateToSQLDate(datumPrikaza) +"' between PRP.DATUMDOL AND PRP.DATUMODL"
				+ " ORDER BY RS.SIFRA,PRP.RBR ";
		// vratiKursorZa receives the statement resetting @brojac alongside the query. The returned
		// cursor replaces pom_kartica before configureTable reads it.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, null );	
		
		configureTable();
		
		// Builds ten columns per grid day in a fixed order: VRPROMi, GOSTi, SIFRAi, PRVIDANi,
		// POSLDANi, RAZLIKAi, IMEPREZIME0i, SIFRA0i, RAZLIKA0i, VRPROM0i. StatusColumnCellRenderer
		// reads them by offset, so this order must stay as it is.
		String sqlKolone = "";
		// The start date as SQL date text. Day i of the grid is this date plus i-1 days through
		// DATE_ADD, so day 1 is the start date itself.
		String datum = Util.dateToSQLDate(new java.sql.Date(datumOd.getTime())).toString();
		
		// With brdana 0 the loop adds nothing and the grid holds only SOBA and TIP. With 15 it
		// adds 150 columns, and day 1's block takes indexes 2 to 11.
		for (int i=1;i<=brdana;i++) {
			
			//kolone za pretvaranje boja
			sqlKolone = sqlKolone + " ,(SELECT VRPROM FROM prom_rezervacija_prijava AS PRP WHERE (DATE_ADD('"+datum+"', INTERVAL "+(i-1)+" DAY) BETWEEN DATUMDOL AND DATUMODL) AND SOBAID = RS.ID AND NOSILAC = 'D' LIMIT 1) AS VRPROM"+i+
					", (SELECT CONCAT((GG.IME), ' ', (GG.PREZIME)) FROM prom_rezervacija_prijava AS PRP LEFT OUTER JOIN reg_gost AS GG ON PRP.GOSTID = GG.ID WHERE ( DATE_ADD('"+datum+"', INTERVAL "+(i-1)+" DAY) BETWEEN DATUMDOL AND DATUMODL) AND SOBAID = RS.ID AND NOSILAC = 'D'  LIMIT 1) AS GOST"+i +" "+
					", (SELECT GG.SIFRA FROM prom_rezervacija_prijava AS PRP LEFT OUTER JOIN reg_gost AS GG ON PRP.GOSTID = GG.ID WHERE ( DATE_ADD('"+datum+"', INTERVAL "+(i-1)+" DAY) BETWEEN DATUMDOL AND DATUMODL) AND SOBAID = RS.ID AND NOSILAC = 'D'  LIMIT 1) AS SIFRA"+i +", "+
					"IF(DATE_ADD('"+datum+"', INTERVAL "+(i-1)+" DAY) = (SELECT DATUMDOL FROM prom_rezervacija_prijava AS PRP WHERE ( DATE_ADD('"+datum+"', INTERVAL "+(i-1)+" DAY) BETWEEN DATUMDOL AND DATUMODL) AND SOBAID = RS.ID AND NOSILAC = 'D'  LIMIT 1), 1, 0) AS PRVIDAN"+i+", "+
					"IF(DATE_ADD('"+datum+"', INTERVAL "+(i-1)+" DAY) = (SELECT DATUMODL FROM prom_rezervacija_prijava AS PRP WHERE ( DATE_ADD('"+datum+"', INTERVAL "+(i-1)+" DAY) BETWEEN DATUMDOL AND DATUMODL) AND SOBAID = RS.ID AND NOSILAC = 'D'  LIMIT 1), 1, 0) AS POSLDAN"+i+", "+
					"IF(DATEDIFF((SELECT DATUMODL FROM prom_rezervacija_prijava AS PRP WHERE ( DATE_ADD('"+datum+"', INTERVAL "+(i-1)+" DAY) BETWEEN DATUMDOL AND DATUMODL) AND SOBAID = RS.ID AND NOSILAC = 'D'  LIMIT 1), (SELECT DATUMDOL FROM prom_rezervacija_prijava AS PRP WHERE ( DATE_ADD('"+datum+"', INTERVAL "+(i-1)+" DAY) BETWEEN DATUMDOL AND DATUMODL) AND SOBAID = RS.ID AND NOSILAC = 'D'  LIMIT 1)) < 2, 'D', 'N') AS RAZLIKA"+i+
					", (SELECT CONCAT(GOST.IME, ' ', GOST.PREZIME) FROM prom_rezervacija_prijava AS PRP "+"LEFT OUTER JOIN reg_gost AS GOST ON PRP.GOSTID = GOST.ID WHERE (DATUMDOL = DATE_ADD('"+datum+"' , INTERVAL "+(i-1)+" DAY) ) AND SOBAID = RS.ID AND NOSILAC = 'D' LIMIT 1) IMEPREZIME0"+i+
					", (SELECT GOST.SIFRA FROM prom_rezervacija_prijava AS PRP "+"LEFT OUTER JOIN reg_gost AS GOST ON PRP.GOSTID = GOST.ID WHERE (DATUMDOL = DATE_ADD('"+datum+"' , INTERVAL "+(i-1)+" DAY)) AND SOBAID = RS.ID AND NOSILAC = 'D' LIMIT 1) SIFRA0"+i+", "+
					"IF(DATEDIFF((SELECT DATUMODL FROM prom_rezervacija_prijava AS PRP WHERE (DATUMDOL = DATE_ADD('"+datum+"' , INTERVAL "+(i-1)+" DAY)) AND SOBAID = RS.ID AND NOSILAC = 'D'  LIMIT 1), (SELECT DATUMDOL FROM prom_rezervacija_prijava AS PRP WHERE (DATUMDOL = DATE_ADD('"+datum+"' , INTERVAL "+(i-1)+" DAY)) AND SOBAID = RS.ID AND NOSILAC = 'D'  LIMIT 1)) < 2, 'D', 'N') AS RAZLIKA0"+i+
					", (SELECT PRP.VRPROM FROM prom_rezervacija_prijava AS PRP WHERE (DATUMDOL = DATE_ADD('"+datum+"', INTERVAL "+(i-1)+" DAY)) AND SOBAID = RS.ID AND NOSILAC = 'D' LIMIT 1) VRPROM0"+i;
		}
		
	    // One row per reg_soba entry, ordered by SIFRA. TIP is KREVETA from reg_vrstasoba, matched
	    // on the room's SIFVRSTESOBE.
	    sql = "SELECT RS.SIFRA SOBA, (SELECT KREVETA FROM reg_vrstasoba WHERE SIFRA=RS.SIFVRSTESOBE) TIP "+sqlKolone+" FROM reg_soba RS ORDER BY RS.SIFRA";
		pom_kartica1 = DataCollector.vratiKursorZa(sql,null);
		
		configureTable1();
	}
	/**
	 * Konfigursanje tabele
	 */
	protected void configureTable1() {
		// The tests below expect header values that are still the SQL aliases. After the GOST
		// rename the header shows a date, while JTable.getColumnName still returns the model's
		// alias, which is what the renderers and onItemSelect use.
		if (!(pom_kartica1.getColumnCount() == 0)) {
			
			// AUTO_RESIZE_OFF keeps the fixed widths set below, so the many day columns are not
			// squeezed into the viewport.
			tblSpisak1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			tblSpisak1.setModel(pom_kartica1);
			tblSpisak1.setRowHeight((int) (20 * Procedure.fh));
			tblSpisak1.setBackground(Color.WHITE);
			tblSpisak1.setForeground(Color.black);
			TableColumn col = null;
			for (int i = 0 ; i < tblSpisak1.getColumnCount() ; i++ ) {
				  
				col = tblSpisak1.getColumnModel().getColumn(i);
				if (col.getHeaderValue().toString().contains("VRPROM")) { //kolona sa vrstom tekuce promjene zbog bojenja ostalih kolona
					// Helper columns, this one and the five tests that follow, are collapsed to
					// width 0. Their values stay in the model for the renderers while taking no
					// screen space.
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
					
					col.setCellRenderer(new CellRenderer(Color.WHITE));
				}if (col.getHeaderValue().toString().contains("IMEPREZIME")) { //kolona sa imenom gosta koji dolazi tog dana
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
					
					col.setCellRenderer(new CellRenderer(Color.WHITE));
				}if (col.getHeaderValue().toString().contains("PRVIDAN")) { //kolona dan dolaska
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
					
					col.setCellRenderer(new CellRenderer(Color.WHITE));
				}if (col.getHeaderValue().toString().contains("POSLDAN")) { //kolona dan odlaska
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
					
					col.setCellRenderer(new CellRenderer(Color.WHITE));
				}if (col.getHeaderValue().toString().contains("RAZLIKA")) { //kolona sa razlikom dana u dolasku i odlasku
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
					
					col.setCellRenderer(new CellRenderer(Color.WHITE));
				}if (col.getHeaderValue().toString().contains("SIFRA")) {//kolona sa sifrom gosta
					col.setMinWidth(0);
					col.setPreferredWidth(0);
					col.setMaxWidth(0);
					col.setWidth(0);
					
					col.setCellRenderer(new CellRenderer(Color.WHITE));
				}else if (col.getHeaderValue().toString().contains("GOST")) { 
					String naziv = col.getHeaderValue().toString();
					// Stripping "GOST" leaves the day number, e.g. GOST3 gives 3. The header then
					// becomes the start date plus (3-1) times 24*3600*1000 milliseconds, formatted
					// by formatDateDayShort.
					String dan = naziv.replaceAll("GOST", "");
				
					
					String nazivNovi =  Util.formatDateDayShort(new java.sql.Date(datumOd.getTime() + (Long.valueOf(dan).longValue()-1) * 24 * 1000 * (3600 )));
					col.setHeaderValue(nazivNovi);
					
					col.setMinWidth(70);
					col.setPreferredWidth(100);
					col.setMaxWidth(300);
					col.setWidth(100);
					
					// StatusColumnCellRenderer sets its own background in its constructor,
					// whatever colour is passed here.
					col.setCellRenderer(new StatusColumnCellRenderer(Color.WHITE));
					
				}else if (col.getHeaderValue().toString().contains("SOBA")) {
					// SOBA and TIP are narrow fixed columns, but the scaling below still applies
					// to them, e.g. 40 at fw 1.5 becomes 60.
					col.setMinWidth(40);
					col.setPreferredWidth(40);
					col.setMaxWidth(40);
					col.setWidth(40);
					
					col.setCellRenderer(new StatusColumnCellRenderer(Color.WHITE));
				}else if (col.getHeaderValue().toString().contains("TIP")) {
					col.setMinWidth(30);
					col.setPreferredWidth(30);
					col.setMaxWidth(30);
					col.setWidth(30);
					
					col.setCellRenderer(new StatusColumnCellRenderer(Color.WHITE));
				}
				// Every column is scaled by fw, including those just set to 0, which stay at 0.
				col.setMinWidth((int)(col.getMinWidth() *  Procedure.fw));
				col.setPreferredWidth((int)(col.getPreferredWidth() * Procedure.fw));
				col.setMaxWidth((int)(col.getMaxWidth() *  Procedure.fw));
				col.setWidth((int)(col.getWidth() *  Procedure.fw));
				tblSpisak1.repaint();
			}
			
			if (tblSpisak1.getRowCount() > 0) {	
				
				JTableHeader header = tblSpisak1.getTableHeader();
				
				if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
					header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
				}
				// The header font becomes 9 points scaled by fh, e.g. fh 1.2 gives 10.8.
				header.setFont(header.getFont().deriveFont((float) (9 * Procedure.fh)));
			}
			
		}
	}
	/**
	 * Prikaz menija za izabranu sobu i gosta
	 */
	public void onItemSelect(int aRow, int aColumn,boolean aEditMode, boolean aRigthClick) {
		SystemOut.println("aRigthClick-->"+aRigthClick);
		if (menu.isVisible()){
			menu.setVisible(false);
			toolbarPane.setVisible(false);
			izabranaSoba = 0;
			izabraniGost = 0;
		}
		if (aRigthClick || aEditMode) {
			SystemOut.println("aRigthClick-->"+aRigthClick);
			
			if (!menu.isVisible()){
				
				SystemOut.println("MouseInfo.getPointerInfo().getLocation().x-->"+MouseInfo.getPointerInfo().getLocation().x);
				SystemOut.println("MouseInfo.getPointerInfo().getLocation().y-->"+MouseInfo.getPointerInfo().getLocation().y);
				
				
				Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
				Dimension toolbarPaneSize = toolbarPane.getSize();
				SystemOut.println("screenSize.width-->"+screenSize.width);
				SystemOut.println("toolbarPaneSize.width-->"+toolbarPaneSize.width);
				
				int lokacijaX = MouseInfo.getPointerInfo().getLocation().x;
				int lokacijaY = MouseInfo.getPointerInfo().getLocation().y;
				
				// Keeps the dialog on screen. On a 1920-wide screen with the pointer at x 1850 and
				// a 150-wide menu, only 70 pixels remain, so x moves left by 80 to 1770 and the
				// right edge lands at 1920. The same shift applies vertically.
				if (screenSize.width - lokacijaX < toolbarPaneSize.width) {
					lokacijaX = lokacijaX - (toolbarPaneSize.width - (screenSize.width - lokacijaX));
				}if (screenSize.height - lokacijaY < toolbarPaneSize.height) {
					lokacijaY = lokacijaY - (toolbarPaneSize.height - (screenSize.height - lokacijaY));
				}
				
				toolbarPane.setLocation(lokacijaX, lokacijaY);
				
				menu.setVisible(true);	
				menu.repaint();
				toolbarPane.repaint();
				toolbarPane.setVisible(true);
				// SOBA is read through the model by the clicked row index, so the view's row order
				// must match the model's.
				izabranaSoba = pom_kartica1.getIntAtCol(aRow, "SOBA");
				// The model name of the clicked column, e.g. GOST3, is turned into SIFRA3 to read
				// that day's reg_gost SIFRA; any other column gives 0.
				izabraniGost = tblSpisak1.getColumnName(aColumn).contains("GOST") ? pom_kartica1.getIntAtCol(aRow, tblSpisak1.getColumnName(aColumn).replaceAll("GOST", "SIFRA")) : 0;
				// The date is parsed back from the header text written by configureTable1, so
				// strToDateDayShort must read what formatDateDayShort produces. Any column other
				// than a GOSTi column falls back to the start date.
				izabraniDatum = tblSpisak1.getColumnName(aColumn).contains("GOST") ? Util.strToDateDayShort(tblSpisak1.getColumnModel().getColumn(aColumn).getHeaderValue().toString()) : datumOd ; 
				SystemOut.println("datumDolazka1="+tblSpisak1.getColumnModel().getColumn(aColumn).getHeaderValue());
				SystemOut.println("izabraniDatum="+izabraniDatum);
			
			}
		}

	}	
	/**
	 * Kreiranje stavke menija
	 */
	public JButton createMenuItemButton(String aCaption, final String aCommand,Icon aIcon,Icon aIconBack ) {

	    final JButton item = new JButton(TextUtil.addLeft(aCaption,10," "),aIcon);
	    item.setFont(fontPolja);
	    item.setActionCommand(aCommand);
	    item.setSize(new Dimension(aIcon.getIconWidth(),aIcon.getIconHeight()));
	    item.setPreferredSize(new Dimension(aIcon.getIconWidth(),aIcon.getIconHeight()));
	    item.setMaximumSize(new Dimension(aIcon.getIconWidth(),aIcon.getIconHeight()));
		item.setRolloverEnabled(true);
		item.setRolloverIcon(aIconBack);	
		item.setSelectedIcon(aIconBack);
		item.setPressedIcon(aIconBack);
		item.setFocusable(true);	
		item.setBorderPainted(false);
		// The caption is centred over the icon, so it is drawn on top of the menu background
		// image.
		item.setVerticalTextPosition(SwingConstants.CENTER);
		item.setHorizontalTextPosition(SwingConstants.CENTER);
		item.setBorderPainted(false);

	    item.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			    SystemOut.println("-------------item.getActionCommand()--"+item.getActionCommand()); 
			    item.setForeground(Color.black);
			    // The menu is hidden before the frame opens, but the selection fields keep their
			    // values so the new frame receives them.
			    menu.setVisible(false);
			    toolbarPane.setVisible(false);
			    if (item.getActionCommand().equalsIgnoreCase("Prijava")) {
			    	// PrometPrijava receives the room, the guest code and the day chosen on
			    	// right-click; the guest code is 0 when the click was not on a GOSTi column.
			    	PrometPrijava form = new PrometPrijava(application,izabranaSoba,izabraniGost,izabraniDatum);
					application.showFrame(form);
				}else if (item.getActionCommand().equalsIgnoreCase("Gosti")) {
					RegistarGosti form = new RegistarGosti(application,izabraniGost);
					application.showFrame(form);
				}else if (item.getActionCommand().equalsIgnoreCase("Racun")) {
					// PrometRacunRecepcije opens without any of the stored selection.
					PrometRacunRecepcije form = new PrometRacunRecepcije(application);
					application.showFrame(form);
				}
			}
			public void mousePressed(MouseEvent e) {
			}
			public void mouseReleased(MouseEvent e) {
			}
			public void mouseEntered(MouseEvent e) {
				// Hovering turns the text white; leaving the button or clicking it turns the text
				// black again.
				item.setForeground(Color.white);
			}
			public void mouseExited(MouseEvent e) {
				item.setForeground(Color.black);
			}
		});

		item.setRolloverEnabled(true);

		return item;
	}	
	/**
	 * This three-argument overload has an empty body; the four-argument version above carries the
	 * menu handling.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		
	}
	/**
	 * Polja za pocetni datum, broj dana i legendu boja
	 */
	protected void layoutComponentsSaldo(Container container){
		
		// One row: the start date, the day count, then the three legend swatches separated by
		// 5-pixel spacers and followed by a 375-pixel trailing spacer.
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();
		
		red.add(SwingUtil.createJLabel("Od datuma:",45));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Broj dana:",95));
		red.add(txtBrDana);
		red.add(SwingUtil.createJLabel(" ",5));
		red.add(txtBojaSlobodne);
		red.add(SwingUtil.createJLabel(" ",5));
		red.add(txtBojaRezervacije);
		red.add(SwingUtil.createJLabel(" ",5));
		red.add(txtBojaPrijave);
		red.add(SwingUtil.createJLabel(" ",375));
		
		panelPolja.add(red);
			
		container.add(panelPolja);
	}
	/**
	 * bojenje celija ukoliko je rezervacija ili prijava
	 */
	public class JTextFieldRenderer extends JTextField implements TableCellRenderer {

		private Color boja = null;
		private static final long serialVersionUID = 6671327544275876716L;
		public JTextFieldRenderer(Color aColor){
			this.boja = aColor;
	    }
	    /**
	     * Each cell starts with the constructor colour and a 15-pixel empty border. Unselected
	     * GOSTi cells are recoloured from the matching VRPROMi value, PR to a red and RE to a
	     * green. SOBA and TIP cells are right-aligned.
	     */
	    public Component getTableCellRendererComponent(JTable table, Object value,
	            boolean isSelected, boolean hasFocus, int row, int column) {
	        
	    	
	    	setBackground(boja);
	    	
	    	setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
	    	
	        if (isSelected) {
	            setForeground(table.getSelectionForeground());
	            setBackground(table.getSelectionBackground());
	        }else if (tblSpisak1.getColumnName(column).contains("GOST")){  
	        	
	        	String kolonaVrste = tblSpisak1.getColumnName(column).replaceAll("GOST", "VRPROM"); 
	        	
	        	if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("PR")) {
	        		setBackground(Color.red.brighter().brighter().brighter().brighter().brighter().brighter().brighter().brighter().brighter());//RED
				}else if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")) {
					setBackground(Color.green.brighter().brighter().brighter().brighter().brighter().brighter().brighter().brighter().brighter());//GREEN
				}
	         }else if (tblSpisak1.getColumnName(column).contains("SOBA") 
	        		 || tblSpisak1.getColumnName(column).contains("TIP")){
				setHorizontalAlignment(SwingConstants.RIGHT);
	         }
	        return this;
	    } 
	}
	/**
	 * Iscrtavanje celija
	 */
	class StatusColumnCellRenderer extends DefaultTableCellRenderer {
		
		private Color boja = null;
		private static final long serialVersionUID = -896855236454050146L;
		
		/**
		 * Whatever colour is passed, boja becomes (153,178,198), the background of the SLOBODNO
		 * legend swatch.
		 */
		public StatusColumnCellRenderer(Color aColor){
			
			this.boja = new Color(153, 178, 198);
        }
		
		public Component getTableCellRendererComponent(
				JTable table, 
				Object value, boolean isSelected, boolean hasFocus, 
				int row, int col) {
	
			// first get the value as if cell is not selected
			
			
			JLabel l =  (JLabel) super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, 
					row, col);
			
			// create new panel
	
			JPanel panel = new JPanel();
			
			// setCellSelectionEnabled(false) turns off both row and column selection on every
			// paint. JTable then reports no cell as selected, so on later paints isSelected is
			// false and the stay colours below apply.
			table.setCellSelectionEnabled(false);
			
			
			
	        // then set the panel background color
			panel.setBackground(isSelected ? table.getSelectionBackground() : boja);
			// l already carries the cell value as its text from the default renderer, e.g. the
			// name in a GOSTi column.
			l.setBackground( boja);
			// GOSTi cells read helper columns at fixed offsets from the current view index,
			// matching the order onShow builds. The offsets are +1 SIFRAi, +2 PRVIDANi, +3
			// POSLDANi, +4 RAZLIKAi, +5 IMEPREZIME0i, +6 SIFRA0i, +7 RAZLIKA0i and +8 VRPROM0i.
			// Reordering the query or moving view columns would make these read the wrong values.
			if (tblSpisak1.getColumnName(col).contains("GOST")  ) { 
				
				String kolona_imePrezime = tblSpisak1.getColumnName(col); 
				String kolona_sifra = tblSpisak1.getColumnName(col+1); 
				String kolona_prviDan = tblSpisak1.getColumnName(col+2);
				String kolona_zadDan = tblSpisak1.getColumnName(col+3);
				String kolona_razlika = tblSpisak1.getColumnName(col+4);
				String kolona_imePrezime2= tblSpisak1.getColumnName(col+5);
				String kolona_sifra2 = tblSpisak1.getColumnName(col+6); 
				String kolona_razlika2 = tblSpisak1.getColumnName(col+7);
				String kolonaVrsta2 = tblSpisak1.getColumnName(col+8); 
				
				
				
				// VRPROMi comes just before GOSTi, so its name is derived by replacement instead
				// of by offset.
				String kolonaVrste = tblSpisak1.getColumnName(col).replaceAll("GOST", "VRPROM"); //kolona i za vrstu promjene 
				String kolonaVrste2 = "";
				
				if (tblSpisak1.getColumnCount() < col+4) {
					kolonaVrste2 = tblSpisak1.getColumnName(col+4).replaceAll("GOST", "VRPROM");
				}else{
					kolonaVrste2 = kolonaVrste;
				}
				
				// Arrival and departure days are drawn as a two-part panel: panel1 in the west for
				// the stay ending that day, panel2 in the east for the one starting. When none of
				// the four cases below matches, both halves keep the SLOBODNO colour with no icon.
				// One such case is an arrival day whose covering and arriving codes differ.
				if (pom_kartica1.getIntAtCol(row, kolona_prviDan) != 0 || pom_kartica1.getIntAtCol(row, kolona_zadDan) != 0) {
					
					panel = createBorderPane();
					panel.setBackground(isSelected ? table.getSelectionBackground() : boja);
					
					JPanel panel1 = new JPanel();
					JPanel panel2 = new JPanel();
					
					panel1.setBackground(isSelected ? table.getSelectionBackground() : boja);
					panel2.setBackground(isSelected ? table.getSelectionBackground() : boja);
					
					
					JLabel l1 = new JLabel();
					JLabel l2 = new JLabel();
					
					l1.setFont(UnosFrame.fontLabela.deriveFont((float)(9 * Procedure.fh)));
					l2.setFont(UnosFrame.fontLabela.deriveFont((float)(9 * Procedure.fh)));
					
					l1.setHorizontalAlignment(SwingConstants.LEFT);
					l2.setHorizontalAlignment(SwingConstants.RIGHT);
					
					// Each half is fixed at 57 pixels wide and one row high.
					l1.setMinimumSize(new Dimension(57, table.getRowHeight()));
					l1.setPreferredSize(new Dimension(57, table.getRowHeight()));
					l1.setMaximumSize(new Dimension(57, table.getRowHeight()));
					
					l2.setMinimumSize(new Dimension(57, table.getRowHeight()));
					l2.setPreferredSize(new Dimension(57, table.getRowHeight()));
					l2.setMaximumSize(new Dimension(57, table.getRowHeight()));
					
					// Arrival day that is not also a departure, with the same SIFRA in the
					// covering and arriving columns. Only the east half is coloured: (251,49,39)
					// for PR and (251,244,65) for RE.
					if (pom_kartica1.getIntAtCol(row, kolona_prviDan) != 0 && pom_kartica1.getIntAtCol(row, kolona_zadDan) == 0 && pom_kartica1.getIntAtCol(row, kolona_sifra) == pom_kartica1.getIntAtCol(row, kolona_sifra2)) {//prvi dan drugi gost
						
						
						if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("PR")) {
		        			panel2.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 49, 39));
						}else if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")) {
							panel2.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 244, 65));
						} else {
							panel2.setBackground(isSelected ? table.getSelectionBackground() : boja);
						}
						// For a stay under two days (RAZLIKA 'D') the first word of the name is
						// written over the icon. For "Ana Kovac" the cut up to and including the
						// first space gives "ANA", and a space is appended. Any non-null name
						// contains that space because it comes from CONCAT with ' '.
						if (pom_kartica1.getStringAtCol(row, kolona_razlika).equalsIgnoreCase("D")) {
							l2.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")  ? zuta_lijevo_bez : crvena_lijevo_bez);
							l2.setHorizontalTextPosition(SwingConstants.CENTER );
							l2.setVerticalTextPosition(SwingConstants.CENTER );
							l2.setText( pom_kartica1.getStringAtCol(row,kolona_imePrezime).substring(0, pom_kartica1.getStringAtCol(row, kolona_imePrezime).indexOf(" ")+1).trim().toUpperCase()+" ");
							
							panel2.setOpaque(false);
							l2.setVerticalAlignment(SwingConstants.TOP);
						}else{
							l2.setVerticalAlignment(SwingConstants.TOP);
							l2.setVerticalTextPosition(SwingConstants.TOP );
							
							l2.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")  ? zuta_lijevo : crvena_lijevo);
							
							l2.setOpaque(false);
							panel2.setOpaque(false);
							
						}
					}
					else if (pom_kartica1.getIntAtCol(row, kolona_prviDan) == 0 && pom_kartica1.getIntAtCol(row, kolona_zadDan) != 0  && (pom_kartica1.getIntAtCol(row, kolona_sifra) == pom_kartica1.getIntAtCol(row, kolona_sifra2) || pom_kartica1.getIntAtCol(row, kolona_sifra2) == 0)) {//drugi dan drugi gost
						
						if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("PR")) {
		        			panel1.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 49, 39));
						}else if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")) {
							panel1.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 244, 65));
						} else {
							panel1.setBackground(isSelected ? table.getSelectionBackground() : boja);
						}
						if (pom_kartica1.getStringAtCol(row, kolona_razlika).equalsIgnoreCase("D")) {
							
							l1.setText(pom_kartica1.getStringAtCol(row,kolona_imePrezime).substring(pom_kartica1.getStringAtCol(row, kolona_imePrezime).indexOf(" "), pom_kartica1.getStringAtCol(row, kolona_imePrezime).length()).trim().toUpperCase());//ne pise ime vec prezime
							l1.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")  ? zuta_desno_bez : crvena_desno_bez);
							l1.setHorizontalTextPosition(SwingConstants.CENTER );
							l1.setVerticalTextPosition(SwingConstants.CENTER );
							
							panel1.setOpaque(false);
							l1.setVerticalAlignment(SwingConstants.TOP);
						}else{
							l1.setVerticalAlignment(SwingConstants.TOP);
							l1.setVerticalTextPosition(SwingConstants.TOP );
							l1.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")  ? zuta_desno : crvena_desno);
						
							l1.setOpaque(false);
							panel1.setOpaque(false);
						}
					}
					
					else if (pom_kartica1.getIntAtCol(row, kolona_prviDan) == 0 && pom_kartica1.getIntAtCol(row, kolona_zadDan) != 0 && pom_kartica1.getIntAtCol(row, kolona_sifra) != pom_kartica1.getIntAtCol(row, kolona_sifra2)) {//drugi dan druga osoba
						
						if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("PR")) {
		        			panel1.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 49, 39));
						}else if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")) {
							panel1.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 244, 65));
						} else {
							panel1.setBackground(isSelected ? table.getSelectionBackground() : boja);
						}
						if (pom_kartica1.getStringAtCol(row, kolona_razlika).equalsIgnoreCase("D")) {
							
							l1.setText(pom_kartica1.getStringAtCol(row,kolona_imePrezime).substring(pom_kartica1.getStringAtCol(row, kolona_imePrezime).indexOf(" "), pom_kartica1.getStringAtCol(row, kolona_imePrezime).length()).trim().toUpperCase());//ne pise ime vec prezime
							l1.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")  ? zuta_desno_bez : crvena_desno_bez);
							l1.setHorizontalTextPosition(SwingConstants.CENTER );
							l1.setVerticalTextPosition(SwingConstants.CENTER );
							
							panel1.setOpaque(false);
							l1.setVerticalAlignment(SwingConstants.TOP);
							
							// In the short-stay branch the arriving name is written only when
							// RAZLIKA0i is also 'D'; otherwise the east half gets an icon alone.
							if (pom_kartica1.getStringAtCol(row, kolona_razlika2).equalsIgnoreCase("D")) {
								l2.setText(pom_kartica1.getStringAtCol(row,kolona_imePrezime2).substring(0, pom_kartica1.getStringAtCol(row, kolona_imePrezime2).indexOf(" ")).trim().toUpperCase());//ne pise prezime samo ime
								l2.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")  ? zuta_lijevo_bez : crvena_lijevo_bez);
							}else{
								l2.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")  ? zuta_lijevo : crvena_lijevo);
							}
							l2.setHorizontalTextPosition(SwingConstants.CENTER );
							l2.setVerticalTextPosition(SwingConstants.CENTER );
							
							panel2.setOpaque(false);
							l2.setVerticalAlignment(SwingConstants.TOP);
						}else{
							l1.setVerticalAlignment(SwingConstants.TOP);
							l1.setVerticalTextPosition(SwingConstants.TOP );
							l1.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")  ? zuta_desno : crvena_desno);
						
							l1.setOpaque(false);
							panel1.setOpaque(false);
							
							// For a longer ending stay the arriving first name always appears,
							// with its icon chosen from VRPROM0i. This cut stops before the space
							// and adds none, e.g. "IVO" for "Ivo Peric".
							l2.setText(pom_kartica1.getStringAtCol(row,kolona_imePrezime2).substring(0, pom_kartica1.getStringAtCol(row, kolona_imePrezime2).indexOf(" ")).trim().toUpperCase());
							l2.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrsta2).equalsIgnoreCase("RE")  ? zuta_lijevo_bez : crvena_lijevo_bez);
							l2.setHorizontalTextPosition(SwingConstants.CENTER );
							l2.setVerticalTextPosition(SwingConstants.CENTER );
							
							panel2.setOpaque(false);
							l2.setVerticalAlignment(SwingConstants.TOP);
						}
					}
					else if (pom_kartica1.getIntAtCol(row, kolona_prviDan) != 0 && pom_kartica1.getIntAtCol(row, kolona_zadDan) != 0) {//osoba a naredni dan osoba
						
						if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("PR")) {
		        			panel1.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 49, 39));
						}else if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")) {
							panel1.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 244, 65));
						} else {
							panel1.setBackground(isSelected ? table.getSelectionBackground() : boja);
						}
						if (pom_kartica1.getStringAtCol(row, kolonaVrste2).equalsIgnoreCase("PR")) {
		        			panel2.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 49, 39));
						}else if (pom_kartica1.getStringAtCol(row, kolonaVrste2).equalsIgnoreCase("RE")) {
							panel2.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 244, 65));
						} else {
							panel2.setBackground(isSelected ? table.getSelectionBackground() : boja);
						}
						l1.setVerticalAlignment(SwingConstants.TOP);
						l1.setVerticalTextPosition(SwingConstants.TOP );
						l1.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")  ? zuta_desno : crvena_desno);
					
						l1.setOpaque(false);
						panel1.setOpaque(false);
						
						if (pom_kartica1.getStringAtCol(row, kolona_razlika).equalsIgnoreCase("D")) {
							l2.setText( pom_kartica1.getStringAtCol(row,kolona_imePrezime).substring(0, pom_kartica1.getStringAtCol(row, kolona_imePrezime).indexOf(" ")+1).trim().toUpperCase()+" ");
							l2.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")  ? zuta_lijevo_bez : crvena_lijevo_bez);
							l2.setHorizontalTextPosition(SwingConstants.CENTER );
							l2.setVerticalTextPosition(SwingConstants.CENTER );
							
							panel2.setOpaque(false);
							l2.setVerticalAlignment(SwingConstants.TOP);
						}else{
							l2.setVerticalAlignment(SwingConstants.TOP);
							l2.setVerticalTextPosition(SwingConstants.TOP );
							l2.setIcon(pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")  ? zuta_lijevo : crvena_lijevo);
							
							l2.setOpaque(false);
							panel2.setOpaque(false);
						}
					}
					// Zero gaps let the two 57-pixel labels sit flush. The casts hold because a
					// newly created JPanel uses FlowLayout.
					FlowLayout layout = ((FlowLayout)panel2.getLayout());
					layout.setVgap(0);
					layout.setHgap(0);
					layout = ((FlowLayout)panel1.getLayout());
					layout.setVgap(0);
					layout.setHgap(0);
					panel1.add(l1);
					panel2.add(l2);
					
					panel.add(panel1, BorderLayout.WEST);
					panel.add(panel2, BorderLayout.EAST);
					
					return panel;
				} else if (pom_kartica1.getIntAtCol(row, kolona_prviDan) == 0 && pom_kartica1.getIntAtCol(row, kolona_zadDan) == 0){ //dan izmedju dolaska i odlaska
					
					if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("PR")) {
	        			l.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 49, 39));
	        			panel.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 49, 39));
					}else if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")) {
						l.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 244, 65));
						panel.setBackground(isSelected ? table.getSelectionBackground() : new Color(251, 244, 65));
					}
					
				
					l.setFont(UnosFrame.fontLabela.deriveFont((float)(9 * Procedure.fh)));
					
					l.setHorizontalTextPosition(SwingConstants.CENTER );
					l.setVerticalTextPosition(SwingConstants.CENTER );
					
					
					
				}
				// At this point panel is still the plain JPanel created above with its default
				// FlowLayout, so the cast below holds.
				panel.add(l);
				
				FlowLayout layout = ((FlowLayout)panel.getLayout());
				layout.setVgap(0);
				layout.setHgap(0);
				
	         }else if (tblSpisak1.getColumnName(col).contains("SOBA") || tblSpisak1.getColumnName(col).contains("TIP") ){
	        	 l.setHorizontalAlignment(SwingConstants.RIGHT);
	        	 l.setBackground(isSelected ? table.getSelectionBackground() : boja );
	        	 l.setFont(UnosFrame.fontLabela.deriveFont((float)(9 * Procedure.fh)));
	        	 
	        	 panel.setBackground(isSelected ? table.getSelectionBackground() : boja);
	        	 panel.add(l);
	        	 return panel;
				
	         }else {
	        	 return panel;
	         }
	        return panel;
			
		} 
	}		
	/**
	 * configureTable1 installs this renderer on the zero-width helper columns. It applies the
	 * constructor colour and recolours unselected GOSTi cells from VRPROMi as JTextFieldRenderer
	 * does. It then formats the value by its class: Doubles show the digits before the point,
	 * Strings and dates are left-aligned, Integers and Longs right-aligned, and null shows as
	 * empty text.
	 */
	public class CellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 2821103220220544950L;
		private Color boja = null;
		 public CellRenderer(Color aColor){
			 this.boja = aColor;
	    }
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
		   	setFont(UnosFrame.fontPolja);
		   	setBackground(boja);
		   	
	        if (isSelected) {
	            super.setForeground(table.getSelectionForeground());
	            super.setBackground(table.getSelectionBackground());
	        }else if (tblSpisak1.getColumnName(column).contains("GOST")){  
	        	
	        	String kolonaVrste = tblSpisak1.getColumnName(column).replaceAll("GOST", "VRPROM"); 
	        	
	        	if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("PR")) {
	        		setBackground(Color.red.brighter().brighter().brighter().brighter().brighter().brighter().brighter().brighter().brighter());//RED
				}else if (pom_kartica1.getStringAtCol(row, kolonaVrste).equalsIgnoreCase("RE")) {
					setBackground(Color.green.brighter().brighter().brighter().brighter().brighter().brighter().brighter().brighter().brighter());//GREEN
				}
	         }else if (tblSpisak1.getColumnName(column).contains("SOBA") 
	        		 || tblSpisak1.getColumnName(column).contains("TIP")){
				setHorizontalAlignment(SwingConstants.RIGHT);
	         }  
	       
	        // RIGHT is the default alignment; the type branches below override it for each class.
	        super.setHorizontalAlignment(SwingConstants.RIGHT);
			super.setFont(table.getFont());
			if (value != null ) {
				if (value.getClass().equals(Double.class)) {
					super.setHorizontalAlignment(SwingConstants.RIGHT);
					
					String in = value + "";
					
					double d = ((Double)value).doubleValue();
					
					if (Double.isNaN(d) || Double.isInfinite(d)) { d = 0.0; }
					
					
					// The text form is cut at the first '.', so 12.99 shows as 12 rather than
					// being rounded.
					super.setText(in.substring(0,in.indexOf(".")));
				}else if (value.getClass().equals(String.class)) {
					super.setHorizontalAlignment(SwingConstants.LEFT);
					super.setText(value + "");
				}else if (value.getClass().equals(Integer.class)) {
					super.setHorizontalAlignment(SwingConstants.RIGHT);
					super.setText(value + "");
				}else if (value.getClass().equals(Long.class)) {
					super.setHorizontalAlignment(SwingConstants.RIGHT);
					super.setText(value + "");
				}else if (value.getClass().equals(Timestamp.class)) {
					super.setHorizontalAlignment(SwingConstants.LEFT);
					super.setText(Util.formatDateTime(value) + "");
				}else if (value.getClass().equals(java.sql.Date.class)) {
					super.setHorizontalAlignment(SwingConstants.LEFT);
					super.setText(Util.formatDate(value) + "");
				}else if (value.getClass().equals(Boolean.class)) {
					super.setHorizontalAlignment(SwingConstants.CENTER);
				} 
			} else {
				super.setText("");
			}												
			return this;	
			
		}
	}
	
	/**
	 * Moves the first fixedColumns columns of the table inside scrollPane into a second table
	 * shown as the row header, so they stay visible during horizontal scrolling. Both tables share
	 * one model and one selection model. A change listener and a property listener keep the
	 * vertical scroll position, the selection model and the model in step.
	 */
	class FixedColumnTable implements ChangeListener, PropertyChangeListener{
		 
		  private JTable main;
		  private JTable fixed;
		  private JScrollPane scrollPane;
		 
		  public FixedColumnTable(int fixedColumns, JScrollPane scrollPane) {
		    this.scrollPane = scrollPane;
		    main = (JTable)scrollPane.getViewport().getView();
		    // With auto-created columns off, a model change on the main table does not rebuild its
		    // columns, so the moved columns do not reappear there.
		    main.setAutoCreateColumnsFromModel(false);
		    main.addPropertyChangeListener( this );
		 
		    // Use the existing table to create a new table sharing
		    // the DataModel and ListSelectionModel
		 
		    fixed = new JTable();
		    // With auto-creation off, the setModel call below adds no columns to fixed; only the
		    // moved ones appear.
		    fixed.setAutoCreateColumnsFromModel( false );
		    fixed.setModel( main.getModel() );
		    fixed.setSelectionModel( main.getSelectionModel() );
		    
		    fixed.setFocusable(false);
		    
		    // This row height matches the 20*fh that configureTable1 gives the grid, so the rows
		    // of both tables line up.
		    fixed.setRowHeight((int) (20 * Procedure.fh));
		  
		    // Remove the fixed columns from the main table
		    // and add them to the fixed table
		 
		    for (int i = 0; i < fixedColumns; i++) {
		      TableColumnModel columnModel = main.getColumnModel();
		      // Index 0 is taken each time because removing a column shifts the rest left; with 2,
		      // the first two columns move over in their original order.
		      TableColumn column = columnModel.getColumn(0);
		      
		      // Each moved column is fixed at 40 pixels.
		      column.setMinWidth(40);
		  	  column.setPreferredWidth(40);
			  column.setMaxWidth(40);
		      column.setWidth(40);
		      columnModel.removeColumn( column );
		      
		      fixed.getColumnModel().addColumn( column );
		    }
		 
		    // Add the fixed table to the scroll pane
		 
		    fixed.setPreferredScrollableViewportSize(fixed.getPreferredSize());
		    scrollPane.setRowHeaderView( fixed );
		    // The fixed table's header fills the upper-left corner above the row header.
		    scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER,
		                         fixed.getTableHeader());
		 
		    // Synchronize scrolling of the row header with main table
		 
		    scrollPane.getRowHeader().addChangeListener( this );
		  }
		 
		  public JTable getFixedTable() {
		    return fixed;
		  }
		 
		 
		  public void stateChanged(ChangeEvent e) {
		    // Sync the scroll pane scrollbar with the row header
		 
		    JViewport viewport = (JViewport) e.getSource();
		    scrollPane.getVerticalScrollBar().setValue(viewport.getViewPosition().y);
		  }
		 
		  public void propertyChange(PropertyChangeEvent e) {
		    // Keep the fixed table in sync with the main table
		 
		    if ("selectionModel".equals(e.getPropertyName())) {
		      // A new selection model or model on the main table is copied to fixed. Columns are
		      // not copied, because auto-creation is off on both tables.
		      fixed.setSelectionModel( main.getSelectionModel() );
		    }
		 
		    if ("model".equals(e.getPropertyName())) {
		      fixed.setModel( main.getModel() );
		    }
		  }
	}   

}
