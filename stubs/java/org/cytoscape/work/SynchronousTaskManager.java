// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.work;

import java.util.function.Consumer;

/** Runs a TaskIterator's tasks in order on the caller's thread. */
public class SynchronousTaskManager<T> {

    private final Consumer<String> statusBar;

    public SynchronousTaskManager(Consumer<String> statusBar) {
        this.statusBar = statusBar;
    }

    public void execute(TaskIterator tasks) {
        TaskManager.run(tasks, statusBar);
    }
}
