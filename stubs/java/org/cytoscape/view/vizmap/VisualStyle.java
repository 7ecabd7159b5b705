// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.vizmap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cytoscape.view.model.CyNetworkView;

/** A titled set of mappings; applying it to a view records it on the view. */
public class VisualStyle {

    private final String title;
    private final List<VisualMappingFunction<?, ?>> mappings = new CopyOnWriteArrayList<>();

    VisualStyle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping) {
        mappings.add(mapping);
    }

    public void apply(CyNetworkView view) {
        view.setVisualStyle(this);
    }
}
