// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.application.swing;

import java.awt.Component;

import javax.swing.JTabbedPane;

/** A panel of the host window holding components as tabs; hidden until docked. */
public class CytoPanel {

    private final JTabbedPane tabs;
    private CytoPanelState state = CytoPanelState.HIDE;

    public CytoPanel(JTabbedPane tabs) {
        this.tabs = tabs;
        tabs.setVisible(false);
    }

    public CytoPanelState getState() {
        return state;
    }

    public void setState(CytoPanelState state) {
        this.state = state;
        tabs.setVisible(state != CytoPanelState.HIDE);
        tabs.revalidate();
    }

    public int indexOfComponent(Component c) {
        return tabs.indexOfComponent(c);
    }

    public void setSelectedIndex(int index) {
        tabs.setSelectedIndex(index);
    }

    public void add(CytoPanelComponent c) {
        tabs.addTab(c.getTitle(), c.getIcon(), c.getComponent());
    }

    public void remove(CytoPanelComponent c) {
        tabs.remove(c.getComponent());
    }
}
