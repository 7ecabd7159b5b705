// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.application.swing;

import javax.swing.AbstractAction;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.view.model.CyNetworkViewManager;

/** A menu action; the host puts it under its preferred menu, titled with its name. */
public abstract class AbstractCyAction extends AbstractAction {

    private String preferredMenu;

    public AbstractCyAction(String name, CyApplicationManager applicationManager, String enableFor,
            CyNetworkViewManager networkViewManager) {
        super(name);
    }

    public void setPreferredMenu(String preferredMenu) {
        this.preferredMenu = preferredMenu;
    }

    public String getPreferredMenu() {
        return preferredMenu;
    }
}
