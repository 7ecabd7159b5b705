/*
 * Static state shared across the plugin: the current and previous network, the current view,
 * network file names, and flags. ExitPluginAction clears workingNetwork and workingNetworkView.
 */
package javaapplication5;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;

public class Main {

    // static cytoscape network handle variables
    public static CyNetwork workingNetwork;
    /**
     * The network that was current before the present one.
     */
    public static CyNetwork oldNetwork;
    public static CyNetworkView workingNetworkView;

    public static String RobustnessMessage;
    public static String Network_FileNameFullPath;
    public static String Network_FileName;

    public static boolean AllPossibleFunc = false;

    public static boolean ValidNetwork = false;
    public static boolean pnlMainLoaded = false;

    /**
     * Starts at 0.
     */
    public static Integer whichstyle = 0;

    public static boolean loadnetwork = false;

}
