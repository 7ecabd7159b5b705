// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.model.events;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;

public class NetworkAddedEvent {

    private final CyNetworkManager source;
    private final CyNetwork network;

    public NetworkAddedEvent(CyNetworkManager source, CyNetwork network) {
        this.source = source;
        this.network = network;
    }

    public Object getSource() {
        return source;
    }

    public CyNetwork getNetwork() {
        return network;
    }
}
