// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.layout;

import java.util.Set;

import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/** A layout by name. Nothing is drawn, so its task leaves the (unkept) positions as they are. */
public class CyLayoutAlgorithm {

    public static final Set<Object> ALL_NODE_VIEWS = Set.of();

    private final String name;

    CyLayoutAlgorithm(String name) {
        this.name = name;
    }

    public Object createLayoutContext() {
        return null;
    }

    public TaskIterator createTaskIterator(CyNetworkView view, Object context, Set<?> nodes, String attribute) {
        return new TaskIterator(new AbstractTask() {
            public void run(TaskMonitor taskMonitor) {
                taskMonitor.setTitle("Layout " + name);
            }
        });
    }
}
