// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.application.swing;

import javax.swing.JFrame;

/** The host's main window, as the app sees it. */
public interface CySwingApplication {

    JFrame getJFrame();

    CytoPanel getCytoPanel(CytoPanelName name);

    void addAction(AbstractCyAction action);
}
