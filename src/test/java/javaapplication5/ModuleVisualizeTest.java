/*
 * Drives the Module Visualization panel after a fresh pipeline run on a nine-node, thirteen-edge
 * network of three linked triangles. The tests press Visualize in relative and absolute mode and
 * check the summary network that appears. They also cover a network whose module IDs pass 127, the
 * panel's state when switching networks, the header check box's three states, and export to text
 * files. The panel's table and buttons are statics shared by all tests, so each test reads the
 * table filled by analyse().
 */
package javaapplication5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubhost.HostLauncher;

public class ModuleVisualizeTest {

    /** Three triangles a, b, c with links a -> b (both types), b -> c and c -> a. */
    @BeforeEach
    public void analyse() throws Exception {
        TestSupport.openAnalysis();
        // The nanoTime suffix gives every import a new network name; the 13 lines here make 9
        // nodes and 13 edges, the counts the export test expects.
        TestSupport.host().importSif(TestSupport.sif("tri" + System.nanoTime(), "a1 1 a2", "a2 -1 a3", "a3 1 a1", "b1 1 b2", "b2 -1 b3",
                "b3 1 b1", "c1 1 c2", "c2 -1 c3", "c3 1 c1", "a1 1 b1", "a2 -1 b2", "b1 1 c1", "c1 -1 a1"));
        // runPipeline returns once the time label reads "Running time" and fails at once if any
        // message pane shows.
        TestSupport.runPipeline();
        assertEquals(3, PnlModuleVisualizeNew.TableModule.getRowCount());
    }

    /** Unchecks module 3, presses Visualize in the given mode, returns the summary network of that many nodes. */
    private static CyNetwork visualize(String mode, String name, String style, int nodes) throws Exception {
        TestSupport.edt(() -> {
            TestSupport.find(ControlPanelAction.PnlModuleVisualizeNew, JRadioButton.class, mode).setSelected(true);
            // Column 0 holds the check boxes and row 2 is module 3, so only modules 1 and 2 stay
            // selected, which is why the expected names end in "_1_2".
            PnlModuleVisualizeNew.TableModule.setValueAt(false, 2, 0);
            PnlModuleVisualizeNew.btnVisualize.doClick();
        });
        // A one-element array lets the polling lambda hand the network it found back to this
        // method.
        CyNetwork[] found = new CyNetwork[1];
        // The summary network appears asynchronously. The poll waits for a network with the
        // expected name whose first view already carries the expected style, so the attribute
        // checks run only after styling. It fails early if a message pane shows.
        TestSupport.waitUntil(30000, () -> {
            for (CyNetwork n : TestSupport.host().adapter.getCyNetworkManager().getNetworkSet()) {
                List<CyNetworkView> v = TestSupport.host().adapter.getCyNetworkViewManager().getNetworkViews(n);
                if (name.equals(n.getRow(n).get("name", String.class)) && !v.isEmpty() && v.get(0).getVisualStyle() != null
                        && style.equals(v.get(0).getVisualStyle().getTitle())) {
                    found[0] = n;
                }
            }
            return found[0] != null;
        });
        CyNetwork net = found[0];
        assertEquals(nodes, net.getNodeCount());
        for (CyNode n : net.getNodeList()) {
            // Every summary node must have a positive RatioSize, and, after the non-empty check,
            // every edge a positive Edge-Size.
            assertTrue(net.getRow(n).get("RatioSize", Double.class) > 0);
        }
        assertFalse(net.getEdgeList().isEmpty());
        for (CyEdge e : net.getEdgeList()) {
            assertTrue(net.getRow(e).get("Edge-Size", Double.class) > 0);
        }
        return net;
    }

    @Test
    public void visualizeRelativeMode() throws Exception {
        CyNetwork net = visualize("Relative mode", "BriefModule_RelativeMode_1_2", Common.vsModuleBriefRelativeName, 2);
        for (CyEdge e : net.getEdgeList()) {
            // In relative mode each edge label is a fraction with denominator 9 in this network.
            assertTrue(net.getRow(e).get("Edge-Lable", String.class).endsWith("/9"));
        }
    }

    @Test
    public void visualizeAbsoluteMode() throws Exception {
        visualize("Absolute mode", "BriefModule_AbsoluteMode_1_2", Common.vsModuleBriefAbsoluteName, 2);
    }

    /**
     * 127 self-regulated nodes, then two dense groups of four linked once: modules 128 and 129
     * interact, in the centralities and in the absolute-mode view.
     */
    @Test
    public void absoluteModeWithModuleIdsAbove127() throws Exception {
        List<String> lines = new ArrayList<>();
        // Each g000a..g126a regulates only itself and forms its own one-node module, giving
        // modules 1 to 127.
        for (int g = 0; g < 127; g++) lines.add(String.format("g%03da 1 g%03da", g, g));
        for (String s : new String[] { "g127", "g128" }) {
            // Each group of four gets all 4*3 = 12 ordered links, so the two groups become modules
            // 128 and 129, for 129 rows in all.
            for (char x = 'a'; x <= 'd'; x++) for (char y = 'a'; y <= 'd'; y++) if (x != y) lines.add(s + x + " 1 " + s + y);
        }
        lines.add("g127a 1 g128a");
        TestSupport.host().importSif(TestSupport.sif("many" + System.nanoTime(), lines.toArray(new String[0])));
        // The random-state count is set to 1 for this run and set back to 10 after it, because the
        // text field is shared with later tests.
        TestSupport.edt(() -> PnlMainNew.txtNumOfRandomStates.setText("1"));
        TestSupport.runPipeline();
        TestSupport.edt(() -> PnlMainNew.txtNumOfRandomStates.setText("10"));
        assertEquals(129, PnlModuleVisualizeNew.TableModule.getRowCount());
        // the centrality pass counts their link too: degree 1 each
        assertEquals("1", String.valueOf(PnlModuleVisualizeNew.TableModule.getValueAt(127, 8)));
        assertEquals("1", String.valueOf(PnlModuleVisualizeNew.TableModule.getValueAt(128, 8)));
        // every node (M128, M129 too) gets its module's size, and the one edge M128 -> M129 is drawn
        String name = "BriefModule_AbsoluteMode_1_2" + IntStream.rangeClosed(4, 129).mapToObj(i -> "_" + i).collect(Collectors.joining());
        visualize("Absolute mode", name, Common.vsModuleBriefAbsoluteName, 128);
    }

    /** Same-named networks each show their own results; a network with no view or type disables Execute. */
    @Test
    public void switchingNetworksShowsTheirOwnResults() throws Exception {
        HostLauncher host = TestSupport.host();
        CyNetwork analysed = host.adapter.getCyApplicationManager().getCurrentNetwork();
        // Dropping ".sif" from the analysed network's name gives the new file the same network
        // name, so results must follow the network object and not its name.
        host.importSif(TestSupport.sif(analysed.getRow(analysed).get("name", String.class).replace(".sif", ""), "p 1 q", "q 1 p"));
        // The new, unanalysed network is current, so the robustness step shows "(x)" and Visualize
        // is disabled.
        assertEquals("(x) Calculate network robustness", PnlMainNew.lblcalculatenetworkrobustness.getText());
        assertFalse(PnlModuleVisualizeNew.btnVisualize.isEnabled()); // the tables still show the other network's modules
        // Making the analysed network current again restores its "(done)" label and enables
        // Visualize and Execute.
        TestSupport.edt(() -> host.adapter.getCyApplicationManager().setCurrentNetwork(analysed));
        assertEquals("(v) Calculate network robustness (done)", PnlMainNew.lblcalculatenetworkrobustness.getText());
        assertTrue(PnlModuleVisualizeNew.btnVisualize.isEnabled());
        assertTrue(PnlMainNew.btnexecute.isEnabled());

        // A network built straight from the factory gets no view and no NetworkType, and with it
        // current Execute must be disabled; it is destroyed afterwards so later tests never see
        // it.
        CyNetwork bare = host.adapter.getCyNetworkFactory().createNetwork();
        CyNode p = bare.addNode(), q = bare.addNode();
        bare.getRow(p).set("name", "p");
        bare.getRow(q).set("name", "q");
        bare.getRow(bare.addEdge(p, q, true)).set("interaction", "1");
        TestSupport.edt(() -> {
            host.adapter.getCyNetworkManager().addNetwork(bare);
            host.adapter.getCyApplicationManager().setCurrentNetwork(bare);
        });
        assertFalse(PnlMainNew.btnexecute.isEnabled());
        host.adapter.getCyNetworkManager().destroyNetwork(bare);
    }

    private static void clickHeader() throws Exception {
        TestSupport.edt(() -> {
            JTableHeader h = PnlModuleVisualizeNew.TableModule.getTableHeader();
            Rectangle r = h.getHeaderRect(0);
            // A synthetic click 2 pixels inside the first column's header rectangle reaches the
            // header check box renderer.
            h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    private static void assertRows(Object header, boolean... rows) {
        // The header value of column 0 is a Status giving the all, none or mixed state of the
        // check boxes.
        assertEquals(header, PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(0).getHeaderValue());
        for (int r = 0; r < rows.length; r++) {
            assertEquals(rows[r], PnlModuleVisualizeNew.TableModule.getValueAt(r, 0));
        }
    }

    @Test
    public void headerCheckBoxChecksAndClearsAllRows() throws Exception {
        TestSupport.runPipeline(); // a second load adds a second header renderer: one click still toggles once
        assertRows(Status.SELECTED, true, true, true);
        TestSupport.edt(() -> PnlModuleVisualizeNew.TableModule.setValueAt(false, 1, 0));
        // One unchecked row among checked ones makes the header INDETERMINATE. The first header
        // click then checks every row, and the second clears them all.
        assertRows(Status.INDETERMINATE, true, false, true);
        clickHeader();
        assertRows(Status.SELECTED, true, true, true);
        clickHeader();
        assertRows(Status.DESELECTED, false, false, false);
    }

    @Test
    public void exportWritesBothTables() throws Exception {
        // The chooser opens modally, so its Cancel press must be armed on a background thread
        // before Export is pressed; cancelling leads to the directory error message.
        var error = TestSupport.clickLater("Cancel");
        SwingUtilities.invokeLater(PnlModuleVisualizeNew.jButtonexport::doClick);
        error.get(30, TimeUnit.SECONDS);
        assertEquals("Error occurs when selecting a directory!", TestSupport.clickLater("OK").get(30, TimeUnit.SECONDS));
        // Waits up to 600 * 50 ms for the error pane to close, so the next export's OK click
        // cannot hit the old pane.
        for (int i = 0; TestSupport.optionPaneMessage(false) != null; i++) {
            assertTrue(i < 600, "the message stays open");
            Thread.sleep(50);
        }

        File dir = Files.createTempDirectory("export").toFile();
        TestSupport.chooseFolderLater(dir);
        SwingUtilities.invokeLater(PnlModuleVisualizeNew.jButtonexport::doClick);
        // The success message ends with the path of the chosen folder.
        assertTrue(TestSupport.clickLater("OK").get(30, TimeUnit.SECONDS).endsWith(dir.getPath()));

        List<String> whole = Files.readAllLines(new File(dir, "WholeNetworkResult.txt").toPath());
        assertEquals(2, whole.size());
        assertTrue(whole.get(0).startsWith("#Nodes\t#Edges\tRobustness(s)"));
        // The data row starts with 9 nodes and 13 edges and has 10 tab-separated fields.
        assertTrue(whole.get(1).startsWith("9\t13\t"));
        assertEquals(10, whole.get(1).split("\t").length);
        List<String> modules = Files.readAllLines(new File(dir, "ModuleResult.txt").toPath());
        assertEquals(4, modules.size());
        assertTrue(modules.get(0).startsWith("Module ID\t#Nodes\t#Edges\tIn-Rob(s)"));
        for (int r = 0; r < 3; r++) {
            String[] f = modules.get(r + 1).split("\t");
            assertEquals(12, f.length);
            for (int c = 0; c < 12; c++) {
                // Field c matches table column c + 1, because the check-box column 0 is not
                // exported.
                assertEquals(String.valueOf(PnlModuleVisualizeNew.TableModule.getValueAt(r, c + 1)), f[c]);
            }
        }
    }
}
