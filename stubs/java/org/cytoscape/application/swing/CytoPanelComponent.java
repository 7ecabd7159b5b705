// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.application.swing;

import java.awt.Component;

import javax.swing.Icon;

public interface CytoPanelComponent {

    Component getComponent();

    CytoPanelName getCytoPanelName();

    String getTitle();

    Icon getIcon();
}
