// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.application;

import java.util.List;

import org.cytoscape.application.events.SetCurrentNetworkEvent;
import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.application.events.SetSelectedNetworksEvent;
import org.cytoscape.application.events.SetSelectedNetworksListener;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.service.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;

/** Current network and selected views; its events carry it as their source. */
public class CyApplicationManager {

    private final CyServiceRegistrar registrar;
    private volatile CyNetwork currentNetwork;
    private volatile List<CyNetworkView> selectedViews = List.of();

    public CyApplicationManager(CyServiceRegistrar registrar) {
        this.registrar = registrar;
    }

    public CyNetwork getCurrentNetwork() {
        return currentNetwork;
    }

    public List<CyNetworkView> getSelectedNetworkViews() {
        return selectedViews;
    }

    /** Selects the network's views; a change of network is announced (selection, then current). */
    public void setCurrentNetwork(CyNetwork network) {
        List<CyNetworkView> views = registrar.getService(CyNetworkViewManager.class).getNetworkViews(network);
        select(network, views);
    }

    public void setCurrentNetworkView(CyNetworkView view) {
        select(view.getModel(), List.of(view));
    }

    private void select(CyNetwork network, List<CyNetworkView> views) {
        boolean changed = network != currentNetwork;
        selectedViews = List.copyOf(views);
        currentNetwork = network;
        if (changed) {
            SetSelectedNetworksEvent s = new SetSelectedNetworksEvent();
            registrar.fire(SetSelectedNetworksListener.class, l -> l.handleEvent(s));
            SetCurrentNetworkEvent e = new SetCurrentNetworkEvent(this, network);
            registrar.fire(SetCurrentNetworkListener.class, l -> l.handleEvent(e));
        }
    }

    /** Called when a network is destroyed: it stops being current, silently. */
    public void forget(CyNetwork network) {
        if (network == currentNetwork) {
            currentNetwork = null;
            selectedViews = List.of();
        }
    }
}
