/*
 * Builds a Cytoscape summary network in which each module checked in the module table becomes one
 * node and interactions between checked modules become directed edges. The run method first
 * deep-copies the shared interaction and node lists, reads the checkbox states and table rows, and
 * works out a node size range and an edge-count threshold. It then adds nodes and edges, registers
 * the network and its view, and hands the view to the panel's layout routine together with the
 * size ranges. Finally it rebuilds the shared lists from the copies, holding the finishthread flag
 * false while that rebuild runs.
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
 * A task whose run method does all the work in one pass; halt does nothing, so once started the
 * task always runs to the end.
 */
@SuppressWarnings("deprecation")
public class VisualizeModuleAbsoluteModeTask extends AbstractTask {
    
    private TaskMonitor taskMonitor;
    private CySwingAppAdapter adapter;
    /**
     * Copies of MyRBN.rndina and MyRBN.nodes taken when run starts; at the end of run they are
     * copied back into fresh shared lists.
     */
    private ArrayList<Interaction> originalIna = null;
    private ArrayList<Node> originalNode = null;
    /**
     * Checkbox states read once per run; they only filter which interaction types can become
     * edges, not the counts used to pick the threshold.
     */
    private boolean inhibiting, activating;
    /**
     * Multipliers given to the constructor: percentview picks the threshold position among the
     * sorted edge counts and is reassigned inside run, percentwidth scales edge sizes, and
     * percentsize scales node sizes.
     */
    private double percentview, percentwidth, percentsize;
    /**
     * Minimum interaction count an edge needs to be drawn; it is set to -1 when no counts exist or
     * percentview is not positive, and the averageedge > 0 tests then suppress every edge.
     */
    private int averageedge =0;
    
     /**
      * Stores the monitor in a field, while run works with the monitor passed in as its own
      * parameter.
      */
     public void setTaskMonitor(TaskMonitor monitor) 
            throws IllegalThreadStateException {
        taskMonitor = monitor;
    }

    public void halt() {
        //Task is not cancelable, so nothing is done here
    }

    /**
     * Same text that run sets as the monitor title.
     */
    public String getTitle() {
        return "Module Visualization";
    }
    
    /**
     * The three doubles are kept unchanged until run, where they are used as plain multipliers.
     */
    public VisualizeModuleAbsoluteModeTask(CySwingAppAdapter adapter, double pv, double pw, double ps)
    {
        this.adapter = adapter;
        this.percentview = pv;
        this.percentwidth = pw;
        this.percentsize = ps;
    }
    
    public void run(TaskMonitor taskMonitor){
        
        // Each element is copied with Copy before anything else happens, so the state can be put
        // back at the end of run.
        originalIna = new  ArrayList<Interaction>();
        for (int i=0; i<MyRBN.rndina.size(); i++){
            originalIna.add(MyRBN.rndina.get(i).Copy());
        }

        originalNode = new ArrayList<Node>();
        for (int i=0; i<MyRBN.nodes.size(); i++){
            originalNode.add(MyRBN.nodes.get(i).Copy());
        }
        
        taskMonitor.setTitle("Module Visualization");

        // Static Swing components are read directly, so their state when the task starts decides
        // which edge types appear.
        inhibiting = PnlModuleVisualizeNew.jCheckBoxinhibiting.isSelected();
        activating = PnlModuleVisualizeNew.jCheckBoxactivating.isSelected();
       
        
        String networkName = "BriefModule_AbsoluteMode";

        double minedge=0;
        double maxedge=0;
        
        // Column 0 of each table row holds the checkbox Boolean and column 1 the module ID; for
        // example, checked modules 3 and 7 give "BriefModule_AbsoluteMode_3_7".
        for (int row = 0 ; row<PnlModuleVisualizeNew.TableModule.getRowCount() ; row++)
        {
            Boolean b = (Boolean) (PnlModuleVisualizeNew.TableModule.getValueAt(row, 0));
            // Unboxing means a null in column 0 would throw here and in the later loops that use
            // the same test.
            if (b == true)
            {
                networkName = networkName + "_" + PnlModuleVisualizeNew.TableModule.getValueAt(row, 1);
            }
        }
              
        CyNetwork network = adapter.getCyNetworkFactory().createNetwork();
        network.getRow(network).set(CyNetwork.NAME, networkName);
        
        // Create node columns if they do not exist
        CyTable nodeTable = network.getDefaultNodeTable();
       
        // Columns are created only if missing, and the false argument makes them mutable so rows
        // can be set below.
        if(nodeTable.getColumn("GroupLayout")==null){
            nodeTable.createColumn("GroupLayout", Integer.class, false);
        }
        if(nodeTable.getColumn("ClusterID") == null) {
            nodeTable.createColumn("ClusterID", Integer.class, false);
        }
        if(nodeTable.getColumn("RatioSize") == null) {
            nodeTable.createColumn("RatioSize", Double.class, false);
        }
        
        double minnode = 0;
        double maxnode = 0;

        // The min and max are taken over every module of the current result, not only the checked
        // ones, so the size range stays the same whatever the selection.
        if (MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size()>0)
        {
            minnode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(0).NumberofNodes;
            maxnode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(0).NumberofNodes;

            for (int i=1; i<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); i++)
            {
                if (minnode > MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes)
                    minnode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes;

                if (maxnode < MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes)
                    maxnode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes;
            }
            // Square-root scaling keeps large modules from dominating; for example, sizes 4 and 25
            // with coefficient C give 2C and 5C, then both are multiplied by percentsize. With an
            // empty module list both stay 0.
            minnode = Math.sqrt(minnode)*MyRBN.CoefficientNodeSize;
            maxnode = Math.sqrt(maxnode)*MyRBN.CoefficientNodeSize;
        }
        minnode = minnode *percentsize;
        maxnode = maxnode *percentsize;
        
        // Maps each node name "M"+ID to its node, so the edge loop can find its endpoints by name.
        Map<String, CyNode> nameToCyNode = new HashMap();

        for (int row = 0 ; row<PnlModuleVisualizeNew.TableModule.getRowCount() ; row++)
        {
            Boolean b = (Boolean) (PnlModuleVisualizeNew.TableModule.getValueAt(row, 0));
            if (b == true)
            {
                CyNode node = network.addNode();    		  	
                String ModuleNameID = "M" + PnlModuleVisualizeNew.TableModule.getValueAt(row, 1);
                network.getRow(node).set(CyNetwork.NAME, ModuleNameID);
                network.getRow(node).set("GroupLayout", 0);
                // The module ID is written as the table gives it, so the ClusterID column only
                // accepts it if the cell holds an Integer.
                network.getRow(node).set("ClusterID", PnlModuleVisualizeNew.TableModule.getValueAt(row, 1));
                
                // Stays 0 when no module in the list has this row's ID, which gives that node size
                // 0.
                double nonode = 0;
                for (int i=0; i<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); i++)
                {
                    // Objects.equals against a boxed Integer matches only when the table cell is
                    // itself an Integer with the same value.
                    if (Objects.equals(Integer.valueOf(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).ClusterID), PnlModuleVisualizeNew.TableModule.getValueAt(row, 1)))
                    {
                        nonode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes;
                        nonode = Math.sqrt(nonode)*MyRBN.CoefficientNodeSize;
                        break;
                    }
                }
                //Ratio size (Output node size)
                nonode = nonode *percentsize;
                network.getRow(node).set("RatioSize", nonode);
                
                // The same "M"+ID key is rebuilt in the edge loop, so both loops must keep the
                // same naming.
                nameToCyNode.put(ModuleNameID, node);
            }
        }
        
        // Linkage between modules
		
        short count = 0;
        // Counts checked rows; with fewer than two there are no pairs, so the whole edge section
        // is skipped and minedge and maxedge stay 0.
        for (int row = 0 ; row<PnlModuleVisualizeNew.TableModule.getRowCount() ; row++)
        {
            Boolean b = (Boolean) (PnlModuleVisualizeNew.TableModule.getValueAt(row, 0));
            if (b == true){
                count++;
            }
        }
        if (count>1){
            
            // Room for four counts (two directions times two types) for each ordered pair of the n
            // modules in the current result.
            int [] edgearr = new int[4*MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size()*MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size()];
            int numberofedge = 0;
        for (int row = 0 ; row<PnlModuleVisualizeNew.TableModule.getRowCount() ; row++)
        {
            Boolean b = (Boolean) (PnlModuleVisualizeNew.TableModule.getValueAt(row, 0));
            if (b == true)
            {
                Integer m1=0;
                            m1 = (Integer) PnlModuleVisualizeNew.TableModule.getValueAt(row, 1);
                // Starting at row+1 visits each unordered pair of checked modules once; both
                // directions are counted inside the loop.
                for (int ind = row+1 ; ind<PnlModuleVisualizeNew.TableModule.getRowCount() ; ind++)
                    {
                        Boolean c = (Boolean) (PnlModuleVisualizeNew.TableModule.getValueAt(ind, 0));
                        if (c == true)
                            {
                            // number of each interactions
                                Integer m2=0;
                                    m2 = (Integer) PnlModuleVisualizeNew.TableModule.getValueAt(ind, 1);
                                int c1 =0;
                                int c2 =0;
                                int c3 =0;
                                int c4 =0;
                                // Each interaction's source and target genes are looked up in
                                // MyRBN.nodes to get their cluster IDs. c1/c2 count activating (1)
                                // and inhibiting (-1) interactions from m1 to m2, and c3/c4 count
                                // them from m2 to m1; any other type value is ignored.
                                for (int i=0; i<MyRBN.rndina.size(); i++){
                                    int p1 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeSrc, MyRBN.nodes);
                                    int ClusterIDSrc1 = MyRBN.nodes.get(p1).ClusterID;
                                    int p2 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeDst, MyRBN.nodes);
                                    int ClusterDst1 = MyRBN.nodes.get(p2).ClusterID;
                                    int type1 = MyRBN.rndina.get(i).InteractionType;
                                    // Comparing int with Integer unboxes m1 and m2, so this is a
                                    // value comparison.
                                    if(ClusterIDSrc1 == m1 && ClusterDst1 == m2){
                                        if(type1==1)
                                        {c1++;}
                                        if(type1==-1)
                                        {c2++;}
                                    }
                                    else if(ClusterIDSrc1 == m2 && ClusterDst1 == m1){
                                        if(type1==1)
                                        {c3++;}
                                        if(type1==-1)
                                        {c4++;}
                                    }
                                }
                                        
                                // Only nonzero counts are stored, so edgearr holds one entry per
                                // edge that could be drawn, taken before the checkbox filter is
                                // applied.
                                if(c1>0)
                                  {  edgearr[numberofedge] = c1; numberofedge++;}
                                if(c2>0)
                                  {  edgearr[numberofedge] = c2; numberofedge++;}
                                if(c3>0)
                                  {  edgearr[numberofedge] = c3; numberofedge++;}
                                if(c4>0)
                                  {  edgearr[numberofedge] = c4; numberofedge++;}
                           }
                    }
            }
        }
        
        // Sort edge counts in descending order
        for (int q=0; q<numberofedge-1; q++)
        {
            // Exchange sort into descending order; for example [2,5,3] becomes [5,3,2].
            for (int p=q+1; p<numberofedge; p++)
            {
                if (edgearr[q]<edgearr[p])
                {
                    int temp = edgearr[p];
                    edgearr[p] = edgearr[q];
                    edgearr[q] = temp;
                }
            }
        }

        // After sorting, the largest count sits at index 0 and the smallest at the last used
        // index.
        if (numberofedge>0)
        {
            minedge = edgearr[numberofedge-1];
            maxedge = edgearr[0];
        }
        
        // Turns the fraction into a position among the counts. For example, 0.5 with 6 counts
        // gives 3.0, so the threshold is edgearr[2], the third-largest count. A value such as 0.1
        // × 6 = 0.6 truncates to 0, so temppercent becomes -1 and the largest count is used
        // instead.
        percentview = percentview *numberofedge;
        int temppercent = 0;
        if (percentview>0){
            temppercent = (int) percentview;
            temppercent--;
            if (temppercent < 0){
                averageedge = edgearr[0];
            }else{
                averageedge = edgearr[(int) percentview-1];
            }          
        }
        else
            averageedge = -1;

        // The scaled width range is passed to the layout call together with the node size range.
        minedge = percentwidth*minedge;
        maxedge = percentwidth*maxedge;
        
        // Create edge attribute
        CyTable edgeTable = network.getDefaultEdgeTable();
        if(edgeTable.getColumn("Edge-Size") == null) {
            edgeTable.createColumn("Edge-Size", Double.class, false);
        }  
        
        // Create edges with their size attribute
        for (int row = 0 ; row<PnlModuleVisualizeNew.TableModule.getRowCount() ; row++)
        {
            // Enumerates the same pairs in the same order as the counting loop above, this time to
            // create the edges.
            Boolean b = (Boolean) (PnlModuleVisualizeNew.TableModule.getValueAt(row, 0));
            if (b == true)
            {
                Integer module1=0;
                            module1 = (Integer) PnlModuleVisualizeNew.TableModule.getValueAt(row, 1);
                for (int ind = row+1 ; ind<PnlModuleVisualizeNew.TableModule.getRowCount() ; ind++)
                    {
                        Boolean c = (Boolean) (PnlModuleVisualizeNew.TableModule.getValueAt(ind, 0));
                        if (c == true)
                            {
                                    Integer module2=0;
                                    module2 = (Integer) PnlModuleVisualizeNew.TableModule.getValueAt(ind, 1);

                                // number of each interactions
                                double count1 =0;
                                double count2 =0;
                                double count3 =0;
                                double count4 =0;
                                // Recounts the interactions, but a type is counted only when its
                                // checkbox is selected, so an unchecked type keeps a count of 0
                                // and never gets an edge.
                                for(int i=0;i<MyRBN.rndina.size();i++)
                                {
                                    int pos1 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeSrc, MyRBN.nodes);
                                    int ClusterIDSrc = MyRBN.nodes.get(pos1).ClusterID;
                                    int pos2 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeDst, MyRBN.nodes);
                                    int ClusterDst = MyRBN.nodes.get(pos2).ClusterID;
                                    int type = MyRBN.rndina.get(i).InteractionType;
                                    if(ClusterIDSrc == module1 && ClusterDst == module2)
                                    {
                                        if (activating == true && type == 1)
                                        {
                                            count1 = count1 + 1;
                                        }
                                        if (inhibiting == true && type == -1)
                                        {
                                            count2 = count2 + 1;
                                        }
                                    }
                                    else if(ClusterIDSrc == module2 && ClusterDst == module1)
                                    {
                                        if (activating == true && type == 1)
                                        {
                                            count3 = count3 + 1;
                                        }
                                        if (inhibiting == true && type == -1)
                                        {
                                            count4 = count4 + 1;
                                        }
                                    }
                                }
                                        
                           
                                // An edge is added only if its count reaches the threshold. For
                                // count1 and count2 the edge runs module1 to module2, and the
                                // INTERACTION value "1" or "-1" records the type.
                                if (count1> 0 && count1>=averageedge && averageedge > 0)
                                {	                                    
                                    String NodeName1 = "M" + module1;
                                    String NodeName2 = "M" + module2;
                                    CyEdge edge = network.addEdge(nameToCyNode.get(NodeName1), nameToCyNode.get(NodeName2), true);

                                    network.getRow(edge).set(CyEdge.INTERACTION, "1");
                                    // Edge width is the raw count times percentwidth; for example,
                                    // 8 interactions at 0.5 give 4.0.
                                    count1 = count1*percentwidth;
                                    network.getRow(edge).set("Edge-Size", count1);
                                }

                                if (count2 > 0 && count2>=averageedge && averageedge > 0)
                                {	                                    
                                    String NodeName1 = "M" + module1;
                                    String NodeName2 = "M" + module2;
                                    CyEdge edge = network.addEdge(nameToCyNode.get(NodeName1), nameToCyNode.get(NodeName2), true);
                                    network.getRow(edge).set(CyEdge.INTERACTION, "-1");
                                    count2 = count2*percentwidth;
                                    network.getRow(edge).set("Edge-Size", count2);
                                }

                                if (count3 > 0 && count3>=averageedge && averageedge > 0)
                                {	                                    
                                    String NodeName1 = "M" + module1;
                                    String NodeName2 = "M" + module2;
                                    // For count3 and count4 the source and target are swapped,
                                    // because these counts are for interactions from module2 to
                                    // module1.
                                    CyEdge edge = network.addEdge(nameToCyNode.get(NodeName2), nameToCyNode.get(NodeName1), true);
                                    network.getRow(edge).set(CyEdge.INTERACTION, "1");
                                    count3 = count3*percentwidth;
                                    network.getRow(edge).set("Edge-Size", count3);
                                }

                                if (count4 > 0 && count4>=averageedge && averageedge > 0 )
                                {	                                    
                                    String NodeName1 = "M" + module1;
                                    String NodeName2 = "M" + module2;
                                    CyEdge edge = network.addEdge(nameToCyNode.get(NodeName2), nameToCyNode.get(NodeName1), true);
                                    network.getRow(edge).set(CyEdge.INTERACTION, "-1");
                                    count4 = count4*percentwidth;
                                    network.getRow(edge).set("Edge-Size", count4);
                                }
                    }
        }
         
        
            }
        }
        }
        
        // create Network Type
	CyTable networkTable = network.getDefaultNetworkTable();
        if(networkTable.getColumn("NetworkType") == null) {
            networkTable.createColumn("NetworkType", String.class, false);
        }
        
        // Marks the network with "AbsoluteMode" in its NetworkType column.
        network.getRow(network).set("NetworkType", "AbsoluteMode");
        
        // Register network to Cytoscape
        adapter.getCyNetworkManager().addNetwork(network);

        // The network is registered before its view is created and added.
        CyNetworkViewFactory networkViewFactory = adapter.getCyNetworkViewFactory();
        final CyNetworkView myView = networkViewFactory.createNetworkView(network);
        adapter.getCyNetworkViewManager().addNetworkView(myView);

        // The view is refreshed before it is passed to the layout routine, which receives the node
        // and edge size ranges.
        myView.updateView();
        
        // Choose Module Visualization Layout
        PnlModuleVisualizeNew.showmodulesbriefviewAbsolute(myView, adapter, "attributes-layout", minnode, maxnode, minedge, maxedge); 
        
        // Empties the name map once every edge has been created.
        nameToCyNode.clear();

        // finishthread is false while the shared lists are rebuilt from the copies taken at the
        // start of run, and is set back to true once both lists are complete.
        MyRBN.finishthread = false;
        MyRBN.rndina = new ArrayList<Interaction>();
        for (int i=0; i<originalIna.size(); i++)
        {
            MyRBN.rndina.add(originalIna.get(i).Copy());
        }

        MyRBN.nodes = new ArrayList<Node> ();
        for (int i=0; i<originalNode.size(); i++)
        {
            MyRBN.nodes.add(originalNode.get(i).Copy());
        }

        MyRBN.finishthread = true;
    }
    
 }
