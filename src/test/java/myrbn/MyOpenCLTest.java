/*
 * Checks that the OpenCL robustness kernels agree with Common's Java measures, then runs the whole
 * analysis through the GUI on the OpenCL CPU path. The first test installs a seeded random network
 * through Main.workingNetwork so that Common's reader fills MyRBN.nodes. It packs twelve distinct
 * states as ints for the CPU kernels and as bytes for the GPU kernels, and compares every node's
 * three averages for both perturbation types. The second test imports a small SIF network and
 * checks that each step finished and that the tables hold values in 0..1.
 */
package myrbn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static org.jocl.CL.CL_DEVICE_TYPE_GPU;
import static org.jocl.CL.CL_SUCCESS;
import static org.jocl.CL.clGetDeviceIDs;
import static org.jocl.CL.clGetPlatformIDs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JTable;

import javaapplication5.Common;
import javaapplication5.Main;
import javaapplication5.PnlMainNew;
import javaapplication5.PnlModuleVisualizeNew;
import javaapplication5.TestSupport;
import javaapplication5.UNetwork;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.jocl.CL;
import org.jocl.cl_platform_id;
import org.junit.jupiter.api.Test;

/**
 * The kernels against Common's measures on the same drawn states, for a random 40-node network
 * (one full 31-node int and a 9-node tail in the int packing) in three clusters.
 */
public class MyOpenCLTest {

    @Test
    public void kernelsMatchJavaMeasures() {
        // The fixed seed makes the network, node functions, cluster IDs and states the same on
        // every run, so a mismatch can be reproduced.
        Random rnd = new Random(7);
        CyNetwork net = new CyNetworkFactory().createNetwork();
        List<CyNode> cy = new ArrayList<CyNode>();
        for (int k = 0; k < 40; k++) {
            cy.add(net.addNode());
            // Zero-padded names sort in creation order (n09 before n10); the loop below pairs
            // MyRBN.nodes.get(k) with cy.get(k), so both lists must share that order.
            net.getRow(cy.get(k)).set("name", String.format("n%02d", k));
        }
        for (int e = 0; e < 90; e++) {
            int s = rnd.nextInt(40), d = rnd.nextInt(40);
            // Endpoints are drawn independently, so self-loops and repeated edges can occur; the
            // interaction is "-1", "0" or "1".
            net.getRow(net.addEdge(cy.get(s), cy.get(d), true)).set("interaction", String.valueOf(rnd.nextInt(3) - 1));
        }
        Main.workingNetwork = net;
        // Must follow the assignment to Main.workingNetwork and come before the loop below, which
        // overwrites the function and cluster of each node this read creates.
        Common.readCurrentNetworkInfoRealNetwork();
        UNetwork.calDegreeInfoForDirectedNetwork(true);
        for (Node n : MyRBN.nodes) {
            n.NodeFunc = rnd.nextInt(2);
            n.ClusterID = 1 + rnd.nextInt(3);
        }
        TreeSet<String> states = new TreeSet<String>();
        // The TreeSet drops repeated draws, so the loop keeps drawing until there are 12 different
        // 40-character states.
        while (states.size() < 12) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < 40; k++) sb.append(rnd.nextInt(2));
            states.add(sb.toString());
        }
        // packed as the tasks pack them
        MyOpenCL.numPart = 2;
        // Must match the packing passed to convertStringToLongArr: 2 ints per state, the last
        // holding 9 nodes.
        MyOpenCL.leftSize = 9;
        MyOpenCL.OPENCL_PLATFORM = 0;
        ArrayList<Integer> ints = new ArrayList<Integer>();
        ArrayList<Byte> bytes = new ArrayList<Byte>();
        for (String s : states) {
            Common.convertStringToLongArr(s, ints, 31, 1, 9);
            Common.convertStringToByteArr(s, bytes);
        }
        ArrayList<Integer> pos = new ArrayList<Integer>();
        for (int k = 0; k < 40; k++) pos.add(k);

        MyOpenCL ocl = new MyOpenCL();
        for (int type : new int[] { 1, 0 }) {
            double[][] java = new double[3][40];
            for (int k = 0; k < 40; k++) {
                Node n = MyRBN.nodes.get(k);
                for (String s : states) {
                    MyRBN.setInitialState(s);
                    java[0][k] += Common.checkRobustNode(cy.get(k), type, false) ? 1 : 0;
                    java[1][k] += Common.checkRobustNodeInModule(n, type, n.ClusterID);
                    java[2][k] += Common.checkRobustNodeOutModule(n, type, n.ClusterID);
                }
                // Dividing by the 12 states turns each count into a fraction: a node robust in 9
                // of them gets 0.75.
                for (double[] m : java) m[k] /= states.size();
            }
            // The trailing 3 matches the three cluster IDs drawn above.
            double[][] cl = {
                ocl.calRobustness(MyRBN.nodes, MyRBN.rndina, pos, ints, type, 1),
                ocl.calInModuleRobustness(MyRBN.nodes, MyRBN.rndina, pos, ints, type, 1, 3),
                ocl.calOutModuleRobustness(MyRBN.nodes, MyRBN.rndina, pos, ints, type, 1, 3) };
            float[][] gpu = {
                ocl.calRobustnessGPU(MyRBN.nodes, MyRBN.rndina, pos, bytes, type, 1),
                ocl.calInModuleRobustnessGPU(MyRBN.nodes, MyRBN.rndina, pos, bytes, type, 1),
                ocl.calOutModuleRobustnessGPU(MyRBN.nodes, MyRBN.rndina, pos, bytes, type, 1) };
            for (int m = 0; m < 3; m++) {
                assertArrayEquals(java[m], cl[m], 1e-9, "measure " + m + ", perturbation " + type);
                // The GPU kernels return floats, hence the looser 1e-5 against the 1e-9 used for
                // the doubles above.
                for (int k = 0; k < 40; k++) assertEquals(java[m][k], gpu[m][k], 1e-5, "measure " + m + ", perturbation " + type);
            }
        }

        // the GPU request on a machine without a GPU device
        CL.setExceptionsEnabled(false);
        // With exceptions off, JOCL calls return error codes instead of throwing; this first call
        // only counts the platforms into n[0].
        int[] n = new int[1];
        clGetPlatformIDs(0, null, n);
        cl_platform_id[] platforms = new cl_platform_id[n[0]];
        clGetPlatformIDs(n[0], platforms, null);
        // If any platform reports a GPU device, the test is aborted here, after the kernel
        // comparisons have already passed.
        for (cl_platform_id p : platforms) assumeTrue(clGetDeviceIDs(p, CL_DEVICE_TYPE_GPU, 0, null, n) != CL_SUCCESS, "a GPU device exists");
        MyOpenCL.OPENCL_PLATFORM = 1;
        // Setting 1 asks for a GPU; with none present, the call must fail with exactly this
        // message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> ocl.calRobustnessGPU(MyRBN.nodes, MyRBN.rndina, pos, bytes, 1, 1));
        assertEquals("No OpenCL GPU device was found", e.getMessage());
        MyOpenCL.OPENCL_PLATFORM = 0;
    }

    /** Execute with "OpenCL on CPU": every step done, both tables filled with values in 0..1. */
    @Test
    public void executeOnOpenCLCpu() throws Exception {
        TestSupport.openAnalysis();
        TestSupport.host().importSif(TestSupport.sif("opencl", "a1 1 a2", "a2 -1 a3", "a3 1 a1", "b1 1 b2", "b2 -1 b3", "b3 1 b1", "a1 1 b1", "b2 -1 a3"));
        TestSupport.edt(() -> PnlMainNew.txtNumOfRandomStates.setText("10"));
        try {
            TestSupport.execute("OpenCL on CPU");
        } finally {
            // Reset in finally so that a failing execute does not leave USE_OPENCL set for later
            // tests.
            MyOpenCL.USE_OPENCL = false;
        }
        for (JLabel l : new JLabel[] {PnlMainNew.lblcalculatenetworkrobustness, PnlMainNew.lblmoduledetection,
                PnlMainNew.lblcalculateinmodulerobustness, PnlMainNew.lblcalculateoutmodulerobustness, PnlMainNew.lblanalysecentralitymeasure}) {
            assertTrue(l.getText().endsWith("(done)"), l.getText());
        }
        JTable whole = PnlModuleVisualizeNew.Tablewholenetwork, modules = PnlModuleVisualizeNew.TableModule;
        for (int c : new int[] {2, 3, 6, 7, 8, 9}) {
            double v = Double.parseDouble(String.valueOf(whole.getValueAt(0, c)));
            assertTrue(v >= 0 && v <= 1, whole.getColumnName(c) + " " + v);
        }
        // The SIF lines form two three-node cycles, a1-a2-a3 and b1-b2-b3, joined by two edges,
        // and two module rows are expected.
        assertEquals(2, modules.getRowCount());
        for (int r = 0; r < 2; r++) {
            for (int c = 4; c <= 7; c++) {
                double v = Double.parseDouble(String.valueOf(modules.getValueAt(r, c)));
                assertTrue(v >= 0 && v <= 1, modules.getColumnName(c) + " " + v);
            }
        }
    }
}
