/*
 * Holds mutable static flags and a HelpFrame reference shared across classes.
 */
package javaapplication5;

public class Config {

    /**
     * Set true once the panels are registered, so later actions skip registration.
     */
    public static boolean PanelsLoaded = false;
    public static boolean HelpLoaded = false;
    public static boolean HelpHidden = false;
    public static HelpFrame dlg = null;
}
