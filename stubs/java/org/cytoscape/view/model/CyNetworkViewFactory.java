// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.model;

import org.cytoscape.model.CyNetwork;

public class CyNetworkViewFactory {

    public CyNetworkView createNetworkView(CyNetwork network) {
        return new CyNetworkView(network);
    }
}
