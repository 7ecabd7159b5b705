package myrbn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeSet;

import javaapplication5.Common;

/**
 * The shared state of the analyses and the Boolean network dynamics. A network state is a string
 * whose character k is the state of nodes.get(k), nodes being sorted by NodeID.
 */
public class MyRBN {

    // network being analysed
    public static ArrayList<Node> nodes;
    public static ArrayList<Interaction> rndina;
    public static int NumOfNode;
    public static int NumOfIna;
    // results of the analysed networks, and the index of the current one
    public static ArrayList<NetworkResult> networkresultlist = new ArrayList<NetworkResult>();
    public static NetworkResult networkresult_temp;
    public static int currentindexnw = 0;
    // random-network results (RBN simulation)
    public static double network_robustness_s;
    public static double network_robustness_r;
    public static double network_inmodule_robustness_s;
    public static double network_inmodule_robustness_r;
    public static double network_outmodule_robustness_s;
    public static double network_outmodule_robustness_r;
    public static double inmodulerobustness;
    public static double outmodulerobustness;
    public static int NumberOfCluster;
    public static double modularity;
    public static ArrayList<Module> modulelist = new ArrayList<Module>();
    // cluster ID of each module, ac[0..M-1]
    public static int[] ac;
    // states drawn for a robustness run, and the states already scanned for a node
    public static ArrayList<String> AllExaminingStates = new ArrayList<String>();
    public static TreeSet<String> AllPassedStates = new TreeSet<String>();
    // Gene Ontology analysis
    public static ArrayList<Integer> ListModule1 = new ArrayList<Integer>();
    public static ArrayList<Integer> ListModule2 = new ArrayList<Integer>();
    public static ArrayList<EntrezUniProt> list1;
    public static ArrayList<EntrezUniProt> list2;
    public static ArrayList<GO> GoList = new ArrayList<GO>();
    public static double pvalue;
    // run control
    public static volatile boolean finishthread = false;
    public static boolean checkrunmode = false;
    public static boolean isAnalyzingRealNet;
    public static boolean read_selected_network = false;
    public static MyOpenCL myopencl;
    // module node size = sqrt(number of nodes) * CoefficientNodeSize
    public static double CoefficientNodeSize = 10;

    public static void setInitialState(String state) {
        for (int k = 0; k < nodes.size(); k++) {
            nodes.get(k).NodeState = (state.charAt(k) == '1' ? 1 : 0);
        }
    }

    public static String getNetworkState(ArrayList<Node> nodelist, int size) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < size; k++) {
            sb.append(nodelist.get(k).NodeState == 1 ? '1' : '0');
        }
        return sb.toString();
    }

    /**
     * Gives every node CONJ (0) or DISJ (1) at random.
     */
    public static void setRandomUpdateFunction() {
        for (int k = 0; k < nodes.size(); k++) {
            nodes.get(k).NodeFunc = (Math.random() < 0.5) ? 0 : 1;
        }
    }

    /**
     * From the current node states, updates synchronously until a state repeats. traj gets the
     * states before the cycle; att gets the cycle from its first state reached, then that state
     * once more. The nodes keep their states.
     */
    public static void printNetworkStateTransition(Attractor att, Trajectory traj) {
        int n = nodes.size();
        // inputs of each node: index of the source in nodes and the link type
        int[][] src = new int[n][];
        int[][] type = new int[n][];
        for (int k = 0; k < n; k++) {
            ArrayList<NodeInteraction> ni = Common.in.get(nodes.get(k).NodeID);
            if (ni != null) {
                src[k] = new int[ni.size()];
                type[k] = new int[ni.size()];
                for (int i = 0; i < ni.size(); i++) {
                    src[k][i] = Common.searchUsingBinaryGENE(ni.get(i).NodeID, nodes);
                    type[k][i] = ni.get(i).InteractionType;
                }
            }
        }
        ArrayList<String> states = new ArrayList<String>();
        HashMap<String, Integer> seen = new HashMap<String, Integer>();
        String s = getNetworkState(nodes, n);
        while (!seen.containsKey(s)) {
            seen.put(s, states.size());
            states.add(s);
            char[] next = s.toCharArray();
            for (int k = 0; k < n; k++) {
                if (src[k] == null) {
                    continue;
                }
                boolean conj = nodes.get(k).NodeFunc == 0;
                boolean v = conj;
                for (int i = 0; i < src[k].length; i++) {
                    boolean lit = (s.charAt(src[k][i]) == '1') != (type[k][i] == -1);
                    v = conj ? (v && lit) : (v || lit);
                }
                next[k] = v ? '1' : '0';
            }
            s = new String(next);
        }
        int first = seen.get(s);
        traj.States.addAll(states.subList(0, first));
        att.States.addAll(states.subList(first, states.size()));
        att.States.add(s);
    }

    /**
     * Rotates the list in place so that the first occurrence of its smallest state leads.
     */
    public static void reorderAttractor(ArrayList<String> attractor) {
        int min = 0;
        for (int i = 1; i < attractor.size(); i++) {
            if (attractor.get(i).compareTo(attractor.get(min)) < 0) {
                min = i;
            }
        }
        Collections.rotate(attractor, -min);
    }

    /**
     * Adds to clusterAttractor, for each state, the characters of the nodes in cluster ClusterID;
     * returns the number of those nodes.
     */
    public static int ExtractClusterNodesFromNetworkAttractor(ArrayList<String> attractor, ArrayList<String> clusterAttractor, int ClusterID) {
        return extractNodes(attractor, clusterAttractor, ClusterID, true);
    }

    /**
     * The same for the nodes outside cluster ClusterID.
     */
    public static int ExtractNoneClusterNodesFromNetworkAttractor(ArrayList<String> attractor, ArrayList<String> noneClusterAttractor, int ClusterID) {
        return extractNodes(attractor, noneClusterAttractor, ClusterID, false);
    }

    private static int extractNodes(ArrayList<String> attractor, ArrayList<String> result, int ClusterID, boolean inCluster) {
        int count = 0;
        for (int k = 0; k < nodes.size(); k++) {
            if ((nodes.get(k).ClusterID == ClusterID) == inCluster) {
                count++;
            }
        }
        for (String state : attractor) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < nodes.size(); k++) {
                if ((nodes.get(k).ClusterID == ClusterID) == inCluster) {
                    sb.append(state.charAt(k));
                }
            }
            result.add(sb.toString());
        }
        return count;
    }
}
