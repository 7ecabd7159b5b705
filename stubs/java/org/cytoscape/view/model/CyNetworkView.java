// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.model;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.vizmap.VisualStyle;

/** A view of a network. Nothing is drawn: the view only records the style applied to it. */
public class CyNetworkView {

    private final CyNetwork model;
    private volatile VisualStyle style;

    CyNetworkView(CyNetwork model) {
        this.model = model;
    }

    public CyNetwork getModel() {
        return model;
    }

    public void updateView() {
    }

    public VisualStyle getVisualStyle() {
        return style;
    }

    public void setVisualStyle(VisualStyle style) {
        this.style = style;
    }
}
