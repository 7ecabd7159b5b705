// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.model.events;

public interface NetworkAddedListener {

    void handleEvent(NetworkAddedEvent e);
}
