// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.work.swing;

import java.util.function.Consumer;

import org.cytoscape.work.TaskManager;

/** The task manager the app fetches from the registrar: the host's one background worker. */
public class DialogTaskManager extends TaskManager {

    public DialogTaskManager(Consumer<String> statusBar) {
        super(statusBar);
    }
}
