// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.model;

public class CyEdge extends CyIdentifiable {

    public static final String INTERACTION = "interaction";

    private final CyNode source;
    private final CyNode target;

    CyEdge(CyNode source, CyNode target) {
        this.source = source;
        this.target = target;
    }

    public CyNode getSource() {
        return source;
    }

    public CyNode getTarget() {
        return target;
    }
}
