package javaapplication5;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import myrbn.MyOpenCL;
import myrbn.MyRBN;

import org.cytoscape.model.CyNode;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

/**
 * Estimates network robustness against state (PerturbationType 1) or update-rule (any other
 * value) perturbation: the share of (working-network node, random initial state) pairs whose
 * attractor survives flipping that node. Runs the plain Java loops, or OpenCL on the CPU or GPU
 * device when MyOpenCL.USE_OPENCL is set.
 */
public class CalculateRobustnessTask extends AbstractTask {

    private volatile boolean interrupted = false;
    private int PerturbationType;
    private long NumOfRandomStates;

    /**
     * The count text is parsed here, spaces around it dropped, so non-numeric input throws
     * NumberFormatException when the task is built.
     */
    public CalculateRobustnessTask(int PerturbationType, String txtNumOfRandomStates) {
        this.PerturbationType = PerturbationType;
        NumOfRandomStates = Long.parseLong(txtNumOfRandomStates.trim());
    }

    public void cancel() {
        interrupted = true;
    }

    public String getTitle() {
        return "Examine Network Robustness";
    }

    /**
     * Real networks store the result in sRobustness_wn or rRobustness_wn of the current
     * NetworkResult, random networks in MyRBN.network_robustness_s or _r. MyRBN.finishthread is set
     * at the end, after an error too.
     */
    @Override
    public void run(TaskMonitor taskMonitor) {
        taskMonitor.setTitle("Calculating Network Robustness");
        try {
            // As in the module tasks, the set keeps drawing until it holds NumOfRandomStates
            // distinct states (all 2^n when the count is larger), one character per node of
            // MyRBN.nodes.
            Set<String> ExaminingStates = new TreeSet<String>();
            do {
                if (interrupted) {
                    taskMonitor.setStatusMessage("Canceling...");
                    break;
                }
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i < MyRBN.nodes.size(); i++) {
                    sb.append((Math.random() < 0.5) ? "0" : "1");
                }
                ExaminingStates.add(sb.toString());
            } while (ExaminingStates.size() < Math.min(NumOfRandomStates, (long) Math.pow(2, MyRBN.nodes.size())));
            MyRBN.AllExaminingStates.clear();
            MyRBN.AllExaminingStates.addAll(ExaminingStates);

            List<CyNode> nodesselected = Main.workingNetwork.getNodeList();
            double robustness = 0;
            if (!MyOpenCL.USE_OPENCL) {
                long NumOfRobustPairs = 0, NumOfPairs = 0;
                for (int j = 0; j < nodesselected.size() && !interrupted; j++) {
                    taskMonitor.setStatusMessage("Checking node " + (j + 1) + "/" + nodesselected.size());
                    for (int i = 0; i < MyRBN.AllExaminingStates.size() && !interrupted; i++) {
                        MyRBN.setInitialState(MyRBN.AllExaminingStates.get(i));
                        if (Common.checkRobustNode(nodesselected.get(j), PerturbationType, false)) {
                            NumOfRobustPairs++;
                        }
                        NumOfPairs++;
                    }
                }
                robustness = (double) NumOfRobustPairs / NumOfPairs;
            } else {
                if (MyOpenCL.OPENCL_PLATFORM == 1) taskMonitor.setStatusMessage("Calculating robustness using GPU card ...");
                else taskMonitor.setStatusMessage("Calculating robustness using parallel computing based on CPU ...");
                // the same 31-node packing as the module tasks
                MyOpenCL.numPart = MyRBN.nodes.size() / 31;
                MyOpenCL.leftSize = MyRBN.nodes.size() - MyOpenCL.numPart * 31;
                if (MyOpenCL.leftSize > 0) MyOpenCL.numPart++;
                int endI = MyOpenCL.numPart;
                if (MyOpenCL.leftSize > 0) endI--;
                ArrayList<Integer> allStates = new ArrayList<>();
                ArrayList<Byte> allStates_byte = new ArrayList<>();
                Iterator<String> its = ExaminingStates.iterator();
                while (its.hasNext()) {
                    String s = its.next();
                    if (MyOpenCL.OPENCL_PLATFORM == 1) Common.convertStringToByteArr(s, allStates_byte);
                    else Common.convertStringToLongArr(s, allStates, 31, endI, MyOpenCL.leftSize);
                }
                ArrayList<Integer> posSelectedNodes = new ArrayList<>();
                for (CyNode aNode : nodesselected) {
                    String NodeID = Main.workingNetwork.getRow(aNode).get("name", String.class);
                    posSelectedNodes.add(Common.searchUsingBinaryGENE(NodeID, MyRBN.nodes));
                }
                int NumPossibleFunc = 0;
                if (Main.AllPossibleFunc == false) NumPossibleFunc = 1;
                // one share per MyRBN.nodes index; the network value is their mean over the
                // selected nodes, which equals the share of robust pairs
                if (MyOpenCL.OPENCL_PLATFORM == 1) {
                    float[] r = MyRBN.myopencl.calRobustnessGPU(MyRBN.nodes, MyRBN.rndina, posSelectedNodes, allStates_byte, PerturbationType, NumPossibleFunc);
                    for (int pos : posSelectedNodes) robustness += r[pos];
                } else {
                    double[] r = MyRBN.myopencl.calRobustness(MyRBN.nodes, MyRBN.rndina, posSelectedNodes, allStates, PerturbationType, NumPossibleFunc);
                    for (int pos : posSelectedNodes) robustness += r[pos];
                }
                robustness = robustness / posSelectedNodes.size();
            }

            if (PerturbationType == 1) {
                if (MyRBN.isAnalyzingRealNet) MyRBN.networkresultlist.get(MyRBN.currentindexnw).sRobustness_wn = robustness;
                else MyRBN.network_robustness_s = robustness;
            } else {
                if (MyRBN.isAnalyzingRealNet) MyRBN.networkresultlist.get(MyRBN.currentindexnw).rRobustness_wn = robustness;
                else MyRBN.network_robustness_r = robustness;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Error while finding robustness: " + e.getMessage());
        }
        MyRBN.finishthread = true;
    }
}
