package myrbn;

/**
 * One entry of Common.in / Common.out: the node at the other end of a link and the link's type.
 */
public class NodeInteraction {

    public String NodeID;
    public int InteractionType;

    public NodeInteraction(String node, int type) {
        NodeID = node;
        InteractionType = type;
    }
}
