// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.application.events;

import java.util.List;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.CyNetwork;

public class SetSelectedNetworksEvent {

    private final CyApplicationManager source;
    private final List<CyNetwork> networks;

    public SetSelectedNetworksEvent(CyApplicationManager source, List<CyNetwork> networks) {
        this.source = source;
        this.networks = networks;
    }

    public Object getSource() {
        return source;
    }
}
