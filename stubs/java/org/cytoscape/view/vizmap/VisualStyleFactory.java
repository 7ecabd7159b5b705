// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.vizmap;

public class VisualStyleFactory {

    public VisualStyle createVisualStyle(String title) {
        return new VisualStyle(title);
    }
}
