// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.work;

public abstract class AbstractTask {

    public abstract void run(TaskMonitor taskMonitor) throws Exception;
}
