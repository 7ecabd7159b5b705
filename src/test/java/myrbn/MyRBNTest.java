package myrbn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javaapplication5.Common;
import javaapplication5.Main;
import javaapplication5.UNetwork;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.junit.jupiter.api.Test;

public class MyRBNTest {

    /**
     * Nodes A..E (states "ABCDE"): the cycle A -> B -> C -> A, C -| D, D -> E, B -> E; A, B, C in
     * cluster 1, D, E in cluster 2. Read by Common's reader (every NodeFunc 0, CONJ), Common.in
     * built by UNetwork as the run builds it. Returns the node of each name.
     */
    public static Map<String, CyNode> fiveNodeNetwork() {
        CyNetwork net = new CyNetworkFactory().createNetwork();
        Map<String, CyNode> byName = new HashMap<String, CyNode>();
        for (String n : new String[]{"E", "D", "C", "B", "A"}) {
            CyNode node = net.addNode();
            net.getRow(node).set("name", n);
            byName.put(n, node);
        }
        String[][] links = {{"A", "1", "B"}, {"B", "1", "C"}, {"C", "1", "A"}, {"C", "-1", "D"}, {"D", "1", "E"}, {"B", "1", "E"}};
        for (String[] l : links) {
            net.getRow(net.addEdge(byName.get(l[0]), byName.get(l[2]), true)).set("interaction", l[1]);
        }
        Main.workingNetwork = net;
        Common.readCurrentNetworkInfoRealNetwork();
        for (Node n : MyRBN.nodes) {
            n.ClusterID = n.NodeID.compareTo("C") <= 0 ? 1 : 2;
        }
        UNetwork.calDegreeInfoForDirectedNetwork(true);
        return byName;
    }

    @Test
    public void transientCycleAndReorder() {
        fiveNodeNetwork();
        MyRBN.setInitialState("10001");
        Attractor att = new Attractor();
        Trajectory traj = new Trajectory();
        MyRBN.printNetworkStateTransition(att, traj);
        assertEquals(List.of("10001"), traj.States);
        assertEquals(List.of("01010", "00111", "10000", "01010"), att.States);
        ArrayList<String> cycle = new ArrayList<String>(att.States.subList(0, 3));
        MyRBN.reorderAttractor(cycle);
        assertEquals(List.of("00111", "10000", "01010"), cycle);
        ArrayList<String> ties = new ArrayList<String>(Arrays.asList("1", "0", "2", "0"));
        MyRBN.reorderAttractor(ties);
        assertEquals(List.of("0", "2", "0", "1"), ties);

        // A without inputs keeps its state; the run ends in a fixed point
        Common.in.remove("A");
        att = new Attractor();
        traj = new Trajectory();
        MyRBN.printNetworkStateTransition(att, traj);
        assertEquals(List.of("10001", "11010", "11111", "11101"), traj.States);
        assertEquals(List.of("11100", "11100"), att.States);
    }
}
