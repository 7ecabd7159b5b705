// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.app.swing;

/** What an app's start class extends; the host constructs it with the adapter. */
public abstract class AbstractCySwingApp {

    public AbstractCySwingApp(CySwingAppAdapter swingAdapter) {
    }
}
