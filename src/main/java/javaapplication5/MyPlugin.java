package javaapplication5;

import org.cytoscape.app.swing.AbstractCySwingApp;
import org.cytoscape.app.swing.CySwingAppAdapter;

/**
 * This class initializes the plugin and instantiates all the action classes
 * associated with the application
 */
public class MyPlugin extends AbstractCySwingApp {

    public static final String SOFTWARE_NAME = "Directed Network Modularity Analysis";

    /**
     * This builds the five menu actions, all under the same "Apps.MORO" menu path, and registers
     * each with the Cytoscape Swing application.
     */
    public MyPlugin(CySwingAppAdapter swingAdapter) {
        
        super(swingAdapter);
        ControlPanelAction action1 = null;
        ExitPluginAction action2 = null;
        HelpAction action3 = null;
        AboutAction action4 = null;
        
        RBNSimulationAction action5 = null;

        // add menu bar items: control panel, exit, help, about and RBN simulation
        action1 = new ControlPanelAction (swingAdapter, "Apps.MORO");
        action2 = new ExitPluginAction(swingAdapter, "Apps.MORO");
        action3 = new HelpAction(swingAdapter, "Apps.MORO");
        action4 = new AboutAction(swingAdapter, "Apps.MORO");
        action5 = new RBNSimulationAction(swingAdapter, "Apps.MORO");

        // The actions are added in a different order than they are built: control panel, RBN
        // simulation, help, about, then exit.
        swingAdapter.getCySwingApplication().addAction (action1);
        swingAdapter.getCySwingApplication().addAction (action5);
        swingAdapter.getCySwingApplication().addAction (action3);
        swingAdapter.getCySwingApplication().addAction (action4);
        swingAdapter.getCySwingApplication().addAction (action2);
        
    }
    public static void main(String[] args) {

    }
}
