// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.VisualProperty;

/** Maps the values of a table column (type K) to a visual property (values V). */
public class VisualMappingFunction<K, V> {

    private final String column;
    private final VisualProperty<V> property;

    protected VisualMappingFunction(String column, Class<K> type, VisualProperty<V> property) {
        this.column = column;
        this.property = property;
    }
}
