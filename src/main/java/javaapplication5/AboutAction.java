/*
 * Registers a Cytoscape menu action titled "About" under the given menu; each trigger builds an
 * AboutDialog owned by the main application frame and shows it.
 */
package javaapplication5;

import java.awt.event.ActionEvent;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.AbstractCyAction;

public class AboutAction extends AbstractCyAction {

	private final CySwingAppAdapter adapter;

	
	public AboutAction(final CySwingAppAdapter adapter, String menuTitle) {
		super("About", adapter.getCyApplicationManager(), "always",adapter.getCyNetworkViewManager());
		setPreferredMenu(menuTitle);
		this.adapter = adapter;
	}

	public void actionPerformed(ActionEvent ae) {
		AboutDialog dlg=new AboutDialog(adapter.getCySwingApplication().getJFrame(), true);
		// A null argument centres the dialog on the screen rather than over its owner.
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);
		
	}
	
}
