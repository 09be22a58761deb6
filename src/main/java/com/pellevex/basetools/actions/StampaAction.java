/*
 * Forwards a print button press to an IPrintListener, passing the component that fired it. The
 * call runs synchronously on the calling thread.
 */
package com.pellevex.basetools.actions;

import com.pellevex.basetools.ui.IPrintListener;
import com.pellevex.basetools.util.ImageCache;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

/**
 * Akcija je kratica za: Štampaj akciju<br>
 * Postavlja IPrintListener da bi moglo po dogadjaju okinuti metodu printPressed<br>  
 * 
 */
public class StampaAction extends AbstractAction {
	
	private static final long serialVersionUID = 3494575607683869344L;

	private IPrintListener listener = null;
	
	public StampaAction(IPrintListener aListener){
		super();		
		listener = aListener;
		putValue(Action.NAME, "Štampa");
		putValue(Action.SMALL_ICON, ImageCache.getIcon("osnova/print-16.gif"));		
	}
	
	@Override
	public void actionPerformed(ActionEvent aEvent) {
		Component c = (Component)aEvent.getSource();
		// The event source must be a Component, since it tells the listener which control was
		// pressed.
		reakcija(c);
	}

	protected void reakcija(Component aControl){
		listener.printPressed(aControl);
	}

	/**
	 * Lets code trigger a button's print action directly. It acts only when the button's action is
	 * exactly a StampaAction, so other actions and subclasses are skipped.
	 */
	public static void odreagujZa(Component aControl) {
		if(aControl instanceof JButton){
			JButton b = (JButton)aControl;
			Action a = b.getAction();
			if(StampaAction.class.equals(a.getClass())){
				((StampaAction)a).reakcija(aControl);
			}			
		}
	}
}
