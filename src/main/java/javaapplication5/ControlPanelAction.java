package javaapplication5;

import java.awt.event.ActionEvent;
import java.util.Properties;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;

// Display Cytoscape CytoPanel at the south position
public class ControlPanelAction extends AbstractCyAction {

	private static final long serialVersionUID = 1L;

	private CySwingApplication desktopApp;

	// Display Cytoscape CytoPanel SOUTH
	public static CytoPanel cytoPanelSouth = null;

	// Create various panels
	public static PnlMainNew PnlMainNew = null;

	public static PnlModuleVisualizeNew PnlModuleVisualizeNew = null;

	public static GeneOntologyAnalysis GOAnalysis;
	public static boolean pnlMainLoaded = false;

	private final CySwingAppAdapter adapter;
	
	//The south panel
	public static CytoPanel getCytoPanel() {
		return cytoPanelSouth;
	}
	
	public ControlPanelAction(final CySwingAppAdapter adapter, final String menuTitle) {
		super("Single Network Analysis", adapter.getCyApplicationManager(), "always", adapter.getCyNetworkViewManager());
		setPreferredMenu(menuTitle);
		
		this.adapter = adapter;

		// Static, so each new instance overwrites the panel returned by getCytoPanel.
		cytoPanelSouth = this.adapter.getCySwingApplication().getCytoPanel(CytoPanelName.SOUTH);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {

		// Panels are built and registered once; the flag is set as soon as they are registered,
		// so a miss in the lookup below does not register them again on the next action.
		if (!Config.PanelsLoaded) {
			PnlMainNew = new PnlMainNew(adapter);
			PnlModuleVisualizeNew = new PnlModuleVisualizeNew(adapter);
			GOAnalysis = new GeneOntologyAnalysis(adapter);

			
			final Properties props1 = new Properties();
			adapter.getCyServiceRegistrar().registerService(PnlMainNew, CytoPanelComponent.class, props1);

			final Properties props3 = new Properties();
			adapter.getCyServiceRegistrar().registerService(PnlModuleVisualizeNew, CytoPanelComponent.class, props3);

			final Properties props4 = new Properties();
			adapter.getCyServiceRegistrar().registerService(GOAnalysis, CytoPanelComponent.class, props4);
			Config.PanelsLoaded = true;

			//find the first panel
			if (cytoPanelSouth.getState() == CytoPanelState.HIDE) {
				// Dock a hidden south panel before selecting a tab in it.
				cytoPanelSouth.setState(CytoPanelState.DOCK);
			}
			// -1 means the registered main panel is not among the south panel's components.
			int index = cytoPanelSouth.indexOfComponent(PnlMainNew);

			//main panel not found: select no tab
			if (index == -1) {
				return;
			}
			cytoPanelSouth.setSelectedIndex(index);
		}
	}
}
