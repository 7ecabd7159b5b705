// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.model.events;

public interface NetworkViewAddedListener {

    void handleEvent(NetworkViewAddedEvent e);
}
