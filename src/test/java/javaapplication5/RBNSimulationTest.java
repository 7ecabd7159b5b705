/*
 * Opens the RBN Simulation dialog from the menu and fills its four text fields with the network
 * count, node count, interaction count and state count. One test runs three random networks and
 * checks each result row: the node and interaction counts, column 6 at least 1, and its other
 * measures in [0, 1]. It also checks that the app's working network and node list are the same
 * objects as before the run. The other test checks that non-numeric input brings up a message and
 * adds no network.
 */
package javaapplication5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import myrbn.MyRBN;
import myrbn.Node;

import org.cytoscape.model.CyNetwork;
import org.junit.jupiter.api.Test;

class RBNSimulationTest {

    /** Opens the window from the menu and fills networks, nodes, interactions and states. */
    private static JDialog open(String... values) throws Exception {
        TestSupport.edt(() -> TestSupport.host().menuItem(TestSupport.MENU, "RBN Simulation").doClick());
        JDialog dlg = RBNSimulationAction.dlg;
        TestSupport.edt(() -> {
            int i = 0;
            // The fields are found as the siblings of the first JTextField and filled in component
            // order. values must hold at least as many entries as there are text fields.
            for (Component c : TestSupport.find(dlg, JTextField.class, null).getParent().getComponents()) {
                if (c instanceof JTextField) ((JTextField) c).setText(values[i++]);
            }
        });
        return dlg;
    }

    @Test
    void runAnalysesEachRandomNetworkAndRestoresTheRealOne() throws Exception {
        TestSupport.openAnalysis();
        CyNetwork real = TestSupport.host().importSif(TestSupport.sif("simreal", "a 1 b", "b -1 c", "c 1 a"));
        // The list object is kept so identity, not just content, can be compared after the run.
        ArrayList<Node> realNodes = MyRBN.nodes;
        JDialog dlg = open("3", "12", "20", "10");
        JButton run = TestSupport.find(dlg, JButton.class, "Run");
        JTable table = TestSupport.find(dlg, JTable.class, null);
        TestSupport.edt(run::doClick);
        // Run is disabled while the simulation runs, so three rows plus Run being enabled again
        // marks the end, within 120 s.
        TestSupport.waitUntil(120000, () -> table.getRowCount() == 3 && run.isEnabled());
        for (int r = 0; r < 3; r++) {
            assertEquals("12", table.getValueAt(r, 1).toString());
            assertEquals("20", table.getValueAt(r, 2).toString());
            assertTrue((Integer) table.getValueAt(r, 6) >= 1);
            for (int c : new int[] { 3, 4, 5, 7, 8, 9, 10 }) {
                double v = Double.parseDouble(table.getValueAt(r, c).toString());
                assertTrue(v >= 0 && v <= 1, table.getColumnName(c) + " = " + v);
            }
        }
        // The real network and node list must be the very objects used before the simulation.
        assertSame(real, Main.workingNetwork);
        assertSame(realNodes, MyRBN.nodes);
        assertEquals("simreal.sif", real.getRow(real).get("name", String.class));
    }

    @Test
    void nonNumericInputIsRefused() throws Exception {
        JDialog dlg = open("3", "twelve", "20", "10");
        // The network count before the click shows afterwards that the refused run created none.
        int networks = TestSupport.host().adapter.getCyNetworkManager().getNetworkSet().size();
        // Pressing Run blocks on the Swing thread while the modal message shows, so OK must be
        // armed on a background thread first.
        Future<String> message = TestSupport.clickLater("OK");
        TestSupport.edt(() -> TestSupport.find(dlg, JButton.class, "Run").doClick());
        assertTrue(message.get().contains("whole numbers"));
        assertEquals(networks, TestSupport.host().adapter.getCyNetworkManager().getNetworkSet().size());
    }
}
