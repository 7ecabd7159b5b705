/*
 * Moves network data between Cytoscape and the model held in MyRBN's static fields, builds and
 * applies Cytoscape visual styles, fills the gene ontology results table and scores how an
 * attractor changes when one node is flipped. A reader fills MyRBN.rndina and MyRBN.nodes from a
 * network and leaves the nodes sorted by name. updateCurrentNetworkInfo and the robustness checks
 * then find nodes by binary search, so that sorted order must hold before they run. The robustness
 * checks change MyRBN.nodes in place: they simulate twice around a single flip and restore the
 * saved states and rules before comparing. Gene and interaction lists get their Index key from a
 * preprocess method and are then quicksorted, string lists stay sorted through a sorted insert,
 * and binary searches over each return one or all matching positions.
 */
package javaapplication5;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import myrbn.Attractor;
import myrbn.GENE;
import myrbn.Interaction;
import myrbn.MyRBN;
import myrbn.Node;
import myrbn.NodeInteraction;
import myrbn.Trajectory;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.ArrowShapeVisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.presentation.property.NodeShapeVisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.view.vizmap.mappings.BoundaryRangeValues;
import org.cytoscape.view.vizmap.mappings.ContinuousMapping;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;
import org.cytoscape.view.vizmap.mappings.PassthroughMapping;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskIterator;

public class Common {

    /**
     * Style titles are matched ignoring case by the create methods, so a title already registered
     * with the visual mapping manager is reused as it stands rather than rebuilt.
     */
    public static String vsNetworkName = "MP Network Visual Style";
    // name of the module visual style
    public static String vsModuleName = "Module visual style";
    // name of the module visual style - module relative
    public static String vsModuleBriefRelativeName = "ModuleBriefRelative";
    // name of the module visual style - module absolute (across all modules)
    public static String vsModuleBriefAbsoluteName = "ModuleBriefAbsolute";
    public static final String vsNetworkName4InitPert = "Directed Network Modularity Analysis Visual Style - Initial Robustness";
    public static final String vsNetworkName4FuncPert = "Directed Network Modularity Analysis Visual Style - Functional Robustness";
    public static Hashtable<String, ArrayList<NodeInteraction>> out;
    public static Hashtable<String, ArrayList<NodeInteraction>> in;
    public static Hashtable<String, ArrayList<String>> neigbor;
    public static ArrayList<Long> nodeIDsArr;
    public static Hashtable<Long, String> indexIDs;
    public static Hashtable<String, Long> stringIDs;

    /**
     * Rebuilds MyRBN.rndina and MyRBN.nodes from Main.workingNetwork, discarding their earlier
     * contents, and resets each node's update rule and state to 0 both in the node table and in
     * the model. Returns false if any edge's interaction value is not an integer string; such
     * edges are still added, with type 0. Nodes pass through a TreeMap keyed by name, so
     * MyRBN.nodes comes out sorted ascending by NodeID, which searchUsingBinaryGENE needs. Two
     * nodes sharing a name collapse to one entry while NumOfNode still counts both.
     */
    public static boolean readCurrentNetworkInfoRealNetwork() {
        boolean ValidNetwork = true;
        // Read before the NetworkType column is ensured further down; only a null result here
        // leads to the RealNetwork label at the end, so an existing label is never overwritten.
        String NetworkType = Main.workingNetwork.getRow(Main.workingNetwork).get("NetworkType", String.class);
        List<CyEdge> el = Main.workingNetwork.getEdgeList();
        MyRBN.rndina = new ArrayList<Interaction>();
        // Set from the edge list before the loop, so it equals the final size of rndina.
        MyRBN.NumOfIna = el.size();
        for (int e = 0; e < el.size(); e++) {
            Interaction inatemp = new Interaction();
            String NodeSrc = Main.workingNetwork.getRow(el.get(e).getSource()).get("name", String.class);
            inatemp.NodeSrc = NodeSrc;
            String NodeDst = Main.workingNetwork.getRow(el.get(e).getTarget()).get("name", String.class);
            inatemp.NodeDst = NodeDst;
            int type = 0;
            try {
                // The interaction column holds text: "1" parses to 1 and "-1" to -1, while a
                // non-numeric or missing value throws, which clears ValidNetwork and keeps type 0.
                // The same strings "1", "-1" and "0" drive the arrow-shape mapping in the visual
                // styles below.
                type = Integer.parseInt(Main.workingNetwork.getRow(el.get(e)).get("interaction", String.class));
            } catch (Exception ex) {
                ValidNetwork = false;
                type = 0;
            }
            // Slots 0 and 1 of nInfos are zeroed and slot 2 carries the same type as
            // InteractionType, so both fields agree for each interaction read here.
            inatemp.nInfos[0] = 0;
            inatemp.nInfos[1] = 0;
            inatemp.nInfos[2] = type;
            inatemp.InteractionType = type;
            MyRBN.rndina.add(inatemp);
        }
        //extract nodes info
        List<CyNode> nl = Main.workingNetwork.getNodeList();
        // A TreeMap iterates in ascending key order, which gives the sorted node list built after
        // the loop; a later put with an equal name replaces the earlier Node.
        Map<String, Node> NodeListTemp = new TreeMap<String, Node>();
        CyTable nodeTable = Main.workingNetwork.getDefaultNodeTable();
        // CyTable.createColumn throws when the column already exists, so each column is created
        // only when missing, which lets this reader run again on the same network.
        if (nodeTable.getColumn("Update-Rule") == null) {
            nodeTable.createColumn("Update-Rule", Integer.class, false);
        }
        if (nodeTable.getColumn("State") == null) {
            nodeTable.createColumn("State", Integer.class, false);
        }
        CyTable networkTable = Main.workingNetwork.getDefaultNetworkTable();
        if (networkTable.getColumn("NetworkType") == null) {
            networkTable.createColumn("NetworkType", String.class, false);
        }
        for (int n = 0; n < nl.size(); n++) {
            Node nodetemp = new Node();
            String NodeID = Main.workingNetwork.getRow(nl.get(n)).get("name", String.class);
            nodetemp.NodeID = NodeID;
            int ur = 0;
            // Every node is reset to rule 0 and state 0 in the table, so values set earlier are
            // lost; readSelectedNetwork keeps the table values instead.
            Main.workingNetwork.getRow(nl.get(n)).set("Update-Rule", ur);
            int st = 0;
            Main.workingNetwork.getRow(nl.get(n)).set("State", st);
            nodetemp.NodeFunc = ur;
            nodetemp.NodeState = st;
            NodeListTemp.put(NodeID, nodetemp);
        }
        // update NetworkType for realnetwork
        if (NetworkType == null) {
            // A network already carrying a NetworkType, for example Random-Network, keeps that
            // label.
            Main.workingNetwork.getRow(Main.workingNetwork).set("NetworkType", "RealNetwork");
        }
        MyRBN.nodes = new ArrayList<Node>();
        // Counts table nodes, not map entries; the two differ only when names repeat.
        MyRBN.NumOfNode = nl.size();
        // Copies map values in key order, so for names B, A, C the list becomes A, B, C, ordered
        // by String compareTo.
        Iterator it = NodeListTemp.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry et = (Map.Entry) it.next();
            MyRBN.nodes.add((Node) et.getValue());
        }
        return ValidNetwork;
    }

    /**
     * Fills MyRBN.rndina and MyRBN.nodes from the given network instead of Main.workingNetwork,
     * and keeps each node's stored Update-Rule and State rather than resetting them. Those columns
     * must have a value in every row, since each value is unboxed into an int. ClusterID is copied
     * only when that column exists; otherwise Node.ClusterID keeps whatever a new Node holds.
     * Nothing is written back to the network's tables, and the same name sorting and ValidNetwork
     * rules as the working-network reader apply.
     */
    public static boolean readSelectedNetwork(CyNetwork selectednetwork) {
        boolean ValidNetwork = true;
        List<CyEdge> el = selectednetwork.getEdgeList();
        MyRBN.rndina = new ArrayList<Interaction>();
        MyRBN.NumOfIna = el.size();
        for (int e = 0; e < el.size(); e++) {
            Interaction inatemp = new Interaction();
            String NodeSrc = selectednetwork.getRow(el.get(e).getSource()).get("name", String.class);
            inatemp.NodeSrc = NodeSrc;
            String NodeDst = selectednetwork.getRow(el.get(e).getTarget()).get("name", String.class);
            inatemp.NodeDst = NodeDst;
            int type = 0;
            try {
                type = Integer.parseInt(selectednetwork.getRow(el.get(e)).get("interaction", String.class));
            } catch (Exception ex) {
                ValidNetwork = false;
                type = 0;
            }
            inatemp.nInfos[0] = 0;
            inatemp.nInfos[1] = 0;
            inatemp.nInfos[2] = type;
            inatemp.InteractionType = type;
            MyRBN.rndina.add(inatemp);
        }
        //extract nodes info
        List<CyNode> nl = selectednetwork.getNodeList();
        Map<String, Node> NodeListTemp = new TreeMap<String, Node>();
        CyTable nodeTable = selectednetwork.getDefaultNodeTable();
        //cluster id if exist
        
        boolean ok = false;
        // Checked once before the node loop so ClusterID is read only when the column is present;
        // when it is absent a message goes to standard output and no cluster values are read.
        if(nodeTable.getColumn("ClusterID") != null)  {
             ok = true;
        } else System.out.print("khong co cluster ID");
  
        for (int n = 0; n < nl.size(); n++) {
            Node nodetemp = new Node();
            String NodeID = selectednetwork.getRow(nl.get(n)).get("name", String.class);
            nodetemp.NodeID = NodeID;
            int ur = 0;
            // Unboxing the table's Integer into ur means a row without an Update-Rule value throws
            // a NullPointerException here; the same holds for State and ClusterID below.
            ur = selectednetwork.getRow(nl.get(n)).get("Update-Rule", Integer.class);
            nodetemp.NodeFunc = ur;
            int st = 0;
            st = selectednetwork.getRow(nl.get(n)).get("State", Integer.class);
            nodetemp.NodeState = st;
           if (ok){
                int ci = 0;
               ci = selectednetwork.getRow(nl.get(n)).get("ClusterID", Integer.class);               
                nodetemp.ClusterID = ci;
            }
            NodeListTemp.put(NodeID, nodetemp);
        }
  
        MyRBN.nodes = new ArrayList<Node>();
        MyRBN.NumOfNode = nl.size();
        Iterator it = NodeListTemp.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry et = (Map.Entry) it.next();
            MyRBN.nodes.add((Node) et.getValue());
        }
        return ValidNetwork;
    }

    /**
     * Same conversion as readCurrentNetworkInfoRealNetwork, but the working network is first
     * renamed RandomNetwork and, when no NetworkType is set, labelled Random-Network. Node rules
     * and states are reset to 0 in the table and the model, edges with non-integer interaction
     * values make the result false, and MyRBN.nodes comes out sorted by name.
     */
    public static boolean readCurrentNetworkInfoRandomNetwork() {
        boolean ValidNetwork = true;
        String NetworkType = Main.workingNetwork.getRow(Main.workingNetwork).get("NetworkType", String.class);
        // The rename happens before any edge or node is read, so it applies even when the method
        // later returns false.
        Main.workingNetwork.getRow(Main.workingNetwork).set("name", "RandomNetwork");
        String name = Main.workingNetwork.getRow(Main.workingNetwork).get("name", String.class);
        List<CyEdge> el = Main.workingNetwork.getEdgeList();
        MyRBN.rndina = new ArrayList<Interaction>();
        MyRBN.NumOfIna = el.size();
        for (int e = 0; e < el.size(); e++) {
            Interaction inatemp = new Interaction();
            String NodeSrc = Main.workingNetwork.getRow(el.get(e).getSource()).get("name", String.class);
            inatemp.NodeSrc = NodeSrc;
            String NodeDst = Main.workingNetwork.getRow(el.get(e).getTarget()).get("name", String.class);
            inatemp.NodeDst = NodeDst;
            int type = 0;
            try {
                type = Integer.parseInt(Main.workingNetwork.getRow(el.get(e)).get("interaction", String.class));
            } catch (Exception ex) {
                ValidNetwork = false;
                type = 0;
            }
            inatemp.nInfos[0] = 0;
            inatemp.nInfos[1] = 0;
            inatemp.nInfos[2] = type;
            inatemp.InteractionType = type;
            MyRBN.rndina.add(inatemp);
        }
        //extract nodes info
        List<CyNode> nl = Main.workingNetwork.getNodeList();
        Map<String, Node> NodeListTemp = new TreeMap<String, Node>();
        //TreeMap = ascending
        CyTable nodeTable = Main.workingNetwork.getDefaultNodeTable();

        // These two columns are created without an existence check, so this method needs a node
        // table that has neither Update-Rule nor State yet, as createColumn throws on an existing
        // name.
        nodeTable.createColumn("Update-Rule", Integer.class, false);
        nodeTable.createColumn("State", Integer.class, false);
        CyTable networkTable = Main.workingNetwork.getDefaultNetworkTable();
        if (networkTable.getColumn("NetworkType") == null) {
            networkTable.createColumn("NetworkType", String.class, false);
        }
        for (int n = 0; n < nl.size(); n++) {
            Node nodetemp = new Node();
            String NodeID = Main.workingNetwork.getRow(nl.get(n)).get("name", String.class);
            nodetemp.NodeID = NodeID;
            Main.workingNetwork.getRow(nl.get(n)).set("Update-Rule", 0);
            Main.workingNetwork.getRow(nl.get(n)).set("State", 0);
            nodetemp.NodeFunc = 0;
            nodetemp.NodeState = 0;
            NodeListTemp.put(NodeID, nodetemp);
        }

        // update NetworkType for random network
        if (NetworkType == null) {
            Main.workingNetwork.getRow(Main.workingNetwork).set("NetworkType", "Random-Network");
        }
        MyRBN.nodes = new ArrayList<Node>();
        MyRBN.NumOfNode = nl.size();
        Iterator it = NodeListTemp.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry et = (Map.Entry) it.next();
            MyRBN.nodes.add((Node) et.getValue());
        }
        return ValidNetwork;
    }

    /**
     * Recursive binary search over the half-open range [lo, hi) of a list of GENE objects,
     * comparing their Index fields; the list must already be sorted ascending by Index, as
     * GO_sortQuickGeneListInAsc leaves it. Returns one matching position, not necessarily the
     * first among equal keys, or -1. For Index values A, C, E and key D: mid 1 holds C, so the
     * range becomes [2, 3); mid 2 holds E, so it narrows to [2, 2) and -1 is returned.
     */
    public static int GO_searchUsingBinaryGENEDetail(String key, ArrayList list, int lo, int hi) {
        if (hi <= lo) {
            return -1;
        }
        // Computing the middle as lo plus half the distance avoids adding lo and hi, so the sum
        // cannot overflow int.
        int mid = lo + (hi - lo) / 2;
        int cmp = ((GENE) list.get(mid)).Index.compareTo(key);
        if (cmp > 0) {
            return GO_searchUsingBinaryGENEDetail(key, list, lo, mid);
        } else if (cmp < 0) {
            return GO_searchUsingBinaryGENEDetail(key, list, mid + 1, hi);
        } else {
            return mid;
        }
    }

    /**
     * Returns every position whose GENE Index equals searchterm, or an empty list when there is
     * none. The binary search finds one hit, then the two loops walk right and left while
     * neighbours still match, which relies on equal keys sitting together in the sorted list. The
     * order is the hit, then the right side ascending, then the left side descending: for Index A,
     * B, B, B, C and key B the hit is 2 and the result is [2, 3, 1].
     */
    public static ArrayList GO_searchUsingBinaryGENEArray(String searchterm, ArrayList List) {
        ArrayList posarr = new ArrayList();

        int pos = GO_searchUsingBinaryGENEDetail(searchterm, List, 0, List.size());
        if (pos == -1) {
            return posarr;
        } else {
            try {
                posarr.add(pos);

                int postemp1 = pos;
                int postemp2 = pos;

                boolean exist = false;
                do {
                    exist = false;
                    postemp1++;
                    if (postemp1 < List.size()) {
                        if (((GENE) List.get(postemp1)).Index.compareTo(searchterm) == 0) {
                            posarr.add(postemp1);
                            exist = true;
                        }
                    }
                } while (exist == true);

                do {
                    exist = false;
                    postemp2--;
                    if (postemp2 >= 0) {
                        if (((GENE) List.get(postemp2)).Index.compareTo(searchterm) == 0) {
                            posarr.add(postemp2);
                            exist = true;
                        }
                    }
                } while (exist == true);
            } catch (Exception e) {
                // An exception while scanning neighbours is reported in a dialog, and the
                // positions gathered so far are still returned.
                JOptionPane.showMessageDialog(null, "Error while searching in Gene/Protein Information database: " + e.toString());
            }

            return posarr;
        }
    }

    /**
     * Same lookup and result order as GO_searchUsingBinaryGENEArray over a list sorted by GENE
     * Index, with an empty result when the term is absent.
     */
    public static ArrayList searchUsingBinaryGENEArray(String searchterm, ArrayList List) {
        ArrayList posarr = new ArrayList();

        int pos = GO_searchUsingBinaryGENEDetail(searchterm, List, 0, List.size());
        if (pos == -1) {
            return posarr;
        } else {
            try {
                posarr.add(pos);

                int postemp1 = pos;
                int postemp2 = pos;

                boolean exist = false;
                do {
                    exist = false;
                    postemp1++;
                    if (postemp1 < List.size()) {
                        if (((GENE) List.get(postemp1)).Index.compareTo(searchterm) == 0) {
                            posarr.add(postemp1);
                            exist = true;
                        }
                    }
                } while (exist == true);

                do {
                    exist = false;
                    postemp2--;
                    if (postemp2 >= 0) {
                        if (((GENE) List.get(postemp2)).Index.compareTo(searchterm) == 0) {
                            posarr.add(postemp2);
                            exist = true;
                        }
                    }
                } while (exist == true);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Error while searching in Gene/Protein Information database: " + e.toString());
            }

            return posarr;
        }
    }

    /**
     * Fills GeneOntologyAnalysis.TblGeneOntology with one row per MyRBN.GoList entry whose p-value
     * is at most iPValue and whose Category equals iTypeofGO, keeping GoList order. The threshold
     * is stored in MyRBN.pvalue, which the filter then reads, so it stays set for other code after
     * the call. Each row holds eight text cells in the order of the column headers built after the
     * loop.
     */
    public static void ShowGeneOntotlogyAnalysisResult(String iTypeofGO, double iPValue) {
        int i, j;
        String gocode, goname, gotermsize, gopercentlist1, gopercentlist2, goannotationlist1, goannotationlist2;
        double gopvalue;

        // The decimal separator is forced to a dot so the table reads the same under any default
        // locale; 12.3456 shows as 12.35, not 12,35.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setDecimalSeparator('.');
        // Percentages keep at most two decimals and p-values at most five; # digits drop trailing
        // zeros, so 3.0 shows as 3.
        DecimalFormat df = new DecimalFormat("#.##", symbols);
        DecimalFormat df1 = new DecimalFormat("#.#####", symbols);

        DefaultTableModel dtm = new DefaultTableModel();

        MyRBN.pvalue = iPValue;

        Vector rowData = new Vector();

        for (i = 0; i <
                MyRBN.GoList.size(); i++) {
            // Both conditions must hold; compareTo makes the category match case-sensitive, and a
            // p-value equal to the threshold is kept.
            if ((MyRBN.GoList.get(i).Pvalue <= MyRBN.pvalue) && (MyRBN.GoList.get(i).Category.compareTo(iTypeofGO) == 0)) {
                Vector row = new Vector();

                gocode = MyRBN.GoList.get(i).GOID;
                goname = MyRBN.GoList.get(i).GOName;
                gotermsize = String.valueOf(MyRBN.GoList.get(i).TermSize);
                gopercentlist1 = df.format(MyRBN.GoList.get(i).PercentOfList1);
                gopercentlist2 = df.format(MyRBN.GoList.get(i).PercentOfList2);

                goannotationlist1 = "";
                // Builds a comma-joined list and then trims the final comma, so ids g1 and g2 give
                // "g1,g2" and no ids give an empty cell.
                for (j = 0; j < MyRBN.GoList.get(i).AnnotatedGenesList1.size(); j++) {
                    goannotationlist1 += MyRBN.GoList.get(i).AnnotatedGenesList1.get(j) + ",";
                }

                if (goannotationlist1.length() > 0) {
                    goannotationlist1 = goannotationlist1.substring(0, goannotationlist1.length() - 1);
                }

                goannotationlist2 = "";
                for (j = 0; j < MyRBN.GoList.get(i).AnnotatedGenesList2.size(); j++) {
                    goannotationlist2 += MyRBN.GoList.get(i).AnnotatedGenesList2.get(j) + ",";
                }

                if (goannotationlist2.length() > 0) {
                    goannotationlist2 = goannotationlist2.substring(0, goannotationlist2.length() - 1);
                }

                gopvalue = MyRBN.GoList.get(i).Pvalue;

                row.addElement(gocode);
                row.addElement(goname);
                row.addElement(gotermsize);
                row.addElement(gopercentlist1);
                row.addElement(gopercentlist2);
                row.addElement(goannotationlist1);
                row.addElement(goannotationlist2);
                row.addElement(df1.format(gopvalue));

                rowData.add(row);


            }
        }

        Vector columnNames = new Vector();
        columnNames.addElement("GO ID");
        columnNames.addElement("Term Name");
        columnNames.addElement("Term Size");
        columnNames.addElement("Term annotation % per list 1");
        columnNames.addElement("Term annotation % per list 2");
        columnNames.addElement("Annotated ids in list 1");
        columnNames.addElement("Annotated ids in list 2");
        columnNames.addElement("Pvalue");

        // A fresh model replaces the table's previous one, so rows from an earlier call are not
        // kept.
        dtm = new DefaultTableModel(rowData, columnNames);

        GeneOntologyAnalysis.TblGeneOntology.removeAll();


        GeneOntologyAnalysis.TblGeneOntology.setModel(dtm);

    }

    /**
     * Copies one GENE field into Index for each gene, chosen by By: OfficialSymbol, EntrezID,
     * UniProtAC, Organism or Tag. Any other value leaves Index as it was. Run this before
     * GO_sortQuickGeneListInAsc and the GO binary searches, which all order and compare by Index.
     */
    public static void preprocessGeneList(ArrayList Genes, String By) {
        int i;
        for (i = 0; i < Genes.size(); i++) {
            if (By.compareTo("OfficialSymbol") == 0) {
                ((GENE) Genes.get(i)).Index = ((GENE) Genes.get(i)).OfficialSymbol;
            } else if (By.compareTo("EntrezID") == 0) {
                ((GENE) Genes.get(i)).Index = ((GENE) Genes.get(i)).EntrezID;
            } else if (By.compareTo("UniProtAC") == 0) {
                ((GENE) Genes.get(i)).Index = ((GENE) Genes.get(i)).UniProtAC;
            } else if (By.compareTo("Organism") == 0) {
                ((GENE) Genes.get(i)).Index = ((GENE) Genes.get(i)).Organism;
            } else if (By.compareTo("Tag") == 0) {
                ((GENE) Genes.get(i)).Index = ((GENE) Genes.get(i)).Tag;
            }
        }
    }

    /**
     * Acts only once Config.PanelsLoaded is true; the execute button, update-rule selector and
     * random-state count field are enabled or disabled together to match Main.ValidNetwork, and
     * Main.loadnetwork is set to the same value.
     */
    public static void updateForm() {
        if (Config.PanelsLoaded == true) {
            if (Main.ValidNetwork == false) {
                PnlMainNew.btnexecute.setEnabled(false);
                PnlMainNew.CBOUpdateRule.setEnabled(false);
                PnlMainNew.txtNumOfRandomStates.setEnabled(false);
                Main.loadnetwork = false;
                return;
            } else {
                PnlMainNew.btnexecute.setEnabled(true);
                PnlMainNew.CBOUpdateRule.setEnabled(true);
                PnlMainNew.txtNumOfRandomStates.setEnabled(true);
                Main.loadnetwork = true;
            }
        }
    }

    /**
     * Lays out the view with the attributes-layout algorithm, grouping nodes by their ClusterID
     * value, then applies the module visual style and refreshes the view. The same task iterator
     * goes first to the app's task manager and then to the synchronous one, whose execute returns
     * only after the tasks it runs complete, so the style and refresh come after that run. A
     * layout named attributes-layout must be registered with the layout manager.
     */
    public static void updateModuleView(CyNetworkView view, CySwingAppAdapter _adapter) {
        CyLayoutAlgorithmManager alMan = _adapter.getCyLayoutAlgorithmManager();
        CyLayoutAlgorithm algor = null;
        String layoutAttribute = "ClusterID";
        algor = alMan.getLayout("attributes-layout");
        TaskIterator itr = algor.createTaskIterator(view, algor.createLayoutContext(),
                CyLayoutAlgorithm.ALL_NODE_VIEWS, layoutAttribute);
        _adapter.getTaskManager().execute(itr);
        SynchronousTaskManager<?> synTaskMan = _adapter.getCyServiceRegistrar().getService(SynchronousTaskManager.class);
        synTaskMan.execute(itr);
        applyNetworkVisualStyle(Common.vsModuleName, view, _adapter);
        view.updateView();

    }

    public static void delayfunction(Integer count) {
        count++;
        if (count == 10000000) {
            count = -10000000;
        }
    }

    /**
     * Writes each node's NodeFunc and NodeState from MyRBN.nodes back into the Update-Rule and
     * State columns of Main.workingNetwork, matching by name. MyRBN.nodes must be sorted ascending
     * by NodeID, as the network readers leave it, for the binary search to find nodes; a node
     * whose name is not found keeps its table values.
     */
    public static void updateCurrentNetworkInfo() {
        List<CyNode> nl = Main.workingNetwork.getNodeList();
        CyTable nodeTable = Main.workingNetwork.getDefaultNodeTable();
        for (int i = 0; i < nl.size(); i++) {
            String NodeID = Main.workingNetwork.getRow(nl.get(i)).get("name", String.class);
            int pos = searchUsingBinaryGENE(NodeID, MyRBN.nodes);
            if (pos >= 0) {
                Main.workingNetwork.getRow(nl.get(i)).set("Update-Rule", MyRBN.nodes.get(pos).NodeFunc);
                Main.workingNetwork.getRow(nl.get(i)).set("State", MyRBN.nodes.get(pos).NodeState);
            }
        }
    }

    /**
     * Appends one byte for each 0 or 1 character of s and skips every other character, so "10x1"
     * adds 1, 0, 1; existing list contents are kept.
     */
    public static void convertStringToByteArr(String s, ArrayList<Byte> allStates_byte) {
        int i;
        int size = s.length();
        for (i = 0; i < size; i++) {
            if (s.charAt(i) == '0') {
                allStates_byte.add((byte) 0);
            }
            if (s.charAt(i) == '1') {
                allStates_byte.add((byte) 1);
            }
        }
    }

    /**
     * Cuts s into endI chunks of maxbitsize binary digits, appends each chunk's value, then
     * appends the value of any tail. Callers pass endI as s.length() / maxbitsize and leftSize as
     * the remainder; after the loop i equals endI, so the tail starts right after the last full
     * chunk. Example: s 1011001, maxbitsize 3, endI 2, leftSize 1 gives 101, 100 and 1, so 5, 4
     * and 1 are appended. A chunk whose value exceeds Integer.MAX_VALUE, such as 32 digits
     * starting with 1, throws NumberFormatException.
     */
    public static void convertStringToLongArr(String s, ArrayList<Integer> allStates, int maxbitsize, int endI, int leftSize) {
        int i,l;
        for (i = 0; i < endI; i++) {
            String subS = s.substring(i * maxbitsize, (i + 1) * maxbitsize);
            l = Integer.parseInt(subS, 2);
            allStates.add(l);
        }
        if (leftSize > 0) {
            String subS = s.substring(i * maxbitsize);
            l = Integer.parseInt(subS, 2);
            allStates.add(l);
        }
    }

    /**
     * Centres the frame from its current size, so call it after the frame is sized or packed; an
     * 800 by 600 frame on a 1920 by 1080 screen lands at 560, 240.
     */
    static void setCenterScreen(JFrame jf) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        jf.setLocation((screenSize.width - jf.getWidth()) / 2, (screenSize.height - jf.getHeight()) / 2);
    }

    static void setVisualStyle(boolean RBN) {
        File filevs;
        if (RBN) {
            filevs = new File("vs.props");
        } else {
            filevs = new File("vs_transition.props");
        }
    }

    /**
     * Sorts nodes in place by NodeID ascending with a quadratic exchange sort: after pass i,
     * position i holds the smallest remaining ID. For C, A, B, pass 0 swaps C and A to give A, C,
     * B, and pass 1 swaps C and B to give A, B, C.
     */
    public static void sortAscNetworkNodes(ArrayList<Node> tempnodes) {
        int i, j;
        Node temp = new Node();
        for (i = 0; i < tempnodes.size() - 1; i++) {
            for (j = i + 1; j < tempnodes.size(); j++) {
                if (tempnodes.get(i).NodeID.compareTo(tempnodes.get(j).NodeID) > 0) {
                    temp = tempnodes.get(i);
                    tempnodes.set(i, tempnodes.get(j));
                    tempnodes.set(j, temp);
                }
            }
        }
    }

    /**
     * Returns the index of searchterm in a list sorted ascending by String order, such as one
     * built with insertIntoSortedStringList, or -1 when absent.
     */
    public static int searchUsingBinaryString(String searchterm, ArrayList<String> List) {
        /* Calling the searchUsingBinaryStringDetail method*/
        return searchUsingBinaryStringDetail(searchterm, List, 0, List.size());
    }

    /**
     * Gathers every position equal to searchterm in a sorted String list: the hit, then matches to
     * its right, then matches to its left. With no hit the search returns -1 and the result is
     * [-1] rather than an empty list, because the neighbour scans find no equal element.
     */
    public static ArrayList<Integer> searchUsingBinaryStringArray(String searchterm, ArrayList<String> List) {
        /* Calling the searchUsingBinaryStringDetail method*/
        int pos = searchUsingBinaryStringDetail(searchterm, List, 0, List.size());
        ArrayList<Integer> posarr = new ArrayList<Integer>();
        posarr.add(pos);

        int postemp1 = pos;
        int postemp2 = pos;

        boolean exist = false;
        do {
            exist = false;
            postemp1++;
            if (postemp1 < List.size()) {
                if (List.get(postemp1).compareTo(searchterm) == 0) {
                    posarr.add(postemp1);
                    exist = true;
                }
            }
        } while (exist == true);

        do {
            exist = false;
            postemp2--;
            if (postemp2 >= 0) {
                if (List.get(postemp2).compareTo(searchterm) == 0) {
                    posarr.add(postemp2);
                    exist = true;
                }
            }
        } while (exist == true);

        return posarr;
    }

    /**
     * The upper bound is exclusive, so callers pass list.size(), and an empty range returns -1.
     */
    public static int searchUsingBinaryStringDetail(String key, ArrayList<String> list, int lo, int hi) {
        if (hi <= lo) {
            return -1;
        }

        int mid = lo + (hi - lo) / 2;
        int cmp = list.get(mid).compareTo(key);
        if (cmp > 0) {
            return searchUsingBinaryStringDetail(key, list, lo, mid);
        } else if (cmp < 0) {
            return searchUsingBinaryStringDetail(key, list, mid + 1, hi);
        } else {
            return mid;
        }
    }

    /**
     * Same search as searchUsingBinaryStringDetail, except that a miss returns lo, the index where
     * key would go to keep the list sorted. For b, d, f and key e: mid 1 holds d, so the range
     * becomes [2, 3); mid 2 holds f, so it becomes [2, 2) and 2 is returned. A hit returns that
     * element's index.
     */
    public static int searchUsingBinaryStringDetail_ReturnMissingPos(String key, ArrayList<String> list, int lo, int hi) {
        if (hi <= lo) {
            return lo;
        }
        int mid = lo + (hi - lo) / 2;
        int cmp = list.get(mid).compareTo(key);
        if (cmp > 0) {
            return searchUsingBinaryStringDetail_ReturnMissingPos(key, list, lo, mid);
        } else if (cmp < 0) {
            return searchUsingBinaryStringDetail_ReturnMissingPos(key, list, mid + 1, hi);
        } else {
            return mid;
        }
    }

    /**
     * Inserts key so that an ascending list stays sorted. The insertion point comes from the
     * missing-position search; an empty string is appended to grow the list by one, elements from
     * pos onward are shifted one slot right starting from the end, and key is written at pos. For
     * b, d, f and e, pos is 2, the shift gives b, d, f, f and the write gives b, d, e, f. A key
     * already present lands next to its equal. Any exception is caught and ignored.
     */
    public static void insertIntoSortedStringList(String key, ArrayList<String> list) {
        try {
            int pos = 0;
            // An empty list skips the search and simply receives the key.
            if (list.size() > 0) {
                pos = searchUsingBinaryStringDetail_ReturnMissingPos(key, list, 0, list.size());
                list.add("");
                int i = list.size() - 1;
                for (i = list.size() - 1; i > pos; i--) {
                    list.set(i, list.get(i - 1));
                }
                list.set(pos, key);
            } else {
                list.add(key);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gets or builds the style named stylename and makes it the current visual style; when a view
     * is given, the style is also applied to it and the view redrawn, while a null view only
     * changes the current style.
     */
    public static void applyNetworkVisualStyle(String stylename, CyNetworkView networkView, CySwingAppAdapter adapter) {
        VisualStyle vs = createNetworkVisualStyle(stylename, adapter);
        // set the visual style to be the current visual style
        VisualMappingManager vmmServiceRef = adapter.getVisualMappingManager();
        vmmServiceRef.setCurrentVisualStyle(vs);
        if (networkView != null) {
            vs.apply(networkView);
            networkView.updateView();
        }
    }

    /**
     * Same steps as applyNetworkVisualStyle, with node-size and edge-width ranges; the ranges
     * shape only a style built by this call, since an existing style with the same title is
     * returned unchanged.
     */
    public static void applyNetworkVisualStyleModuleRelative(String stylename, CyNetworkView networkView, CySwingAppAdapter adapter, double minnode, double maxnode, double minedge, double maxedge) {
        VisualStyle vs = createNetworkVisualStyleModuleRelative(stylename, adapter, minnode, maxnode, minedge, maxedge);
        // set the visual style to be the current visual style
        VisualMappingManager vmmServiceRef = adapter.getVisualMappingManager();
        vmmServiceRef.setCurrentVisualStyle(vs);
        if (networkView != null) {
            vs.apply(networkView);
            networkView.updateView();
        }
    }

    /**
     * Absolute counterpart of applyNetworkVisualStyleModuleRelative, with the same rule that the
     * ranges matter only when the style is first created.
     */
    public static void applyNetworkVisualStyleModuleAbsolute(String stylename, CyNetworkView networkView, CySwingAppAdapter adapter, double minnode, double maxnode, double minedge, double maxedge) {
        VisualStyle vs = createNetworkVisualStyleModuleAbsolute(stylename, adapter, minnode, maxnode, minedge, maxedge);
        // set the visual style to be the current visual style
        VisualMappingManager vmmServiceRef = adapter.getVisualMappingManager();
        vmmServiceRef.setCurrentVisualStyle(vs);
        if (networkView != null) {
            vs.apply(networkView);
            networkView.updateView();
        }
    }

    /**
     * Returns the registered style whose title matches visualName ignoring case; otherwise builds
     * one, registers it and makes it current. Nodes are labelled by name and, where GroupLayout is
     * 0, filled light gray and drawn as ellipses. Edge target arrows follow the interaction text:
     * 1 gives an arrow, -1 a T bar, 0 none. Edge width follows Edge-Size and node size follows
     * RatioSize, each linear between the given min and max, and edge labels come from the
     * Edge-Lable column.
     */
    public static VisualStyle createNetworkVisualStyleModuleRelative(String visualName, CySwingAppAdapter adapter,
            double minnode, double maxnode, double minedge, double maxedge) {
        String EDGE_SIZE_ATTR = "Edge-Size";
        String EDGE_LABEL_ATTR = "Edge-Lable";
        // obtain reference to the service needed to display a visual style
        VisualMappingManager vmmServiceRef = adapter.getVisualMappingManager();
        VisualStyleFactory visualStyleFactoryServiceRef = adapter.getVisualStyleFactory();
        VisualMappingFunctionFactory vmfFactoryC = adapter.getVisualMappingFunctionContinuousFactory();
        VisualMappingFunctionFactory vmfFactoryD = adapter.getVisualMappingFunctionDiscreteFactory();
        VisualMappingFunctionFactory vmfFactoryP = adapter.getVisualMappingFunctionPassthroughFactory();

        // check to see if the visual style already exists
        for (VisualStyle curVS : vmmServiceRef.getAllVisualStyles()) {
            if (curVS.getTitle().equalsIgnoreCase(visualName)) {
                return curVS;
            }
        }

        VisualStyle vs = visualStyleFactoryServiceRef.createVisualStyle(visualName);
        vmmServiceRef.addVisualStyle(vs);
        vmmServiceRef.setCurrentVisualStyle(vs);
        PassthroughMapping pMapping = (PassthroughMapping) vmfFactoryP.createVisualMappingFunction("name", String.class, BasicVisualLexicon.NODE_LABEL);

        DiscreteMapping dMapping = (DiscreteMapping) vmfFactoryD.createVisualMappingFunction("GroupLayout", Integer.class, BasicVisualLexicon.NODE_FILL_COLOR);
        dMapping.putMapValue(0, Color.LIGHT_GRAY);
        DiscreteMapping dMapping2 = (DiscreteMapping) vmfFactoryD.createVisualMappingFunction("GroupLayout", Integer.class, BasicVisualLexicon.NODE_SHAPE);
        dMapping2.putMapValue(0, NodeShapeVisualProperty.ELLIPSE);

        DiscreteMapping dMapping3 = (DiscreteMapping) vmfFactoryD.createVisualMappingFunction("interaction", String.class, BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE);
        dMapping3.putMapValue("1", ArrowShapeVisualProperty.ARROW);
        dMapping3.putMapValue("-1", ArrowShapeVisualProperty.T);
        dMapping3.putMapValue("0", ArrowShapeVisualProperty.NONE);
        ContinuousMapping cMappingInteraction = (ContinuousMapping) vmfFactoryC.createVisualMappingFunction(EDGE_SIZE_ATTR, Double.class, BasicVisualLexicon.EDGE_WIDTH);
        // Each boundary uses one value for lesser, equal and greater, so attribute values below
        // the minimum draw at the minimum and above the maximum at the maximum; with minedge 1 and
        // maxedge 5, an Edge-Size of 3 gives width 3 and 8 gives 5.
        BoundaryRangeValues<Double> bv0edge = new BoundaryRangeValues<Double>(minedge, minedge, minedge);

        BoundaryRangeValues<Double> bv1edge = new BoundaryRangeValues<Double>(maxedge, maxedge, maxedge);

        cMappingInteraction.addPoint(minedge, bv0edge);
        cMappingInteraction.addPoint(maxedge, bv1edge);
        
        // Edge labels pass the Edge-Lable column text straight through; the module absolute style
        // has no such mapping.
        PassthroughMapping<String, ?> mapping = (PassthroughMapping<String, ?>) vmfFactoryP.createVisualMappingFunction(EDGE_LABEL_ATTR, String.class, BasicVisualLexicon.EDGE_LABEL);
        
        ContinuousMapping cMapping = (ContinuousMapping) vmfFactoryC.createVisualMappingFunction("RatioSize", Double.class, BasicVisualLexicon.NODE_SIZE);

        // Node size maps RatioSize the same way: the value itself between minnode and maxnode,
        // held at the nearer bound outside that range.
        BoundaryRangeValues<Double> bv0 = new BoundaryRangeValues<Double>(minnode, minnode, minnode);

        BoundaryRangeValues<Double> bv1 = new BoundaryRangeValues<Double>(maxnode, maxnode, maxnode);
        cMapping.addPoint(minnode, bv0);
        cMapping.addPoint(maxnode, bv1);

        vs.addVisualMappingFunction(pMapping);
        vs.addVisualMappingFunction(dMapping);
        vs.addVisualMappingFunction(dMapping2);
        vs.addVisualMappingFunction(dMapping3);
        vs.addVisualMappingFunction(cMapping);
        vs.addVisualMappingFunction(cMappingInteraction);
        vs.addVisualMappingFunction(mapping);
        return vs;
    }

    /**
     * Builds or returns the module absolute style with the same node, arrow, width and size
     * mappings as createNetworkVisualStyleModuleRelative but without edge labels. An existing
     * style with a matching title, ignoring case, is returned as it is, so new min and max values
     * do not reach it.
     */
    public static VisualStyle createNetworkVisualStyleModuleAbsolute(String visualName, CySwingAppAdapter adapter,
            double minnode, double maxnode, double minedge, double maxedge) {
        String EDGE_SIZE_ATTR = "Edge-Size";
        // obtain reference to the service needed to display a visual style
        VisualMappingManager vmmServiceRef = adapter.getVisualMappingManager();
        VisualStyleFactory visualStyleFactoryServiceRef = adapter.getVisualStyleFactory();
        VisualMappingFunctionFactory vmfFactoryC = adapter.getVisualMappingFunctionContinuousFactory();
        VisualMappingFunctionFactory vmfFactoryD = adapter.getVisualMappingFunctionDiscreteFactory();
        VisualMappingFunctionFactory vmfFactoryP = adapter.getVisualMappingFunctionPassthroughFactory();

        // check to see if the visual style already exists
        for (VisualStyle curVS : vmmServiceRef.getAllVisualStyles()) {
            if (curVS.getTitle().equalsIgnoreCase(visualName)) {
                return curVS;
            }
        }

        VisualStyle vs = visualStyleFactoryServiceRef.createVisualStyle(visualName);
        vmmServiceRef.addVisualStyle(vs);
        vmmServiceRef.setCurrentVisualStyle(vs);
        PassthroughMapping pMapping = (PassthroughMapping) vmfFactoryP.createVisualMappingFunction("name", String.class, BasicVisualLexicon.NODE_LABEL);

        DiscreteMapping dMapping = (DiscreteMapping) vmfFactoryD.createVisualMappingFunction("GroupLayout", Integer.class, BasicVisualLexicon.NODE_FILL_COLOR);
        dMapping.putMapValue(0, Color.LIGHT_GRAY);
        DiscreteMapping dMapping2 = (DiscreteMapping) vmfFactoryD.createVisualMappingFunction("GroupLayout", Integer.class, BasicVisualLexicon.NODE_SHAPE);
        dMapping2.putMapValue(0, NodeShapeVisualProperty.ELLIPSE);

        DiscreteMapping dMapping3 = (DiscreteMapping) vmfFactoryD.createVisualMappingFunction("interaction", String.class, BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE);
        dMapping3.putMapValue("1", ArrowShapeVisualProperty.ARROW);
        dMapping3.putMapValue("-1", ArrowShapeVisualProperty.T);
        dMapping3.putMapValue("0", ArrowShapeVisualProperty.NONE);
        ContinuousMapping cMappingInteraction = (ContinuousMapping) vmfFactoryC.createVisualMappingFunction(EDGE_SIZE_ATTR, Double.class, BasicVisualLexicon.EDGE_WIDTH);
        BoundaryRangeValues<Double> bv0edge = new BoundaryRangeValues<Double>(minedge, minedge, minedge);

        BoundaryRangeValues<Double> bv1edge = new BoundaryRangeValues<Double>(maxedge, maxedge, maxedge);

        cMappingInteraction.addPoint(minedge, bv0edge);
        cMappingInteraction.addPoint(maxedge, bv1edge);
        
        ContinuousMapping cMapping = (ContinuousMapping) vmfFactoryC.createVisualMappingFunction("RatioSize", Double.class, BasicVisualLexicon.NODE_SIZE);

        BoundaryRangeValues<Double> bv0 = new BoundaryRangeValues<Double>(minnode, minnode, minnode);

        BoundaryRangeValues<Double> bv1 = new BoundaryRangeValues<Double>(maxnode, maxnode, maxnode);
        cMapping.addPoint(minnode, bv0);
        cMapping.addPoint(maxnode, bv1);

        vs.addVisualMappingFunction(pMapping);
        vs.addVisualMappingFunction(dMapping);
        vs.addVisualMappingFunction(dMapping2);
        vs.addVisualMappingFunction(dMapping3);
        vs.addVisualMappingFunction(cMapping);
        vs.addVisualMappingFunction(cMappingInteraction);
        return vs;
    }

    /**
     * Returns the style titled visualName, ignoring case, or builds and registers one. Nodes are
     * labelled by name; fill follows State, 1 gray and 0 light gray; shape follows the column
     * named Update-rule, 1 rectangle and 0 ellipse; arrows follow the interaction text as in the
     * module styles. No node-size mapping is added.
     */
    public static VisualStyle createNetworkVisualStyle(String visualName, CySwingAppAdapter adapter) {
        String EDGE_SIZE_ATTR = "Edge-Size";
// obtain reference to the service needed to display a visual style
        VisualMappingManager vmmServiceRef = adapter.getVisualMappingManager();
        VisualStyleFactory visualStyleFactoryServiceRef = adapter.getVisualStyleFactory();
        VisualMappingFunctionFactory vmfFactoryC = adapter.getVisualMappingFunctionContinuousFactory();
        VisualMappingFunctionFactory vmfFactoryD = adapter.getVisualMappingFunctionDiscreteFactory();
        VisualMappingFunctionFactory vmfFactoryP = adapter.getVisualMappingFunctionPassthroughFactory();

// check to see if the visual style already exists
        for (VisualStyle curVS : vmmServiceRef.getAllVisualStyles()) {
            if (curVS.getTitle().equalsIgnoreCase(visualName)) {
                return curVS;
            }
        }

        VisualStyle vs = visualStyleFactoryServiceRef.createVisualStyle(visualName);
        vmmServiceRef.addVisualStyle(vs);

        vmmServiceRef.setCurrentVisualStyle(vs);
        PassthroughMapping pMapping = (PassthroughMapping) vmfFactoryP.createVisualMappingFunction("name", String.class, BasicVisualLexicon.NODE_LABEL);

        DiscreteMapping dMapping = (DiscreteMapping) vmfFactoryD.createVisualMappingFunction("State", Integer.class, BasicVisualLexicon.NODE_FILL_COLOR);
        dMapping.putMapValue(1, Color.GRAY);
        dMapping.putMapValue(0, Color.LIGHT_GRAY);
        DiscreteMapping dMapping2 = (DiscreteMapping) vmfFactoryD.createVisualMappingFunction("Update-rule", Integer.class, BasicVisualLexicon.NODE_SHAPE);
        dMapping2.putMapValue(1, NodeShapeVisualProperty.RECTANGLE);
        dMapping2.putMapValue(0, NodeShapeVisualProperty.ELLIPSE);

        DiscreteMapping dMapping3 = (DiscreteMapping) vmfFactoryD.createVisualMappingFunction("interaction", String.class, BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE);
        dMapping3.putMapValue("1", ArrowShapeVisualProperty.ARROW);
        dMapping3.putMapValue("-1", ArrowShapeVisualProperty.T);
        dMapping3.putMapValue("0", ArrowShapeVisualProperty.NONE);
        // Edge-Size from 0 to 1 maps linearly to widths 1 to 5, so 0.5 gives 3; values below 0
        // draw at 1 and above 1 at 5.
        ContinuousMapping cMappingInteraction = (ContinuousMapping) vmfFactoryC.createVisualMappingFunction(EDGE_SIZE_ATTR, Double.class, BasicVisualLexicon.EDGE_WIDTH);
        BoundaryRangeValues<Double> brv1_i = new BoundaryRangeValues<Double>(1.0, 1.0, 1.0);
        BoundaryRangeValues<Double> brv2_i = new BoundaryRangeValues<Double>(5.0, 5.0, 5.0);
        cMappingInteraction.addPoint(0.0, brv1_i);
        cMappingInteraction.addPoint(1.0, brv2_i);

        vs.addVisualMappingFunction(pMapping);
        vs.addVisualMappingFunction(dMapping);
        vs.addVisualMappingFunction(dMapping2);
        vs.addVisualMappingFunction(dMapping3);

        vs.addVisualMappingFunction(cMappingInteraction);
        return vs;
    }

    /**
     * Tells whether flipping one node leaves the network's attractor unchanged. It snapshots each
     * node's state and rule, simulates once through MyRBN.printNetworkStateTransition, restores
     * the states, flips the node's state when PerturbationType is 1 or its rule otherwise,
     * simulates again, and restores both snapshots so each node's state and rule end as they
     * began. The node is found by name in MyRBN.nodes, which must be sorted by NodeID and contain
     * it. Returns true only when both reordered attractor lists have the same length and equal
     * strings at every position.
     */
    public static boolean checkRobustNode(CyNode aNode, int PerturbationType, boolean OnlyOneState) {

        ArrayList<Integer> originalState = new ArrayList<Integer>();
        ArrayList<Integer> originalFunc = new ArrayList<Integer>();
        for (int j = 0; j < MyRBN.nodes.size(); j++) {
            originalState.add(j, MyRBN.nodes.get(j).NodeState);
            originalFunc.add(j, MyRBN.nodes.get(j).NodeFunc);
        }
        //check first here noperturbaton
        Attractor attnoper = new Attractor();
        Trajectory ntnoper = new Trajectory();
        MyRBN.printNetworkStateTransition(attnoper, ntnoper);


        ArrayList<String> attnopertemp = new ArrayList<String>();
        // Copies every state except the last entry of States, so an attractor holding one entry
        // gives an empty list.
        for (int j = 0; j < attnoper.States.size() - 1; j++) {
            attnopertemp.add(j, attnoper.States.get(j));
        }
        MyRBN.reorderAttractor(attnopertemp);
        //Attractor after pertubde
        for (int j = 0; j < MyRBN.nodes.size(); j++) {
            // Resets states to the snapshot so the perturbed run starts from the same initial
            // states as the first run.
            MyRBN.nodes.get(j).NodeState = originalState.get(j);

        }
        String NodeID = Main.workingNetwork.getRow(aNode).get("name", String.class);
        int pos = searchUsingBinaryGENE(NodeID, MyRBN.nodes);
        if (PerturbationType == 1) {
            // The flip maps 1 to 0 and any other value to 1, so state 0 becomes 1 and state 1
            // becomes 0.
            MyRBN.nodes.get(pos).NodeState = (MyRBN.nodes.get(pos).NodeState == 1 ? 0 : 1);
        } else {
            MyRBN.nodes.get(pos).NodeFunc = (MyRBN.nodes.get(pos).NodeFunc == 1 ? 0 : 1);
        }
        Attractor attper = new Attractor();
        Trajectory ntper = new Trajectory();
        MyRBN.printNetworkStateTransition(attper, ntper);


        ArrayList<String> attpertemp = new ArrayList<String>(attper.States.size());
        for (int j = 0; j < attper.States.size() - 1; j++) {
            attpertemp.add(j, attper.States.get(j));
        }
        MyRBN.reorderAttractor(attpertemp);


        //Attractor after rearrange original state
        for (int j = 0; j < MyRBN.nodes.size(); j++) {
            // Restoring before the comparison means the flip and the second run's states never
            // outlive this call.
            MyRBN.nodes.get(j).NodeState = originalState.get(j);
            MyRBN.nodes.get(j).NodeFunc = originalFunc.get(j);

        }



        if (attnopertemp.size() == attpertemp.size()) {
            //similarity between the two attractors


            boolean matched = true;
            for (int j = 0; j < attpertemp.size(); j++) {
                if (attnopertemp.get(j).toString().compareTo(attpertemp.get(j).toString()) != 0) {
                    matched = false;

                    break;
                }
            }
            if (matched == true) {
                return true;
            }
        }

        return false;


    }

    /**
     * Scores from 0 to 1 how much of one cluster's attractor survives flipping one node. The two
     * simulations and the snapshot restores work as in checkRobustNode, with aNode found by its
     * NodeID. Both attractors are then cut down to the nodes of cluster ClusrterID by
     * MyRBN.ExtractClusterNodesFromNetworkAttractor; the count returned for the unperturbed run
     * sets how many characters are compared per state, and the cut lists are reordered before
     * matching.
     */
    public static double checkRobustNodeInModule(Node aNode, int PerturbationType, int ClusrterID) {

        int numberofnodesincluster = 0;
        double similarity = 0.0;
        ArrayList<Integer> originalState = new ArrayList<Integer>();
        ArrayList<Integer> originalFunc = new ArrayList<Integer>();
        for (int j = 0; j < MyRBN.nodes.size(); j++) {
            originalState.add(j, MyRBN.nodes.get(j).NodeState);
            originalFunc.add(j, MyRBN.nodes.get(j).NodeFunc);
        }
        //check first here noperturbaton
        Attractor attnoper = new Attractor();
        Trajectory ntnoper = new Trajectory();
        MyRBN.printNetworkStateTransition(attnoper, ntnoper);


        ArrayList<String> attnopertemp = new ArrayList<String>();
        for (int j = 0; j < attnoper.States.size() - 1; j++) {
            attnopertemp.add(j, attnoper.States.get(j));
        }
        //Attractor after pertubde
        for (int j = 0; j < MyRBN.nodes.size(); j++) {
            MyRBN.nodes.get(j).NodeState = originalState.get(j);

        }
        int pos = searchUsingBinaryGENE(aNode.NodeID, MyRBN.nodes);
        if (PerturbationType == 1) {
            MyRBN.nodes.get(pos).NodeState = (MyRBN.nodes.get(pos).NodeState == 1 ? 0 : 1);
        } else {
            MyRBN.nodes.get(pos).NodeFunc = (MyRBN.nodes.get(pos).NodeFunc == 1 ? 0 : 1);
        }
        Attractor attper = new Attractor();
        Trajectory ntper = new Trajectory();
        MyRBN.printNetworkStateTransition(attper, ntper);


        ArrayList<String> attpertemp = new ArrayList<String>(attper.States.size());
        for (int j = 0; j < attper.States.size() - 1; j++) {
            attpertemp.add(j, attper.States.get(j));
        }


        //Attractor after rearrange original state
        for (int j = 0; j < MyRBN.nodes.size(); j++) {
            MyRBN.nodes.get(j).NodeState = originalState.get(j);
            MyRBN.nodes.get(j).NodeFunc = originalFunc.get(j);

        }
        //Find robustness value

        try {
            ArrayList<String> ClusterAttractor1 = new ArrayList<String>();
            ArrayList<String> ClusterAttractor2 = new ArrayList<String>();
            numberofnodesincluster = MyRBN.ExtractClusterNodesFromNetworkAttractor(attnopertemp, ClusterAttractor1, ClusrterID);
            MyRBN.ExtractClusterNodesFromNetworkAttractor(attpertemp, ClusterAttractor2, ClusrterID);
            //Calculate the similarity of two values
            //th perturbation has a similarity of 80% -> sum 80% over all input attractors
            //then divide by the size of the attractors in input network -> This gives the final robustness value

            MyRBN.reorderAttractor(ClusterAttractor1);
            MyRBN.reorderAttractor(ClusterAttractor2);
            //ckeck the size first
            int maxsizeofattractor = 0;
            int minsizeofattractor = 0;
            double valuesimilarity = 0.0;
            int nsimilaritybit = 0;
            if (ClusterAttractor1.size() > ClusterAttractor2.size()) {
                maxsizeofattractor = ClusterAttractor1.size();
                minsizeofattractor = ClusterAttractor2.size();
            } else {
                minsizeofattractor = ClusterAttractor1.size();
                maxsizeofattractor = ClusterAttractor2.size();
            }
            //check over the min size
            for (int si = 0; si < minsizeofattractor; si++) {
                nsimilaritybit = 0;
                for (int si1 = 0; si1 < numberofnodesincluster; si1++) {
                    if (ClusterAttractor1.get(si).charAt(si1) == ClusterAttractor2.get(si).charAt(si1)) {
                        nsimilaritybit = nsimilaritybit + 1;
                    }
                }
                // Each state pair adds its fraction of equal characters. Example with three
                // cluster nodes: lists 101, 110 and 100 compare only 101 with 100, where 2 of 3
                // match, so the sum is 2/3 and the result after division is about 0.33.
                similarity += (double) nsimilaritybit / numberofnodesincluster;

            }
            // Dividing by the longer list's length counts unmatched extra states as 0; two empty
            // lists give 0.0 divided by 0, which is NaN.
            similarity = similarity / maxsizeofattractor;
            return similarity;

        } catch (Exception e) {
            // On any exception the error is printed and shown in a dialog, and the partial sum
            // reached so far is returned.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Error while finding robustness: " + e.getMessage());
        }
        return similarity;


    }

    /**
     * Same score as checkRobustNodeInModule, but over the nodes outside cluster ClusrterID, taken
     * by MyRBN.ExtractNoneClusterNodesFromNetworkAttractor. When the state is flipped
     * (PerturbationType 1), the flipped network state from MyRBN.getNetworkState is also appended
     * to MyRBN.AllPassedStates before the second simulation; flipping the rule adds nothing there.
     */
    public static double checkRobustNodeOutModule(Node aNode, int PerturbationType, int ClusrterID) {

        int numberofnodesoutcluster = 0;
        double similarity = 0.0;
        ArrayList<Integer> originalState = new ArrayList<Integer>();
        ArrayList<Integer> originalFunc = new ArrayList<Integer>();
        for (int j = 0; j < MyRBN.nodes.size(); j++) {
            originalState.add(j, MyRBN.nodes.get(j).NodeState);
            originalFunc.add(j, MyRBN.nodes.get(j).NodeFunc);
        }
        //check first here noperturbaton
        Attractor attnoper = new Attractor();
        Trajectory ntnoper = new Trajectory();
        MyRBN.printNetworkStateTransition(attnoper, ntnoper);


        ArrayList<String> attnopertemp = new ArrayList<String>();
        for (int j = 0; j < attnoper.States.size() - 1; j++) {
            attnopertemp.add(j, attnoper.States.get(j));
        }
        //Attractor after pertubde
        for (int j = 0; j < MyRBN.nodes.size(); j++) {
            MyRBN.nodes.get(j).NodeState = originalState.get(j);

        }
        int pos = searchUsingBinaryGENE(aNode.NodeID, MyRBN.nodes);
        if (PerturbationType == 1) {
            MyRBN.nodes.get(pos).NodeState = (MyRBN.nodes.get(pos).NodeState == 1 ? 0 : 1);
            MyRBN.AllPassedStates.add(MyRBN.getNetworkState(MyRBN.nodes, MyRBN.nodes.size()));
        } else {
            MyRBN.nodes.get(pos).NodeFunc = (MyRBN.nodes.get(pos).NodeFunc == 1 ? 0 : 1);
        }
        Attractor attper = new Attractor();
        Trajectory ntper = new Trajectory();
        MyRBN.printNetworkStateTransition(attper, ntper);


        ArrayList<String> attpertemp = new ArrayList<String>(attper.States.size());
        for (int j = 0; j < attper.States.size() - 1; j++) {
            attpertemp.add(j, attper.States.get(j));
        }


        //Attractor after rearrange original state
        for (int j = 0; j < MyRBN.nodes.size(); j++) {
            MyRBN.nodes.get(j).NodeState = originalState.get(j);
            MyRBN.nodes.get(j).NodeFunc = originalFunc.get(j);

        }
        //Find robustness value

        try {
            ArrayList<String> NoneClusterAttractor1 = new ArrayList<String>();
            ArrayList<String> NoneClusterAttractor2 = new ArrayList<String>();
            numberofnodesoutcluster = MyRBN.ExtractNoneClusterNodesFromNetworkAttractor(attnopertemp, NoneClusterAttractor1, ClusrterID);
            MyRBN.ExtractNoneClusterNodesFromNetworkAttractor(attpertemp, NoneClusterAttractor2, ClusrterID);
            //Calculate the similarity of two values
            //th perturbation has a similarity of 80% -> sum 80% over all input attractors
            //then divide by the size of the attractors in input network -> This gives the final robustness value
            MyRBN.reorderAttractor(NoneClusterAttractor1);
            MyRBN.reorderAttractor(NoneClusterAttractor2);
            //ckeck the size first
            int maxsizeofnoneattractor = 0;
            int minsizeofnoneattractor = 0;
            double valuesimilarity = 0.0;
            int nsimilaritybit = 0;
            if (NoneClusterAttractor1.size() > NoneClusterAttractor2.size()) {
                maxsizeofnoneattractor = NoneClusterAttractor1.size();
                minsizeofnoneattractor = NoneClusterAttractor2.size();
            } else {
                minsizeofnoneattractor = NoneClusterAttractor1.size();
                maxsizeofnoneattractor = NoneClusterAttractor2.size();
            }
            //check over the min size
            for (int si = 0; si < minsizeofnoneattractor; si++) {
                nsimilaritybit = 0;
                for (int si1 = 0; si1 < numberofnodesoutcluster; si1++) {
                    if (NoneClusterAttractor1.get(si).charAt(si1) == NoneClusterAttractor2.get(si).charAt(si1)) {
                        nsimilaritybit = nsimilaritybit + 1;
                    }
                }
                // Per-state fraction over the count of nodes outside the cluster, summed and then
                // divided by the longer list's length as in the in-module score.
                similarity += (double) nsimilaritybit / numberofnodesoutcluster;

            }
            similarity = similarity / maxsizeofnoneattractor;
            return similarity;

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Error while finding robustness: " + e.getMessage());
        }
        return similarity;


    }

    /**
     * Copies NodeSrc or NodeDst into each interaction's Index, chosen by By; any other value
     * leaves Index untouched. Run it before sortQuickInteractionListInAsc and
     * searchUsingBinaryInteraction, which order and compare by Index.
     */
    public static void preprocessInteractionList(ArrayList<Interaction> Interactions, String By) {
        int i;
        for (i = 0; i < Interactions.size(); i++) {
            if (By.compareTo("NodeSrc") == 0) {
                Interactions.get(i).Index = Interactions.get(i).NodeSrc;
            } else if (By.compareTo("NodeDst") == 0) {
                Interactions.get(i).Index = Interactions.get(i).NodeDst;
            }
        }
    }

    /**
     * Sorts the whole list ascending by Index. The list must hold at least one element: with size
     * 0 the range is [0, -1] and reading the pivot in quickSortInteraction throws.
     */
    public static void sortQuickInteractionListInAsc(ArrayList<Interaction> Interactions) {
        quickSortInteraction(Interactions, 0, Interactions.size() - 1);
    }
    
    /**
     * In-place quicksort on Index over the inclusive range [lower, upper], with the middle
     * element's value as pivot. i skips keys smaller than the pivot, j skips larger ones, and
     * out-of-place pairs are swapped until the indexes cross; then [lower, j] and [i, upper] are
     * sorted in turn. Equal keys may change relative order. Example: c, a, b has pivot a; c and a
     * swap to give a, c, b, and the call on [1, 2] swaps c and b, giving a, b, c.
     */
    public static void quickSortInteraction(ArrayList<Interaction> A, int lower, int upper) {
        String x = A.get((lower + upper) / 2).Index;
        int i = lower;
        int j = upper;

        while (i <= j) {
            while (A.get(i).Index.compareTo(x) < 0) {
                i++;
            }
            while (A.get(j).Index.compareTo(x) > 0) {
                j--;
            }
            if (i <= j) {
                Interaction temp = new Interaction();
                temp = A.get(i);
                A.set(i, A.get(j));
                A.set(j, temp);
                i++;
                j--;
            }
        }
        if (j > lower) {
            quickSortInteraction(A, lower, j);

        }
        if (i < upper) {
            quickSortInteraction(A, i, upper);
        }
    }

    /**
     * Returns every position whose Index equals searchterm in a list sorted by Index: the
     * binary-search hit, then matches to its right ascending, then to its left descending. An
     * empty result means no match. For Index values x, y, y, z and key y the hit is 2 and the
     * result is [2, 1].
     */
    public static ArrayList<Integer> searchUsingBinaryInteraction(String searchterm, ArrayList<Interaction> List) {

        int pos = searchUsingBinaryInteractionDetail(searchterm, List, 0, List.size());
        ArrayList<Integer> posarr = new ArrayList<Integer>();
        if (pos >= 0) {
            posarr.add(pos);

            int postemp1 = pos;
            int postemp2 = pos;

            boolean exist = false;
            do {
                exist = false;
                postemp1++;
                if (postemp1 < List.size()) {
                    if (List.get(postemp1).Index.compareTo(searchterm) == 0) {
                        posarr.add(postemp1);
                        exist = true;
                    }
                }
            } while (exist == true);

            do {
                exist = false;
                postemp2--;
                if (postemp2 >= 0) {
                    if (List.get(postemp2).Index.compareTo(searchterm) == 0) {
                        posarr.add(postemp2);
                        exist = true;
                    }
                }
            } while (exist == true);
        }
        return posarr;
    }

    /**
     * Binary search by Index over [lo, hi), returning one matching index or -1;
     * searchUsingBinaryInteraction gathers the duplicates around it.
     */
    public static int searchUsingBinaryInteractionDetail(String key, ArrayList<Interaction> list, int lo, int hi) {
        if (hi <= lo) {
            return -1;
        }
        int mid = lo + (hi - lo) / 2;
        int cmp = list.get(mid).Index.compareTo(key);
        if (cmp > 0) {
            return searchUsingBinaryInteractionDetail(key, list, lo, mid);
        } else if (cmp < 0) {
            return searchUsingBinaryInteractionDetail(key, list, mid + 1, hi);
        } else {
            return mid;
        }
    }

    /**
     * Sorts Node objects ascending by NodeID over the whole list, producing the order
     * searchUsingBinaryGENE needs; like the interaction sort, it needs a non-empty list.
     */
    public static void sortQuickGeneListInAsc(ArrayList<Node> Genes) {
        quickSortGene(Genes, 0, Genes.size() - 1);
    }
    
    /**
     * Sorts GENE objects ascending by their Index field; set Index first with preprocessGeneList
     * and pass a non-empty list.
     */
    public static void GO_sortQuickGeneListInAsc(ArrayList<GENE> Genes) {
        GO_quickSortGene(Genes, 0, Genes.size() - 1);
    }

    /**
     * Same partition and recursion as quickSortInteraction, comparing GENE Index values over the
     * inclusive range [lower, upper].
     */
    public static void GO_quickSortGene(ArrayList<GENE> A, int lower, int upper) {

        String x = A.get((lower + upper) / 2).Index;
        int i = lower;
        int j = upper;

        while (i <= j) {
            while (A.get(i).Index.compareTo(x) < 0) {
                i++;
            }

            while (A.get(j).Index.compareTo(x) > 0) {
                j--;
            }

            if (i <= j) {
                GENE temp = new GENE();
                temp = A.get(i);
                A.set(i, A.get(j));
                A.set(j, temp);
                i++;
                j--;
            }
        }
        if (j > lower) {
            GO_quickSortGene(A, lower, j);
        }
        if (i < upper) {
            GO_quickSortGene(A, i, upper);
        }
    }

    /**
     * Same quicksort keyed on NodeID; the pivot value is read from the middle element before
     * partitioning, so later swaps do not change it.
     */
    public static void quickSortGene(ArrayList<Node> A, int lower, int upper) {

        String x = A.get((lower + upper) / 2).NodeID;
        int i = lower;
        int j = upper;

        while (i <= j) {
            while (A.get(i).NodeID.compareTo(x) < 0) {
                i++;
            }

            while (A.get(j).NodeID.compareTo(x) > 0) {
                j--;
            }

            if (i <= j) {
                Node temp = new Node();
                temp = A.get(i);
                A.set(i, A.get(j));
                A.set(j, temp);
                i++;
                j--;
            }
        }
        if (j > lower) {
            quickSortGene(A, lower, j);
        }
        if (i < upper) {
            quickSortGene(A, i, upper);
        }
    }

    /**
     * Finds a node by exact NodeID in a list sorted ascending by NodeID and returns its index or
     * -1; updateCurrentNetworkInfo and the robustness checks use it on MyRBN.nodes.
     */
    public static int searchUsingBinaryGENE(String searchterm, ArrayList<Node> List) {

        return searchUsingBinaryGENEDetail(searchterm, List, 0, List.size());
    }

    /**
     * hi is exclusive and an empty range returns -1; with duplicate IDs any one of them may be
     * returned.
     */
    public static int searchUsingBinaryGENEDetail(String key, ArrayList<Node> list, int lo, int hi) {

        if (hi <= lo) {
            return -1;
        }
        int mid = lo + (hi - lo) / 2;
        int cmp = list.get(mid).NodeID.compareTo(key);
        if (cmp > 0) {
            return searchUsingBinaryGENEDetail(key, list, lo, mid);
        } else if (cmp < 0) {
            return searchUsingBinaryGENEDetail(key, list, mid + 1, hi);
        } else {
            return mid;
        }
    }

    /**
     * Builds a colour whose hue is power times hue, with saturation and brightness fixed at 0.9.
     * Color.getHSBColor uses only the fractional part of the hue, so power 0.5 and hue 0.6 give
     * hue 0.3, and a product of 1.3 gives the same colour as 0.3.
     */
    public static Color getColor(double power, double hue) {

        double H = power * hue;

        double S = 0.9;
        double B = 0.9;
        return Color.getHSBColor((float) H, (float) S, (float) B);
    }
}
