package javaapplication5;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import myrbn.Interaction;
import myrbn.Module;
import myrbn.MyRBN;
import myrbn.NetworkResult;

import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

/**
 * Module detection by greedy agglomerative maximisation of the directed modularity
 * Q = (1/m) sum_ij [A_ij - k_i^out k_j^in / m] d(c_i,c_j), with A_ij the number of interactions
 * from i to j and m the number of interactions. Every node starts as its own module; the pair of
 * linked modules with the largest gain is merged while that gain is positive.
 */
public class ModularityTask extends AbstractTask {

    public String getTitle() {
        return "Module Detection";
    }

    /**
     * Modules are numbered 1..M in the order of their smallest NodeID. Each Node's ClusterID,
     * MyRBN.ac and the module entries are filled; a real network also gets Modularity_wn,
     * NumOfCluster_wn, modulelist_wn and a ClusterID node column, a random network
     * MyRBN.modularity, MyRBN.NumberOfCluster and MyRBN.modulelist. MyRBN.finishthread is set at
     * the end, after an error too.
     */
    @Override
    public void run(TaskMonitor taskMonitor) {
        taskMonitor.setTitle("Detecting Modules");
        try {
            int n = MyRBN.nodes.size();
            double m = MyRBN.rndina.size();
            // per module, at the index of one of its nodes (a merge keeps the lower index): summed
            // out/in degrees, interactions to each linked module in both directions, its nodes
            double[] kout = new double[n], kin = new double[n];
            List<TreeMap<Integer, Double>> link = new ArrayList<>();
            List<List<Integer>> members = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                link.add(new TreeMap<Integer, Double>());
                members.add(new ArrayList<Integer>());
                members.get(i).add(i);
            }
            int[] src = new int[(int) m], dst = new int[(int) m];
            for (int e = 0; e < m; e++) {
                src[e] = Common.searchUsingBinaryGENE(MyRBN.rndina.get(e).NodeSrc, MyRBN.nodes);
                dst[e] = Common.searchUsingBinaryGENE(MyRBN.rndina.get(e).NodeDst, MyRBN.nodes);
                kout[src[e]]++;
                kin[dst[e]]++;
                if (src[e] != dst[e]) {
                    link.get(src[e]).merge(dst[e], 1.0, Double::sum);
                    link.get(dst[e]).merge(src[e], 1.0, Double::sum);
                }
            }
            taskMonitor.setStatusMessage("Merging modules ...");
            while (true) {
                // merging a and b changes Q by (e_ab + e_ba - (kout_a kin_b + kout_b kin_a)/m)/m
                int ba = -1, bb = -1;
                double best = 0;
                for (int a = 0; a < n; a++) {
                    if (members.get(a) == null) continue;
                    for (Map.Entry<Integer, Double> en : link.get(a).entrySet()) {
                        int b = en.getKey();
                        double gain = en.getValue() - (kout[a] * kin[b] + kout[b] * kin[a]) / m;
                        if (a < b && gain > best) {
                            best = gain;
                            ba = a;
                            bb = b;
                        }
                    }
                }
                if (ba < 0) break;
                // b joins a
                kout[ba] += kout[bb];
                kin[ba] += kin[bb];
                members.get(ba).addAll(members.get(bb));
                members.set(bb, null);
                link.get(ba).remove(bb);
                for (Map.Entry<Integer, Double> en : link.get(bb).entrySet()) {
                    int c = en.getKey();
                    if (c == ba) continue;
                    link.get(ba).merge(c, en.getValue(), Double::sum);
                    link.get(c).remove(bb);
                    link.get(c).merge(ba, en.getValue(), Double::sum);
                }
                link.get(bb).clear();
            }

            int[] root = new int[n], cluster = new int[n];
            double Q = 0;
            for (int a = 0; a < n; a++) {
                if (members.get(a) == null) continue;
                for (int k : members.get(a)) root[k] = a;
                Q -= kout[a] * kin[a] / (m * m);
            }
            // MyRBN.nodes is sorted by NodeID, so the first node met of a module is its smallest
            ArrayList<Module> modules = new ArrayList<>();
            for (int j = 0; j < n; j++) {
                if (cluster[j] != 0) continue;
                Module md = new Module();
                md.ClusterID = modules.size() + 1;
                md.Name = "Module_" + md.ClusterID;
                md.NumberofNodes = members.get(root[j]).size();
                for (int k : members.get(root[j])) cluster[k] = md.ClusterID;
                modules.add(md);
            }
            for (int e = 0; e < m; e++) {
                if (cluster[src[e]] == cluster[dst[e]]) {
                    Q += 1 / m;
                    modules.get(cluster[src[e]] - 1).NumberofInteractions++;
                }
            }
            MyRBN.ac = new int[modules.size()];
            for (int i = 0; i < modules.size(); i++) MyRBN.ac[i] = i + 1;
            for (int j = 0; j < n; j++) MyRBN.nodes.get(j).ClusterID = cluster[j];

            if (MyRBN.isAnalyzingRealNet) {
                NetworkResult nr = MyRBN.networkresultlist.get(MyRBN.currentindexnw);
                nr.Modularity_wn = Q;
                nr.NumOfCluster_wn = modules.size();
                nr.modulelist_wn = modules;
                CyTable nodeTable = Main.workingNetwork.getDefaultNodeTable();
                if (nodeTable.getColumn("ClusterID") == null) {
                    nodeTable.createColumn("ClusterID", Integer.class, false);
                }
                for (CyNode aNode : Main.workingNetwork.getNodeList()) {
                    String NodeID = Main.workingNetwork.getRow(aNode).get("name", String.class);
                    Main.workingNetwork.getRow(aNode).set("ClusterID", cluster[Common.searchUsingBinaryGENE(NodeID, MyRBN.nodes)]);
                }
            } else {
                MyRBN.modularity = Q;
                MyRBN.NumberOfCluster = modules.size();
                MyRBN.modulelist = modules;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Error while detecting modules: " + e.getMessage());
        }
        MyRBN.finishthread = true;
    }
}
