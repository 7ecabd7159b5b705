// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.work;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/** Tasks to run in order; each is handed out once. */
public class TaskIterator {

    private final Deque<AbstractTask> tasks;

    public TaskIterator(AbstractTask... tasks) {
        this.tasks = new ArrayDeque<>(Arrays.asList(tasks));
    }

    /** The next task, or null when all have been handed out. */
    synchronized AbstractTask next() {
        return tasks.poll();
    }
}
