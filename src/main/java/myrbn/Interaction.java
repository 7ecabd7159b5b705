package myrbn;

/**
 * A directed link NodeSrc -> NodeDst. InteractionType is 1 (activating), -1 (inhibiting) or 0
 * (undirected); Index is the sort and search key chosen by Common.preprocessInteractionList.
 */
public class Interaction {

    public String NodeSrc;
    public String NodeDst;
    public String Index;
    public int InteractionType;
    public int[] nInfos = new int[3];

    public Interaction Copy() {
        Interaction ina = new Interaction();
        ina.NodeSrc = NodeSrc;
        ina.NodeDst = NodeDst;
        ina.Index = Index;
        ina.InteractionType = InteractionType;
        ina.nInfos = nInfos.clone();
        return ina;
    }
}
