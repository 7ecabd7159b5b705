// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.service.CyServiceRegistrar;
import org.cytoscape.view.model.events.NetworkViewAddedEvent;
import org.cytoscape.view.model.events.NetworkViewAddedListener;

public class CyNetworkViewManager {

    private final CyServiceRegistrar registrar;
    private final List<CyNetworkView> views = new CopyOnWriteArrayList<>();

    public CyNetworkViewManager(CyServiceRegistrar registrar) {
        this.registrar = registrar;
    }

    /** Announces the view, then makes its network current (with this view selected). */
    public void addNetworkView(CyNetworkView view) {
        views.add(view);
        NetworkViewAddedEvent e = new NetworkViewAddedEvent(view);
        registrar.fire(NetworkViewAddedListener.class, l -> l.handleEvent(e));
        registrar.getService(CyApplicationManager.class).setCurrentNetworkView(view);
    }

    public List<CyNetworkView> getNetworkViews(CyNetwork network) {
        return views.stream().filter(v -> v.getModel() == network).collect(Collectors.toList());
    }

    /** Drops the views of a destroyed network. */
    public void destroyViews(CyNetwork network) {
        views.removeIf(v -> v.getModel() == network);
    }
}
