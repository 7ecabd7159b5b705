// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.model.events;

import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;

public class NetworkViewAddedEvent {

    private final CyNetworkViewManager source;
    private final CyNetworkView view;

    public NetworkViewAddedEvent(CyNetworkViewManager source, CyNetworkView view) {
        this.source = source;
        this.view = view;
    }

    public Object getSource() {
        return source;
    }

    public CyNetworkView getNetworkView() {
        return view;
    }
}
