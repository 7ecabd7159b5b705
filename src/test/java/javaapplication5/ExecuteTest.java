package javaapplication5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import javax.swing.JTable;

import myrbn.MyOpenCL;
import myrbn.MyRBN;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskIterator;
import org.junit.jupiter.api.Test;

public class ExecuteTest {

    /** Three 4-node groups (a 4-cycle with two chords each), linked a1 -> b1 -> c1 -> a1. */
    private static final String[] GROUPS = {
        "a1 1 a2", "a2 -1 a3", "a3 1 a4", "a4 1 a1", "a1 1 a3", "a2 -1 a4",
        "b1 1 b2", "b2 -1 b3", "b3 1 b4", "b4 1 b1", "b1 1 b3", "b2 -1 b4",
        "c1 1 c2", "c2 -1 c3", "c3 1 c4", "c4 1 c1", "c1 1 c3", "c2 -1 c4",
        "a1 1 b1", "b1 -1 c1", "c1 1 a1"};

    private static String cell(JTable t, int row, int col) {
        return String.valueOf(t.getValueAt(row, col));
    }

    @Test
    public void executeFillsBothTablesAndSwitchingBackRestoresThem() throws Exception {
        TestSupport.openAnalysis();
        CyNetwork net = TestSupport.host().importSif(TestSupport.sif("groups", GROUPS));
        TestSupport.edt(() -> PnlMainNew.txtNumOfRandomStates.setText("10"));
        TestSupport.execute("without OpenCL");

        for (String l : new String[] {PnlMainNew.lblcalculatenetworkrobustness.getText(), PnlMainNew.lblmoduledetection.getText(),
                PnlMainNew.lblcalculateinmodulerobustness.getText(), PnlMainNew.lblcalculateoutmodulerobustness.getText(),
                PnlMainNew.lblanalysecentralitymeasure.getText()}) {
            assertTrue(l.startsWith("(v)") && l.endsWith("(done)"), l);
        }
        JTable whole = PnlModuleVisualizeNew.Tablewholenetwork, modules = PnlModuleVisualizeNew.TableModule;
        assertEquals("12", cell(whole, 0, 0));
        assertEquals("21", cell(whole, 0, 1));
        // 18 of 21 interactions inside, each group with out- and in-degree 7: 18/21 - 3*49/441
        assertEquals("0.52381", cell(whole, 0, 4));
        assertEquals("3", cell(whole, 0, 5));
        for (int c : new int[] {2, 3, 6, 7, 8, 9}) {
            double v = Double.parseDouble(cell(whole, 0, c));
            assertTrue(v >= 0 && v <= 1, whole.getColumnName(c) + " " + v);
        }
        assertEquals(3, modules.getRowCount());
        for (int r = 0; r < 3; r++) {
            assertEquals(String.valueOf(r + 1), cell(modules, r, 1));
            assertEquals("4", cell(modules, r, 2));
            assertEquals("6", cell(modules, r, 3));
            // the module graph is the 3-cycle 1 -> 2 -> 3 -> 1: degree 2, closeness 1/3
            assertEquals("2", cell(modules, r, 8));
            assertEquals("0.33333", cell(modules, r, 9));
        }

        // another network of the same name shows no results, and its own run leaves this one's
        // results as they were; switching back brings them back
        CyNetwork other = TestSupport.host().importSif(TestSupport.sif("groups", "p 1 q", "q -1 r", "r 1 p"));
        TestSupport.edt(() -> TestSupport.host().adapter.getCyApplicationManager().setCurrentNetwork(other));
        assertEquals("(x) Module detection", PnlMainNew.lblmoduledetection.getText());
        TestSupport.runPipeline();
        TestSupport.edt(() -> TestSupport.host().adapter.getCyApplicationManager().setCurrentNetwork(net));
        assertEquals("(v) Module detection (done)", PnlMainNew.lblmoduledetection.getText());
        assertEquals("0.52381", cell(PnlModuleVisualizeNew.Tablewholenetwork, 0, 4));
        assertEquals(3, PnlModuleVisualizeNew.TableModule.getRowCount());
    }

    /** Two groups without any link between them: no module pair is linked (was edgearr[-1]). */
    @Test
    public void unlinkedModules() throws Exception {
        TestSupport.openAnalysis();
        TestSupport.host().importSif(TestSupport.sif("unlinked", "a1 1 a2", "a2 -1 a3", "a3 1 a1", "b1 1 b2", "b2 -1 b3", "b3 1 b1"));
        TestSupport.runPipeline();
        assertEquals(2, PnlModuleVisualizeNew.TableModule.getRowCount());
        assertEquals("0", cell(PnlModuleVisualizeNew.TableModule, 0, 8));
    }

    /** Module graph a -> b without a directed cycle: the eigenvector iteration ends with 0. */
    @Test
    public void moduleGraphWithoutCycle() throws Exception {
        TestSupport.openAnalysis();
        TestSupport.host().importSif(TestSupport.sif("acyclic", "a1 1 a2", "a2 -1 a3", "a3 1 a1", "a1 1 b1", "b1 1 b2", "b2 -1 b3", "b3 1 b1"));
        TestSupport.runPipeline();
        assertEquals(2, PnlModuleVisualizeNew.TableModule.getRowCount());
        assertEquals("0", cell(PnlModuleVisualizeNew.TableModule, 0, 12));
        assertEquals("0", cell(PnlModuleVisualizeNew.TableModule, 1, 12));
    }

    /** A second in-module run examines only its own states. */
    @Test
    public void inModuleRunExaminesOnlyItsOwnStates() throws Exception {
        TestSupport.openAnalysis();
        TestSupport.host().importSif(TestSupport.sif("rerun", GROUPS));
        MyRBN.isAnalyzingRealNet = true;
        UNetwork.calDegreeInfoForDirectedNetwork(true); // Common.in for the dynamics, as run() builds it
        SynchronousTaskManager<?> tm = TestSupport.host().adapter.getCyServiceRegistrar().getService(SynchronousTaskManager.class);
        tm.execute(new TaskIterator(new ModularityTask()));
        tm.execute(new TaskIterator(new CalculateInModuleRobustnessTask(1, "5")));
        tm.execute(new TaskIterator(new CalculateInModuleRobustnessTask(1, "5")));
        assertEquals(5, MyRBN.AllExaminingStates.size());
    }

    /**
     * More states asked for than 4 nodes have (16): each state is examined once, without OpenCL,
     * then on OpenCL with the count written between spaces.
     */
    @Test
    public void stateCountAboveAllStates() throws Exception {
        TestSupport.openAnalysis();
        TestSupport.host().importSif(TestSupport.sif("fewstates", "a1 1 a2", "a2 -1 a1", "b1 1 b2", "b2 -1 b1", "a1 1 b1"));
        TestSupport.edt(() -> PnlMainNew.txtNumOfRandomStates.setText("20"));
        TestSupport.execute("without OpenCL");
        assertEquals(16, MyRBN.AllExaminingStates.size());
        TestSupport.edt(() -> PnlMainNew.txtNumOfRandomStates.setText(" 20 "));
        try {
            TestSupport.execute("OpenCL on CPU");
        } finally {
            MyOpenCL.USE_OPENCL = false;
        }
        assertEquals("(v) Calculate out-module robustness (done)", PnlMainNew.lblcalculateoutmodulerobustness.getText());
    }

    /** A single module (closeness of a lone node is 0), then centralities under a decimal-comma locale. */
    @Test
    public void singleModuleAndDecimalCommaLocale() throws Exception {
        TestSupport.openAnalysis();
        TestSupport.edt(() -> PnlMainNew.txtNumOfRandomStates.setText("5"));
        TestSupport.host().importSif(TestSupport.sif("single", "p 1 q", "q -1 r", "r 1 p"));
        TestSupport.runPipeline();
        assertEquals(1, PnlModuleVisualizeNew.TableModule.getRowCount());
        assertEquals("0", cell(PnlModuleVisualizeNew.TableModule, 0, 9));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            TestSupport.host().importSif(TestSupport.sif("comma", GROUPS));
            TestSupport.runPipeline();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("0.33333", cell(PnlModuleVisualizeNew.TableModule, 0, 9));
    }
}
