// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.presentation.property;

public class ArrowShapeVisualProperty {

    public static final String ARROW = "ARROW";
    public static final String T = "T";
    public static final String NONE = "NONE";
}
