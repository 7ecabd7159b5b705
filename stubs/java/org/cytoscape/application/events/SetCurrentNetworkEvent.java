// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.application.events;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;

public class SetCurrentNetworkEvent {

    private final CyApplicationManager source;
    private final CyNetwork network;

    public SetCurrentNetworkEvent(CyApplicationManager source, CyNetwork network) {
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
