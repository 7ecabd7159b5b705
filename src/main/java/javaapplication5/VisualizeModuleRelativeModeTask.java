/*
 * Builds a summary Cytoscape network for the modules checked in PnlModuleVisualizeNew.TableModule.
 * Each checked module becomes one node, sized from the square root of its node count. Each checked
 * pair gets up to four directed edges, one per direction and per interaction type (1 activating,
 * -1 inhibiting), and each edge's width is the interaction count divided by the product of the two
 * module sizes. run first ranks every nonzero pair count to get a cutoff from percentview, then
 * draws only edges at or above it. It registers the network and a view, and passes the node and
 * edge size ranges to PnlModuleVisualizeNew.showmodulesbriefviewRelative. Around that work it
 * snapshots MyRBN.rndina and MyRBN.nodes and finally rebuilds both shared lists from those copies.
 */
package javaapplication5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import myrbn.Interaction;
import myrbn.MyRBN;
import myrbn.Node;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

/**
 * A Cytoscape task whose only real work is in run. The constructor supplies the app adapter and
 * the three scaling factors. Everything else comes from static state in MyRBN and
 * PnlModuleVisualizeNew at the moment run starts.
 */
public class VisualizeModuleRelativeModeTask extends AbstractTask {

    private TaskMonitor taskMonitor;
    private CySwingAppAdapter adapter;
    /**
     * Deep copies, made with Copy(), of the shared interaction and node lists taken at the start
     * of run. They are used at the end of run to replace MyRBN.rndina and MyRBN.nodes with fresh
     * copies.
     */
    private ArrayList<Interaction> originalIna = null;
    private ArrayList<Node> originalNode = null;
    /**
     * percentview is the fraction of ranked edge counts to show, percentwidth scales edge widths,
     * and percentsize scales node sizes. run overwrites percentview with percentview times the
     * number of nonzero counts, so after run the field holds a rank, not a fraction.
     */
    private double percentview,  percentwidth, percentsize;
    /**
     * Read from the panel checkboxes at the start of run. They only affect the second counting
     * pass, which decides which edge types are drawn. The ranking pass counts both types
     * regardless.
     */
    private boolean inhibiting,  activating;

    public void setTaskMonitor(TaskMonitor monitor) throws IllegalThreadStateException {
        taskMonitor = monitor;
    }

    public void halt() {
    }

    public String getTitle() {
        return "Module Visualization";
    }

    /**
     * pv, pw and ps are stored unchanged as percentview, percentwidth and percentsize.
     */
    public VisualizeModuleRelativeModeTask(CySwingAppAdapter adapter, double pv, double pw, double ps) {
        this.adapter = adapter;
        this.percentview = pv;
        this.percentwidth = pw;
        this.percentsize = ps;
    }

    public void run(TaskMonitor taskMonitor) {
        // Element-wise Copy() snapshots, so the lists rebuilt at the end hold the state as it was
        // before this task ran.
        originalIna = new ArrayList<Interaction>();
        for (int i = 0; i < MyRBN.rndina.size(); i++) {
            originalIna.add(MyRBN.rndina.get(i).Copy());
        }

        originalNode = new ArrayList<Node>();
        for (int i = 0; i < MyRBN.nodes.size(); i++) {
            originalNode.add(MyRBN.nodes.get(i).Copy());
        }

        taskMonitor.setTitle("Module Visualization");
        int averageedge = 0;
        inhibiting = PnlModuleVisualizeNew.jCheckBoxinhibiting.isSelected();
        activating = PnlModuleVisualizeNew.jCheckBoxactivating.isSelected();
        // Each checked row appends "_" plus its column-1 ID. For example, rows with IDs 3 and 7
        // checked give "BriefModule_RelativeMode_3_7".
        String networkName = "BriefModule_RelativeMode";
        double minedge = 0;
        double maxedge = 0;

        for (int row = 0; row < PnlModuleVisualizeNew.TableModule.getRowCount(); row++) {
            // Column 0 of the module table is cast to Boolean and column 1 is the module ID. A
            // null in column 0 would fail on unboxing in this and every later loop over the rows.
            Boolean b = (Boolean) PnlModuleVisualizeNew.TableModule.getValueAt(row, 0);
            if (b) {
                networkName += "_" + PnlModuleVisualizeNew.TableModule.getValueAt(row, 1);
            }
        }

        CyNetwork network = adapter.getCyNetworkFactory().createNetwork();
        network.getRow(network).set("name", networkName);

        CyTable nodeTable = network.getDefaultNodeTable();
        // Each column is created only when absent, so an existing column of the same name is
        // reused as is.
        if (nodeTable.getColumn("GroupLayout") == null) {
            nodeTable.createColumn("GroupLayout", Integer.class, false);
        }
        if (nodeTable.getColumn("ClusterID") == null) {
            nodeTable.createColumn("ClusterID", Integer.class, false);
        }
        if (nodeTable.getColumn("RatioSize") == null) {
            nodeTable.createColumn("RatioSize", Double.class, false);
        }

        double minnode = 0;
        double maxnode = 0;
        // The min and max range covers every module in modulelist_wn of the current result, not
        // only the checked ones. For example, node counts 4 and 25 with CoefficientNodeSize 10
        // give 20 and 50, and percentsize 0.5 then makes them 10 and 25. With no modules, both
        // stay 0.
        if (MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size() > 0) {
            minnode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(0).NumberofNodes;
            maxnode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(0).NumberofNodes;
            for (int i = 1; i < MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); i++) {
                if (minnode > MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes) {
                    minnode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes;
                }
                if (maxnode < MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes) {
                    maxnode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes;
                }
            }
            minnode = (Math.sqrt(minnode) * MyRBN.CoefficientNodeSize);
            maxnode = (Math.sqrt(maxnode) * MyRBN.CoefficientNodeSize);
        }

        //Add by percentsize filter ------------
        minnode = minnode * percentsize;
        maxnode = maxnode * percentsize;
        //---------------------------------------

        Map<String, CyNode> nameToCyNode = new HashMap<String, CyNode>();
        //Add nodes to the network and set attributes
        for (int row = 0; row < PnlModuleVisualizeNew.TableModule.getRowCount(); row++) {
            Boolean b = (Boolean) PnlModuleVisualizeNew.TableModule.getValueAt(row, 0);
            if (b) {
                // One Cytoscape node per checked row, named "M" plus the module ID. That name is
                // the key later used to find edge endpoints in nameToCyNode.
                CyNode node = network.addNode();
                String ModuleNameID = "M" + PnlModuleVisualizeNew.TableModule.getValueAt(row, 1);
                network.getRow(node).set("name", ModuleNameID);
                network.getRow(node).set("GroupLayout", 0);
                network.getRow(node).set("ClusterID", PnlModuleVisualizeNew.TableModule.getValueAt(row, 1));

                //Node size follows the number of nodes in the module
                double nonode = 0;
                // The module's ClusterID is boxed so it compares equal only to an Integer table
                // value. If no module matches, nonode stays 0 and the node's RatioSize is 0.
                for (int i = 0; i < MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); i++) {
                    if (Objects.equals(Integer.valueOf(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).ClusterID), PnlModuleVisualizeNew.TableModule.getValueAt(row, 1))) {
                        nonode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes;
                        nonode = (Math.sqrt(nonode) * MyRBN.CoefficientNodeSize);
                        break;
                    }
                }

                //Add by percentsize filter ------------
                nonode = nonode * percentsize;
                //---------------------------------------

                //Size ratio nodes.---------------------
                network.getRow(node).set("RatioSize", nonode);
                //--------------------------------------
                nameToCyNode.put(ModuleNameID, node);
            }
        }


        // Counts the checked rows. Edges are only built when at least two modules are shown, since
        // every edge joins two distinct checked rows.
        short count = 0;
        for (int row = 0; row < PnlModuleVisualizeNew.TableModule.getRowCount(); row++) {
            Boolean b = (Boolean) PnlModuleVisualizeNew.TableModule.getValueAt(row, 0);
            if (b) {
                count++;
            }
        }

        if (count > 1) {
            int[] edgearr;
            // Room for four counts for each of n times n pairs, where n is the number of modules
            // in modulelist_wn. Each unordered pair of checked rows can store up to four nonzero
            // counts.
            edgearr = new int [4 * MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size() * MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size()];
            //---------------------------------------------------------------------------
            int numberofedge = 0;
            // First pass. For every checked pair, it counts interactions of both types in both
            // directions, ignoring the checkboxes. Its only output is the list of nonzero counts
            // used to rank edges and set the threshold.
            for (int row1 = 0; row1 < PnlModuleVisualizeNew.TableModule.getRowCount(); row1++) {
                Boolean b1 = (Boolean) PnlModuleVisualizeNew.TableModule.getValueAt(row1, 0);
                if (b1) {
                    Integer m1 = 0;
                    m1 = (Integer) PnlModuleVisualizeNew.TableModule.getValueAt(row1, 1);
                    //Draw edge interaction between modules
                    for (int nextrow = row1 + 1; nextrow < PnlModuleVisualizeNew.TableModule.getRowCount(); nextrow++) {
                        Boolean b2 = (Boolean) PnlModuleVisualizeNew.TableModule.getValueAt(nextrow, 0);
                        if (b2) {
                            Integer m2 = 0;
                            m2 = (Integer) PnlModuleVisualizeNew.TableModule.getValueAt(nextrow, 1);
                            int c1 = 0;
                            int c2 = 0;
                            int c3 = 0;
                            int c4 = 0;
                            //In each module, we count number of interaction (edge) between modules.--------------------
                            for (int i = 0; i < MyRBN.rndina.size(); i++) {
                                // Looks up the source and destination genes by binary search in
                                // MyRBN.nodes. The returned positions index that list directly, to
                                // read each endpoint's ClusterID.
                                int p1 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeSrc, MyRBN.nodes);
                                Integer ClusterIDSrc1 = MyRBN.nodes.get(p1).ClusterID;
                                int p2 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeDst, MyRBN.nodes);
                                Integer ClusterDst1 = MyRBN.nodes.get(p2).ClusterID;
                                int type1 = MyRBN.rndina.get(i).InteractionType;
                                // c1 and c2 are m1-to-m2 activations and inhibitions, and c3 and
                                // c4 are m2-to-m1 activations and inhibitions. Interactions within
                                // one module, or with any other InteractionType, are not counted.
                                if (Objects.equals(ClusterIDSrc1, m1) && Objects.equals(ClusterDst1, m2)) {
                                    if (type1 == 1) {
                                        c1++;
                                    }
                                    if (type1 == -1) {
                                        c2++;
                                    }
                                } else {
                                    if (Objects.equals(ClusterIDSrc1, m2) && Objects.equals(ClusterDst1, m1)) {
                                        if (type1 == 1) {
                                            c3++;
                                        }
                                        if (type1 == -1) {
                                            c4++;
                                        }
                                    }
                                }
                            }
                            // Only nonzero counts enter edgearr. numberofedge is both the next
                            // free slot and the number of candidate edges.
                            if (c1 > 0) {
                                edgearr[numberofedge] = c1;
                                numberofedge++;
                            }
                            if (c2 > 0) {
                                edgearr[numberofedge] = c2;
                                numberofedge++;
                            }
                            if (c3 > 0) {
                                edgearr[numberofedge] = c3;
                                numberofedge++;
                            }
                            if (c4 > 0) {
                                edgearr[numberofedge] = c4;
                                numberofedge++;
                            }
                        }
                    }
                }
            }

            //Sort the edge counts in descending order
            for (int q = 0; q < numberofedge - 1; q++) {
                // Selection sort into descending order. vt tracks the index of the largest
                // remaining count, which is swapped into position q, so edgearr[0] ends up as the
                // maximum.
                int vt = q;
                for (int p = q + 1; p < numberofedge; p++) {
                    if (edgearr[vt] < edgearr[p]) {
                        vt = p;
                    }
                }
                if (vt != q) {
                    int temp = edgearr[q];
                    edgearr[q] = edgearr[vt];
                    edgearr[vt] = temp;
                }
            }
            // After sorting, the last filled entry is the smallest count and the first is the
            // largest. Both stay 0 when no pair has any interactions.
            if (numberofedge > 0) {
                minedge = edgearr[numberofedge - 1];
                maxedge = edgearr[0];
            }

            //---------------------------------------
            //Add by percentview filter ------------
            percentview = percentview * numberofedge;
            // percentview becomes a rank in the sorted counts, and the count at that rank is the
            // threshold. For example, 10 counts and percentview 0.3 give rank 3.0, so averageedge
            // is edgearr[2], the third largest count. With 0.05 the rank is 0.5 and the index
            // would be -1, so edgearr[0] is used. A rank of 0, including when there are no counts,
            // sets averageedge to -1, which blocks every edge.
            int temppercent = 0;
            if (percentview > 0) {
                temppercent = (int) percentview - 1;
                if (temppercent < 0) {
                    averageedge = edgearr[0];
                } else {
                    averageedge = edgearr[(int) percentview - 1];
                }
            } else {
                averageedge = -1;
            }
            //---------------------------------------

            //---------------------------------------
            //Add by percentwidth filter ------------
            //Set the size of edge.
            minedge = percentwidth * minedge;
            // These limits are raw interaction counts times percentwidth. They are not divided by
            // module sizes as the per-edge Edge-Size values are.
            maxedge = percentwidth * maxedge;
            //---------------------------------------        

            //Add the edge size and edge label columns
            CyTable edgeTable = network.getDefaultEdgeTable();
            if (edgeTable.getColumn("Edge-Size") == null) {
                edgeTable.createColumn("Edge-Size", Double.class, false);
            }

            if (edgeTable.getColumn("Edge-Lable") == null) {
                edgeTable.createColumn("Edge-Lable", String.class, false);
            }

            for (int row = 0; row < PnlModuleVisualizeNew.TableModule.getRowCount(); row++) {
                Boolean b = (Boolean) PnlModuleVisualizeNew.TableModule.getValueAt(row, 0);
                if (b) {
                    Integer module1 = 0;
                    module1 = (Integer) PnlModuleVisualizeNew.TableModule.getValueAt(row, 1);

                    // Looks up the module's node count through NumberOfNodeModule, which returns 0
                    // when the ID is not in modulelist_wn. A 0 here makes the later double
                    // division give Infinity for Edge-Size.
                    Integer numberofmodulenode1 = NumberOfNodeModule(module1);

                    for (int nextrow = row + 1; nextrow < PnlModuleVisualizeNew.TableModule.getRowCount(); nextrow++) {
                        Boolean c = (Boolean) PnlModuleVisualizeNew.TableModule.getValueAt(nextrow, 0);
                        if (c) {
                            Integer module2 = 0;
                            module2 = (Integer) PnlModuleVisualizeNew.TableModule.getValueAt(nextrow, 1);

                            Integer numberofmodulenode2 = NumberOfNodeModule(module2);
                            double count1 = 0;
                            double count2 = 0;
                            double count3 = 0;
                            double count4 = 0;

                            // Second pass, with the same direction and type split as the first.
                            // Here activations are counted only when activating is checked and
                            // inhibitions only when inhibiting is checked, so an unchecked type
                            // never reaches the threshold test.
                            for (int i = 0; i < MyRBN.rndina.size(); i++) {
                                int pos1 = 0;
                                pos1 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeSrc, MyRBN.nodes);
                                Integer ClusterIDSrc = MyRBN.nodes.get(pos1).ClusterID;
                                int pos2 = 0;
                                pos2 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeDst, MyRBN.nodes);
                                Integer ClusterDst = MyRBN.nodes.get(pos2).ClusterID;
                                int type = MyRBN.rndina.get(i).InteractionType;

                                if ((Objects.equals(ClusterIDSrc, module1) && Objects.equals(ClusterDst, module2))) {
                                    if (activating) {
                                        if (type == 1) {
                                            count1++;
                                        }
                                    } //Activation
                                    if (inhibiting) {
                                        if (type == -1) {
                                            count2++;
                                        }
                                    } //Repression
                                } else if ((Objects.equals(ClusterIDSrc, module2) && Objects.equals(ClusterDst, module1))) {
                                    if (activating) {
                                        if (type == 1) {
                                            count3++;
                                        }
                                    } //Activation
                                    if (inhibiting) {
                                        if (type == -1) {
                                            count4++;
                                        }
                                    } //Repression
                                }
                            }

                            String edgelable = "";

                            // An edge is drawn only when its count is positive, at least
                            // averageedge, and averageedge is positive. count1 and count2 run from
                            // M module1 to M module2, and count3 and count4 run the opposite way.
                            if (count1 > 0 && count1 >= averageedge && averageedge > 0) {
                                String NodeName1 = "M" + module1;
                                String NodeName2 = "M" + module2;
                                CyEdge edge = network.addEdge(nameToCyNode.get(NodeName1), nameToCyNode.get(NodeName2), true);
                                network.getRow(edge).set("interaction", "1");

                                int label = (int) count1;
                                // The label is count over the product of the two module sizes. For
                                // example, 6 interactions between modules of 4 and 5 nodes give
                                // "6/20", and with percentwidth 2 the Edge-Size is 6*2/20 = 0.6.
                                edgelable = String.valueOf(label) + "/" + String.valueOf(numberofmodulenode1 * numberofmodulenode2);
                                network.getRow(edge).set("Edge-Lable", edgelable);

                                count1 = (count1 * percentwidth) / (numberofmodulenode1 * numberofmodulenode2);
                                network.getRow(edge).set("Edge-Size", count1);
                            }



                            if (count2 > 0 && count2 >= averageedge && averageedge > 0) {
                                String NodeName1 = "M" + module1;
                                String NodeName2 = "M" + module2;
                                CyEdge edge = network.addEdge(nameToCyNode.get(NodeName1), nameToCyNode.get(NodeName2), true);
                                // Same as the activation edge above, but marked with interaction
                                // "-1" for inhibition.
                                network.getRow(edge).set("interaction", "-1");

                                int label = (int) count2;
                                edgelable = String.valueOf(label) + "/" + String.valueOf(numberofmodulenode1 * numberofmodulenode2);
                                network.getRow(edge).set("Edge-Lable", edgelable);

                                count2 = (count2 * percentwidth) / (numberofmodulenode1 * numberofmodulenode2);
                                network.getRow(edge).set("Edge-Size", count2);
                            }

                            if (count3 > 0 && count3 >= averageedge && averageedge > 0) {
                                String NodeName1 = "M" + module1;
                                String NodeName2 = "M" + module2;
                                // Endpoints are swapped because count3 holds interactions whose
                                // source lies in module2. The label denominator is still the same
                                // size product.
                                CyEdge edge = network.addEdge(nameToCyNode.get(NodeName2), nameToCyNode.get(NodeName1), true);
                                network.getRow(edge).set("interaction", "1");

                                int label = (int) count3;
                                edgelable = String.valueOf(label) + "/" + String.valueOf(numberofmodulenode1 * numberofmodulenode2);
                                network.getRow(edge).set("Edge-Lable", edgelable);

                                count3 = (count3 * percentwidth) / (numberofmodulenode1 * numberofmodulenode2);
                                network.getRow(edge).set("Edge-Size", count3);
                            }

                            if (count4 > 0 && count4 >= averageedge && averageedge > 0) {
                                String NodeName1 = "M" + module1;
                                String NodeName2 = "M" + module2;
                                // Inhibiting edges from module2 to module1, built the same way as
                                // the count3 edge.
                                CyEdge edge = network.addEdge(nameToCyNode.get(NodeName2), nameToCyNode.get(NodeName1), true);
                                network.getRow(edge).set("interaction", "-1");

                                int label = (int) count4;
                                edgelable = String.valueOf(label) + "/" + String.valueOf(numberofmodulenode1 * numberofmodulenode2);
                                network.getRow(edge).set("Edge-Lable", edgelable);

                                count4 = (count4 * percentwidth) / (numberofmodulenode1 * numberofmodulenode2);
                                network.getRow(edge).set("Edge-Size", count4);
                            }
                        }
                    }

                }
            }
        }


        //Add a network table with an attribute: RelativeMode.
        CyTable networkTable = network.getDefaultNetworkTable();
        // Marks the network as RelativeMode in the default network table, creating the column only
        // if it is missing.
        if (networkTable.getColumn("NetworkType") == null) {
            networkTable.createColumn("NetworkType", String.class, false);
        }
        network.getRow(network).set("NetworkType", "RelativeMode");

        // The network is registered before its view is created and added, then the view is
        // refreshed before styling.
        adapter.getCyNetworkManager().addNetwork(network);

        //Also add to view
        CyNetworkViewFactory networkViewFactory = adapter.getCyNetworkViewFactory();
        CyNetworkView myView = networkViewFactory.createNetworkView(network);
        adapter.getCyNetworkViewManager().addNetworkView(myView);
        myView.updateView();

        // Applies layout and styling, passing the scaled node range from minnode and maxnode and
        // the width-scaled edge count range.
        PnlModuleVisualizeNew.showmodulesbriefviewRelative(myView, adapter, "attributes-layout", minnode, maxnode, minedge, maxedge);


        // The name-to-node map is only needed while edges are created.
        nameToCyNode.clear();

        // finishthread is false while both shared lists are replaced and true once rebuilding is
        // done. The new lists are fresh copies of the start-of-run snapshot, so any changes made
        // to MyRBN.rndina or MyRBN.nodes while the task ran are discarded.
        MyRBN.finishthread = false;
        MyRBN.rndina = new ArrayList<Interaction>();
        for (int i = 0; i < originalIna.size(); i++) {
            MyRBN.rndina.add(originalIna.get(i).Copy());
        }

        MyRBN.nodes = new ArrayList<Node>();
        for (int i = 0; i < originalNode.size(); i++) {
            MyRBN.nodes.add(originalNode.get(i).Copy());
        }
        MyRBN.finishthread = true;
    }

    /**
     * Linear search of modulelist_wn for the current result. It returns NumberofNodes of the first
     * module whose ClusterID equals id, or 0 if none match. A null id would throw on intValue.
     */
    private Integer NumberOfNodeModule(Integer id) {
        Integer temp = 0;
        for (int i = 0; i < MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); i++) {
            if (MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).ClusterID == id.intValue()) {
                temp = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes;
                break;
            }
        }
        return temp;
    }
}
