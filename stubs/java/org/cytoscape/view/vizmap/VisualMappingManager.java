// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.vizmap;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VisualMappingManager {

    private final Set<VisualStyle> styles = new CopyOnWriteArraySet<>();
    private volatile VisualStyle current;

    public void addVisualStyle(VisualStyle style) {
        styles.add(style);
    }

    public Set<VisualStyle> getAllVisualStyles() {
        return new LinkedHashSet<>(styles);
    }

    public void setCurrentVisualStyle(VisualStyle style) {
        current = style;
    }
}
