package javaapplication5;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JTable;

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

    /**
     * Writes the table's columns from firstColumn on, tab-separated: the header, then the rows in
     * the order shown.
     */
    public static void saveTable(JTable table, int firstColumn, String filepath) throws IOException {
        try (PrintWriter output = new PrintWriter(new FileOutputStream(filepath), true)) {
            // row -1 is the header
            for (int r = -1; r < table.getRowCount(); r++) {
                StringBuilder line = new StringBuilder();
                for (int c = firstColumn; c < table.getColumnCount(); c++) {
                    line.append(c == firstColumn ? "" : "\t").append(r < 0 ? table.getColumnName(c) : table.getValueAt(r, c));
                }
                output.println(line);
            }
        }
    }
}
