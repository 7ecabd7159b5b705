// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.model.events;

import org.cytoscape.view.model.CyNetworkView;

public class NetworkViewAddedEvent {

    private final CyNetworkView view;

    public NetworkViewAddedEvent(CyNetworkView view) {
        this.view = view;
    }

    public CyNetworkView getNetworkView() {
        return view;
    }
}
