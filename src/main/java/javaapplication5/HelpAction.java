package javaapplication5;

import java.awt.event.ActionEvent;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.AbstractCyAction;

/**
 * This class shows and initializes the 'help' form of the application
 */
public class HelpAction extends AbstractCyAction {

    private final CySwingAppAdapter adapter;

    // constructor
    public HelpAction(CySwingAppAdapter adapter, String parentMenu) {
        super("Help...", adapter.getCyApplicationManager(), "always", adapter.getCyNetworkViewManager());
        setPreferredMenu(parentMenu);
        this.adapter = adapter;
    }

    // automatically called when user selects 'help' from the menu
    public void actionPerformed(ActionEvent ae) {

        // if help form is not loaded
        if(Config.HelpLoaded == false)
        {
            // create form
            Config.dlg = new HelpFrame();
            // The help form is built only on the first selection. After that it is shown again
            // only while Config.HelpHidden is true, so a form that is already visible is left as
            // it is.
            Config.dlg.setLocationRelativeTo(null);
            Config.dlg.setVisible(true);

            // set flag to indicate it is loaded
            Config.HelpLoaded = true;
        }

        // form is loaded but hidden
        else if(Config.HelpHidden == true)
            // show form
            Config.dlg.setVisible(true);
        }
}
