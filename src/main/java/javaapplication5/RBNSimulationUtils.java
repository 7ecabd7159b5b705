package javaapplication5;

import javax.swing.JFileChooser;

/**
 * Helpers shared by the export functions.
 */
public class RBNSimulationUtils {

    /**
     * Asks for a folder; returns its path, or "" when the dialog is cancelled.
     */
    public static String selectDirectory() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Select a directory");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getAbsolutePath();
        }
        return "";
    }
}
