// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.presentation.property;

import java.awt.Paint;

import org.cytoscape.view.model.VisualProperty;

/** The visual properties the app maps; shapes are named by strings. */
public class BasicVisualLexicon {

    public static final VisualProperty<String> NODE_LABEL = new VisualProperty<>("NODE_LABEL");
    public static final VisualProperty<Paint> NODE_FILL_COLOR = new VisualProperty<>("NODE_FILL_COLOR");
    public static final VisualProperty<String> NODE_SHAPE = new VisualProperty<>("NODE_SHAPE");
    public static final VisualProperty<Double> NODE_SIZE = new VisualProperty<>("NODE_SIZE");
    public static final VisualProperty<String> EDGE_LABEL = new VisualProperty<>("EDGE_LABEL");
    public static final VisualProperty<Double> EDGE_WIDTH = new VisualProperty<>("EDGE_WIDTH");
    public static final VisualProperty<String> EDGE_TARGET_ARROW_SHAPE = new VisualProperty<>("EDGE_TARGET_ARROW_SHAPE");
}
