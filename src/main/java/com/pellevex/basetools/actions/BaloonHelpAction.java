/*
 * Provides a toggleable help balloon. The constructor loads an HTML help page from the classpath
 * into a read-only editor pane once. Each action event then either opens a balloon showing that
 * pane beside the source component or closes the balloon that is open. The balloonTip field holds
 * the open balloon. An explicit close and the balloon leaving the component hierarchy both reset
 * it to null, so the next click builds a fresh balloon.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.Document;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.ModernBalloonStyle;

public class BaloonHelpAction extends AbstractAction {
	
	private static final long serialVersionUID = 8815780596527184356L;
	private BalloonTip balloonTip = null;
	private String balloonTextFile = null;
	JEditorPane jep = null;
	URL url = null;
	
	
	/**
	 * 
	 * @param aBalloonTextFilename help file name under "help/", dots act as path separators
	 */
	public BaloonHelpAction(String aBalloonTextFilename) {
		balloonTextFile = aBalloonTextFilename;		
		// Dots become folders, so a name such as "a.b" resolves to "help/a/b.html" through the
		// context class loader.
		url = Thread.currentThread().getContextClassLoader().getResource("help/"+balloonTextFile.replaceAll("\\.", "/") + ".html");
		try {
			jep = new JEditorPane(url);
		} catch (IOException e) {
			e.printStackTrace();
			jep = new JEditorPane();
		}
		jep.setOpaque(false);
		jep.setEditable(false);
		jep.setContentType("text/html");
		putValue(Action.SHORT_DESCRIPTION, "Pomoć");
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/"+Opcija.opis(Opcija.BOJA_POZADINE,"tema1")+"/btn_pomoc.png"));		
	}
	
	@Override
	public void actionPerformed(ActionEvent aEvent) {
			
		if(balloonTip==null){
			ModernBalloonStyle izgled = new ModernBalloonStyle(10, 10, new Color(255,255,255), new Color(51,109,234), new Color(102,102,102));
			izgled.setBorderThickness(3);
			izgled.enableAntiAliasing(true); 
			 
			// The event source must be a JComponent because it is the balloon's anchor; every
			// balloon reuses the same pane.
			balloonTip = new BalloonTip((JComponent) aEvent.getSource(), jep, izgled, BalloonTip.Orientation.LEFT_ABOVE, BalloonTip.AttachLocation.CENTER, 30, 10, true);
			
			balloonTip.addAncestorListener(new AncestorListener() {
				@Override
				public void ancestorAdded(AncestorEvent event) {}
				@Override
				public void ancestorRemoved(AncestorEvent event) {
					// This runs whenever the balloon leaves the hierarchy, however it was closed.
					// Resetting balloonTip keeps the open/close toggle in step, and clearing the
					// stream property drops the page URL the document recorded.
					jep.getDocument().putProperty(Document.StreamDescriptionProperty, null);					
					balloonTip=null;
				}
				@Override
				public void ancestorMoved(AncestorEvent event) {}
			});

						
		}
		else{
			balloonTip.closeBalloon();
			balloonTip=null;			
		}

	}
}
