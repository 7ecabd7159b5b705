// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.vizmap.mappings;

import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;

/** The column value itself is the visual value. */
public class PassthroughMapping<K, V> extends VisualMappingFunction<K, V> {

    public PassthroughMapping(String column, Class<K> type, VisualProperty<V> property) {
        super(column, type, property);
    }
}
