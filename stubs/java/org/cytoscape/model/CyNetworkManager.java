// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.model;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.events.NetworkAddedEvent;
import org.cytoscape.model.events.NetworkAddedListener;
import org.cytoscape.service.CyServiceRegistrar;
import org.cytoscape.view.model.CyNetworkViewManager;

public class CyNetworkManager {

    private final CyServiceRegistrar registrar;
    private final Set<CyNetwork> networks = new CopyOnWriteArraySet<>();

    public CyNetworkManager(CyServiceRegistrar registrar) {
        this.registrar = registrar;
    }

    public void addNetwork(CyNetwork network) {
        networks.add(network);
        NetworkAddedEvent e = new NetworkAddedEvent();
        registrar.fire(NetworkAddedListener.class, l -> l.handleEvent(e));
    }

    /** Removes the network and its views; a destroyed current network leaves none current. */
    public void destroyNetwork(CyNetwork network) {
        networks.remove(network);
        registrar.getService(CyNetworkViewManager.class).destroyViews(network);
        registrar.getService(CyApplicationManager.class).forget(network);
    }

    /** A copy: callers may destroy networks while they walk it. */
    public Set<CyNetwork> getNetworkSet() {
        return new LinkedHashSet<>(networks);
    }
}
