// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A network: nodes, edges and its default network, node and edge tables. */
public class CyNetwork extends CyIdentifiable {

    public static final String NAME = "name";

    private final List<CyNode> nodes = new CopyOnWriteArrayList<>();
    private final List<CyEdge> edges = new CopyOnWriteArrayList<>();
    private final CyTable networkTable = new CyTable();
    private final CyTable nodeTable = new CyTable();
    private final CyTable edgeTable = new CyTable();

    CyNetwork() {
        networkTable.createColumn(NAME, String.class, false);
        nodeTable.createColumn(NAME, String.class, false);
        edgeTable.createColumn(NAME, String.class, false);
        edgeTable.createColumn(CyEdge.INTERACTION, String.class, false);
        networkTable.getRow(getSUID());
    }

    public CyNode addNode() {
        CyNode n = new CyNode();
        nodes.add(n);
        nodeTable.getRow(n.getSUID());
        return n;
    }

    public CyEdge addEdge(CyNode source, CyNode target, boolean directed) {
        CyEdge e = new CyEdge(source, target);
        edges.add(e);
        edgeTable.getRow(e.getSUID());
        return e;
    }

    public List<CyNode> getNodeList() {
        return new ArrayList<>(nodes);
    }

    public List<CyEdge> getEdgeList() {
        return new ArrayList<>(edges);
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public int getEdgeCount() {
        return edges.size();
    }

    /** The row of the network itself, of one of its nodes or of one of its edges. */
    public CyRow getRow(CyIdentifiable item) {
        CyTable t = item instanceof CyNode ? nodeTable : item instanceof CyEdge ? edgeTable : networkTable;
        return t.getRow(item.getSUID());
    }

    public CyTable getDefaultNetworkTable() {
        return networkTable;
    }

    public CyTable getDefaultNodeTable() {
        return nodeTable;
    }

    public CyTable getDefaultEdgeTable() {
        return edgeTable;
    }
}
