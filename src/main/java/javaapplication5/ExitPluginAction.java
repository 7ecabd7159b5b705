package javaapplication5;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Set;

import myrbn.MyOpenCL;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.model.CyNetwork;

/**
 * This class handles all the actions performed when the plugin is exited,
 * including removal of the plugin panels, destruction of all loaded networks
 * and disabling OpenCL
 */
public class ExitPluginAction extends AbstractCyAction {

    private final CySwingAppAdapter adapter;

    // constructor
    public ExitPluginAction(CySwingAppAdapter adapter, String parentMenu) {
        // "always" keeps the menu item enabled whether or not any network is loaded.
        super("Exit Plugin", adapter.getCyApplicationManager(), "always", adapter.getCyNetworkViewManager());
        setPreferredMenu(parentMenu);
        this.adapter = adapter;
    }

    // action is performed on request
    public void actionPerformed(ActionEvent ae) {

        // are the plugin panels loaded?
        if (Config.PanelsLoaded) 
        {
            // unregister the plugin cytopanels
            adapter.getCyServiceRegistrar().unregisterService(ControlPanelAction.PnlMainNew, CytoPanelComponent.class);
            adapter.getCyServiceRegistrar().unregisterService(ControlPanelAction.PnlModuleVisualizeNew, CytoPanelComponent.class);
            adapter.getCyServiceRegistrar().unregisterService(ControlPanelAction.GOAnalysis, CytoPanelComponent.class);

            // is the "perturbation simulation" panel loaded?
            boolean IsPnlPerturbationSimulationLoaded = (RBNSimulationAction.dlg != null && RBNSimulationAction.dlg.isVisible());

            // if perturbation simulation panel is showing
            if(IsPnlPerturbationSimulationLoaded == true)
            {
                // hide the panel and release resources
                RBNSimulationAction.dlg.dispose();
            }

            // destroy all loaded networks
            Set<CyNetwork> setnw = adapter.getCyNetworkManager().getNetworkSet();
            // Every network in the session is destroyed, not only the networks the plugin opened.
            Iterator<CyNetwork> it1 = setnw.iterator();
            while (it1.hasNext()) {
                CyNetwork tempnw = it1.next();
                adapter.getCyNetworkManager().destroyNetwork(tempnw);
            }

            // reset main static variables
            Main.workingNetworkView = null;
            Main.workingNetwork = null;
            
            // flag to indicate that panels are no longer loaded
            Config.PanelsLoaded = false;
            
            // disable OpenCL
            MyOpenCL.USE_OPENCL=false;
        }
    }
}
