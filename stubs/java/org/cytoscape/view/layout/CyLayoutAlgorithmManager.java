// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.layout;

public class CyLayoutAlgorithmManager {

    public CyLayoutAlgorithm getLayout(String name) {
        return new CyLayoutAlgorithm(name);
    }
}
