// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.work;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/** Runs a TaskIterator's tasks in order on one background worker; status goes to the host. */
public class TaskManager {

    private final Consumer<String> statusBar;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "task worker");
        t.setDaemon(true);
        return t;
    });

    public TaskManager(Consumer<String> statusBar) {
        this.statusBar = statusBar;
    }

    public void execute(TaskIterator tasks) {
        worker.execute(() -> run(tasks, statusBar));
    }

    static void run(TaskIterator tasks, Consumer<String> statusBar) {
        String[] title = {""};
        TaskMonitor monitor = new TaskMonitor() {
            public void setTitle(String t) {
                title[0] = t;
                statusBar.accept(t);
            }

            public void setStatusMessage(String message) {
                statusBar.accept(title[0] + ": " + message);
            }
        };
        try {
            for (AbstractTask t = tasks.next(); t != null; t = tasks.next()) {
                t.run(monitor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            statusBar.accept(title[0] + ": " + e);
        }
    }
}
