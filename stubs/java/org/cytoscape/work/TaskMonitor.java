// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.work;

public interface TaskMonitor {

    void setTitle(String title);

    void setStatusMessage(String message);
}
