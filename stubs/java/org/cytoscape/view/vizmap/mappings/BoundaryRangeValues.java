// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.vizmap.mappings;

public class BoundaryRangeValues<V> {

    public final V lesserValue;
    public final V equalValue;
    public final V greaterValue;

    public BoundaryRangeValues(V lesserValue, V equalValue, V greaterValue) {
        this.lesserValue = lesserValue;
        this.equalValue = equalValue;
        this.greaterValue = greaterValue;
    }
}
