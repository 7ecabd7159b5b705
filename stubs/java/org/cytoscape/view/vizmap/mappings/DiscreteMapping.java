// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.vizmap.mappings;

import java.util.HashMap;
import java.util.Map;

import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;

public class DiscreteMapping<K, V> extends VisualMappingFunction<K, V> {

    private final Map<K, V> values = new HashMap<>();

    public DiscreteMapping(String column, Class<K> type, VisualProperty<V> property) {
        super(column, type, property);
    }

    public void putMapValue(K key, V value) {
        values.put(key, value);
    }
}
