package myrbn;

/**
 * A node of the Boolean network: its name, update rule (0 = CONJ, 1 = DISJ), state (0/1) and the
 * module it belongs to.
 */
public class Node {

    public String NodeID;
    public int NodeFunc;
    public int NodeState;
    public int ClusterID;

    public Node Copy() {
        Node n = new Node();
        n.NodeID = NodeID;
        n.NodeFunc = NodeFunc;
        n.NodeState = NodeState;
        n.ClusterID = ClusterID;
        return n;
    }
}
