// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.model;

public class CyNetworkFactory {

    public CyNetwork createNetwork() {
        return new CyNetwork();
    }
}
