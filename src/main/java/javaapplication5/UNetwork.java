package javaapplication5;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import myrbn.Interaction;
import myrbn.MyRBN;
import myrbn.NodeInteraction;

import org.cytoscape.model.CyNode;

/**
 * Node index and degree lists of the working network, used by the centrality passes of
 * PnlMainNew.
 */
public class UNetwork {

    /**
     * Common.nodeIDsArr gets the SUIDs of the working network's nodes in node-list order;
     * Common.indexIDs maps SUID to name and Common.stringIDs name to SUID.
     */
    public static void init_nodeIDsArr() {
        Common.nodeIDsArr = new ArrayList<Long>();
        Common.indexIDs = new Hashtable<Long, String>();
        Common.stringIDs = new Hashtable<String, Long>();
        List<CyNode> nl = Main.workingNetwork.getNodeList();
        for (int n = 0; n < nl.size(); n++) {
            Long suid = nl.get(n).getSUID();
            String name = Main.workingNetwork.getRow(nl.get(n)).get("name", String.class);
            Common.nodeIDsArr.add(suid);
            Common.indexIDs.put(suid, name);
            Common.stringIDs.put(name, suid);
        }
    }

    /**
     * Rebuilds Common.out (targets per source), Common.in (sources per target) and Common.neigbor
     * from MyRBN.rndina, keyed by node name; nodes without such interactions get no key.
     * Neighbours follow PnlMainNew.calAdjMatrix: source to target, both ways for type 0 (undirected),
     * no self-loops and each neighbour once. The flag is not read (the only caller passes true).
     * Returns false when MyRBN.nodes or MyRBN.rndina is missing.
     */
    public static boolean calDegreeInfoForDirectedNetwork(boolean directed) {
        if (MyRBN.nodes == null || MyRBN.rndina == null) {
            return false;
        }
        Common.out = new Hashtable<>();
        Common.in = new Hashtable<>();
        Common.neigbor = new Hashtable<>();
        for (int i = 0; i < MyRBN.rndina.size(); i++) {
            Interaction ina = MyRBN.rndina.get(i);
            Common.out.computeIfAbsent(ina.NodeSrc, k -> new ArrayList<NodeInteraction>()).add(new NodeInteraction(ina.NodeDst, ina.InteractionType));
            Common.in.computeIfAbsent(ina.NodeDst, k -> new ArrayList<NodeInteraction>()).add(new NodeInteraction(ina.NodeSrc, ina.InteractionType));
            if (!ina.NodeSrc.equals(ina.NodeDst)) {
                addNeighbor(ina.NodeSrc, ina.NodeDst);
                if (ina.InteractionType == 0) {
                    addNeighbor(ina.NodeDst, ina.NodeSrc);
                }
            }
        }
        return true;
    }

    private static void addNeighbor(String from, String to) {
        ArrayList<String> list = Common.neigbor.computeIfAbsent(from, k -> new ArrayList<String>());
        if (!list.contains(to)) {
            list.add(to);
        }
    }
}
