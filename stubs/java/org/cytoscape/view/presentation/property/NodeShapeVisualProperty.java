// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.presentation.property;

public class NodeShapeVisualProperty {

    public static final String ELLIPSE = "ELLIPSE";
    public static final String RECTANGLE = "RECTANGLE";
}
