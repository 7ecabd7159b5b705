/*
 * Checks the app's MORO menu entries and their order, and that opening the analysis shows three
 * south tabs with fixed titles. It also checks that importing a SIF adds the app's node columns
 * and marks the network as a real network. Finally, Exit Plugin must remove the tabs and every
 * network.
 */
package javaapplication5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JTabbedPane;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyTable;
import org.junit.jupiter.api.Test;

import stubhost.HostLauncher;

public class PluginLoadTest {

    @Test
    public void menuEntriesAndTheThreeSouthTabs() throws Exception {
        HostLauncher host = TestSupport.host();
        JMenu moro = (JMenu) host.menuItem("Apps", "MORO");
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < moro.getItemCount(); i++) {
            entries.add(moro.getItem(i).getText());
        }
        // List equality also fixes the order of the five entries.
        assertEquals(List.of("Single Network Analysis", "RBN Simulation", "Help...", "About", "Exit Plugin"), entries);

        TestSupport.openAnalysis();
        JTabbedPane south = host.southTabs();
        assertTrue(south.isVisible());
        assertEquals(3, south.getTabCount());
        assertEquals("Analysis Parameters", south.getTitleAt(0));
        assertEquals("Module Visualization", south.getTitleAt(1));
        assertEquals("Gene Ontology Analysis", south.getTitleAt(2));
    }

    @Test
    public void exitPluginRemovesTheTabsAndTheNetworks() throws Exception {
        HostLauncher host = TestSupport.host();
        TestSupport.openAnalysis();
        CyNetwork net = host.importSif(TestSupport.sif("exit", "a 1 b", "b -1 c", "c 1 a"));
        CyTable nodes = net.getDefaultNodeTable();
        assertNotNull(nodes.getColumn("name"));
        // Import adds the Update-Rule and State node columns next to name and sets the
        // network-table NetworkType to "RealNetwork".
        assertNotNull(nodes.getColumn("Update-Rule"));
        assertNotNull(nodes.getColumn("State"));
        assertEquals("RealNetwork", net.getRow(net).get("NetworkType", String.class));

        // The click runs on the Swing thread and is waited for. Since the host is shared per JVM,
        // networks imported by other tests are also gone after it.
        TestSupport.edt(() -> host.menuItem(TestSupport.MENU, "Exit Plugin").doClick());
        assertEquals(0, host.southTabs().getTabCount());
        assertTrue(host.adapter.getCyNetworkManager().getNetworkSet().isEmpty());
    }
}
