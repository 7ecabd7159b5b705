// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.vizmap.mappings;

import java.util.Map;
import java.util.TreeMap;

import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;

/** Column values to visual values through points, kept in value order. */
public class ContinuousMapping<K, V> extends VisualMappingFunction<K, V> {

    private final Map<K, BoundaryRangeValues<V>> points = new TreeMap<>();

    public ContinuousMapping(String column, Class<K> type, VisualProperty<V> property) {
        super(column, type, property);
    }

    public void addPoint(K value, BoundaryRangeValues<V> range) {
        points.put(value, range);
    }
}
