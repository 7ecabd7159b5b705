/*
 * Builds a top-level window titled with the software name plus " - Help", holding a fixed
 * read-only text inside a scroll pane. The closing listener sets the static Config.HelpHidden flag
 * to true, and nothing in this class sets it back, so the flag records that the window has been
 * closed. The frame is sized once by pack when it is constructed.
 */
package javaapplication5;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The 'help' form: a short text on the workflow. Closing it only hides it and sets
 * Config.HelpHidden, so HelpAction can show it again.
 */
public class HelpFrame extends JFrame {

    public HelpFrame() {
        super(MyPlugin.SOFTWARE_NAME + " - Help");
        // The line breaks are written into the text because the area does not wrap. Its preferred
        // width therefore follows the longest line, and pack sizes the frame from it.
        JTextArea txthelp = new JTextArea(
                  "1. Single Network Analysis (menu Apps) opens the analysis tabs in the south panel.\n\n"
                + "2. Then import a directed network: File -> Import -> Network -> File... A SIF line\n"
                + "   'source interaction target' has interaction 1 (activating) or -1 (inhibiting).\n\n"
                + "3. Choose the update-rule scheme (CONJ-DISJ, CONJ or DISJ) and the number of initial\n"
                + "   states, then press Execute and choose how to compute (with or without OpenCL).\n"
                + "   Network robustness, modules, in-/out-module robustness and module centralities\n"
                + "   are computed and shown in the whole-network and module tables.\n\n"
                + "4. Visualize the modules (relative or absolute) as a module summary network, and\n"
                + "   export the tables.\n\n"
                + "5. GO analysis: select two lists of modules, choose the identifier type, the\n"
                + "   sub-ontology and the p-value, press Analyze, and export the result.\n\n"
                + "6. RBN Simulation (menu Apps): enter the number of random networks, nodes,\n"
                + "   interactions, the update-rule scheme and the number of initial states, press Run\n"
                + "   for one row of whole-network results per random network, and Export them.");
        // Not editable, so the user cannot change the help text, but can still select and copy it.
        txthelp.setEditable(false);
        getContentPane().add(new JScrollPane(txthelp));
        // Hiding keeps this instance and its text alive after closing, so it can be made visible
        // again without being rebuilt.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // windowClosing runs on the event dispatch thread, before the default close
                // operation hides the window.
                Config.HelpHidden = true;
            }
        });
        pack();
    }
}
