package javaapplication5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import myrbn.MyRBN;
import myrbn.MyRBNTest;
import myrbn.Node;

import org.cytoscape.model.CyNode;
import org.junit.jupiter.api.Test;

/**
 * Common's measures on MyRBNTest's five-node network from state 10001 (A..E, all CONJ), whose
 * attractor is 00111 -> 10000 -> 01010.
 */
public class RobustnessMeasureTest {

    private static Node node(String id) {
        return MyRBN.nodes.get(Common.searchUsingBinaryGENE(id, MyRBN.nodes));
    }

    @Test
    public void checkRobustNode() {
        Map<String, CyNode> n = MyRBNTest.fiveNodeNetwork();
        MyRBN.setInitialState("10001");
        // E flipped: 10000 lies on the attractor
        assertTrue(Common.checkRobustNode(n.get("E"), 1, false));
        // A flipped: A, B, C stay 0 and the run ends in the fixed point 00010
        assertFalse(Common.checkRobustNode(n.get("A"), 1, false));
        // A has one input, so OR and AND agree
        assertTrue(Common.checkRobustNode(n.get("A"), 0, false));
        // E as OR: the cycle becomes 10001 -> 01010 -> 00111
        assertFalse(Common.checkRobustNode(n.get("E"), 0, false));
        assertEquals("10001", MyRBN.getNetworkState(MyRBN.nodes, 5));
        assertEquals(0, node("E").NodeFunc);
    }

    @Test
    public void checkRobustNodeInModule() {
        MyRBNTest.fiveNodeNetwork();
        MyRBN.setInitialState("10001");
        // cluster 1 (ABC): 001 100 010 against the fixed point's 000 -> (2/3) / 3
        assertEquals(2.0 / 9, Common.checkRobustNodeInModule(node("A"), 1, 1), 1e-12);
        // cluster 2 (DE): 00 10 11 against 01 10 11 -> (1/2 + 1 + 1) / 3
        assertEquals(2.5 / 3, Common.checkRobustNodeInModule(node("E"), 0, 2), 1e-12);
    }

    @Test
    public void checkRobustNodeOutModule() {
        MyRBNTest.fiveNodeNetwork();
        MyRBN.setInitialState("10001");
        // B flipped (11001) leads to 01110 -> 10101 -> 11000; nodes outside cluster 2 (ABC):
        // 001 100 010 against 011 101 110 -> 2/3 each
        assertEquals(2.0 / 3, Common.checkRobustNodeOutModule(node("B"), 1, 2), 1e-12);
        // E as OR, nodes outside cluster 1 (DE) -> (1/2 + 1 + 1) / 3
        assertEquals(2.5 / 3, Common.checkRobustNodeOutModule(node("E"), 0, 1), 1e-12);
    }
}
