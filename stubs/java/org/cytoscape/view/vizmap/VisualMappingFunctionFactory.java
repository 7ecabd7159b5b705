// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.mappings.ContinuousMapping;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;
import org.cytoscape.view.vizmap.mappings.PassthroughMapping;

/** Makes mappings of one kind: continuous, discrete or passthrough. */
public class VisualMappingFunctionFactory {

    public enum Kind { CONTINUOUS, DISCRETE, PASSTHROUGH }

    private final Kind kind;

    public VisualMappingFunctionFactory(Kind kind) {
        this.kind = kind;
    }

    public <K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String column, Class<K> type, VisualProperty<V> property) {
        switch (kind) {
            case CONTINUOUS:
                return new ContinuousMapping<>(column, type, property);
            case DISCRETE:
                return new DiscreteMapping<>(column, type, property);
            default:
                return new PassthroughMapping<>(column, type, property);
        }
    }
}
