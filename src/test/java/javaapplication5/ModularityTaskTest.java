/*
 * Imports a network of two directed 3-cycles joined by one link, runs the modularity task
 * synchronously, and checks the result stored for the current network. It checks the modularity
 * score, the module count and order, the size of module 2, and each node's ClusterID both in the
 * node table and in MyRBN's node list.
 */
package javaapplication5;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import myrbn.MyRBN;
import myrbn.NetworkResult;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskIterator;
import org.junit.jupiter.api.Test;

public class ModularityTaskTest {

    /**
     * Two directed 3-cycles, x1 -> a1 between them: Q = 6/7 - (4*3 + 3*4)/49 = 18/49. The a-group
     * holds the smallest NodeID, so it is module 1.
     */
    @Test
    public void twoCyclesGiveTwoModules() throws Exception {
        TestSupport.openAnalysis();
        CyNetwork net = TestSupport.host().importSif(TestSupport.sif("twocycles",
                "x1 1 x2", "x2 -1 x3", "x3 1 x1", "x1 1 a1", "a1 1 a2", "a2 -1 a3", "a3 1 a1"));
        // The flag is a shared static, so it is set here rather than left to whatever earlier
        // tests assigned.
        MyRBN.isAnalyzingRealNet = true;
        // A synchronous task manager returns only after the task finishes, so the results can be
        // read right away.
        TestSupport.host().adapter.getCyServiceRegistrar().getService(SynchronousTaskManager.class)
                .execute(new TaskIterator(new ModularityTask()));

        NetworkResult nr = MyRBN.networkresultlist.get(MyRBN.currentindexnw);
        assertEquals("twocycles.sif", nr.NameNetWork);
        // Six of the seven edges lie inside a cycle, giving 6/7. The x-group has out-degree 4 and
        // in-degree 3, the a-group 3 and 4, so the expected term is (4*3 + 3*4)/49 = 24/49.
        assertEquals(18.0 / 49, nr.Modularity_wn, 1e-12);
        assertEquals(2, nr.NumOfCluster_wn);
        assertArrayEquals(new int[] {1, 2}, MyRBN.ac);
        assertEquals("Module_1", nr.modulelist_wn.get(0).Name);
        assertEquals("Module_2", nr.modulelist_wn.get(1).Name);
        // The x1 -> a1 link crosses modules, so it is not counted among module 2's three
        // interactions.
        assertEquals(3, nr.modulelist_wn.get(1).NumberofNodes);
        assertEquals(3, nr.modulelist_wn.get(1).NumberofInteractions);
        for (CyNode n : net.getNodeList()) {
            String name = net.getRow(n).get("name", String.class);
            int id = name.startsWith("a") ? 1 : 2;
            assertEquals(id, net.getRow(n).get("ClusterID", Integer.class), name);
            // The node's ClusterID in MyRBN's list must match the one written to the node table.
            assertEquals(id, MyRBN.nodes.get(Common.searchUsingBinaryGENE(name, MyRBN.nodes)).ClusterID);
        }
    }
}
