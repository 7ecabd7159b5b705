/*
 * Runs the robustness, module and centrality analysis for the current Cytoscape network and shows
 * its progress and results. It also supplies the settings panel for that analysis, docked in the
 * south panel. Execute checks the state count and shows the settings dialog, then starts run() on
 * a new thread. run() calls the robustness and module tasks in a fixed order, each blocking on
 * MyRBN.finishthread, then fills the result tables and sliders in PnlModuleVisualizeNew. For
 * centrality, Main.workingNetwork is swapped for a module-level network built from modulelist_wn.
 * Degree, distance, closeness, betweenness, stress and eigenvector values are written into the
 * matching module entries, and the saved network and node lists are put back. State passes through
 * static fields of MyRBN, Common and Main, so each step depends on what the previous step left
 * there.
 */
package javaapplication5;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import myrbn.Interaction;
import myrbn.MyOpenCL;
import myrbn.MyRBN;
import myrbn.Node;
import myrbn.NodeInteraction;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.application.events.SetSelectedNetworksListener;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.events.NetworkAddedListener;
import org.cytoscape.view.model.events.NetworkViewAddedListener;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * Cytoscape hosts the panel through CytoPanelComponent; Runnable lets the Execute handler hand
 * run() to its own thread, so the long analysis does not run in the event handler.
 */
public class PnlMainNew extends JPanel implements CytoPanelComponent, Runnable {
    private final CySwingAppAdapter adapter;
    private final JFrame parent;
    /**
     * Holds the most recent analysis thread; each accepted Execute click replaces it with a new
     * Thread over this panel.
     */
    public Thread thread = null;  
    
     /**
      * Deep copies of MyRBN.rndina and MyRBN.nodes taken at the start of MeasureCentrality; its
      * finally block rebuilds both lists from these copies.
      */
     private ArrayList<Interaction> originalIna=null;
     private ArrayList<Node> originalNode=null;
     /**
      * After calDistanceMatrix this is the same array object as adjMatrix, holding hop counts,
      * with NumNode for pairs that have no path.
      */
     public int dMatrix[][] =null;//distance matrix
     /**
      * Starts as 1 for a direct edge, 0 on the diagonal and NumNode elsewhere, then Floyd-Warshall
      * overwrites it in place with distances; entries still equal to 1 are exactly the direct
      * edges, which calEigenVector relies on.
      */
     public int adjMatrix[][] = null;
     public int paths[][] =null;
     public int numSPArr[][] =null;
     /**
      * Largest entry of the distance matrix; it equals NumNode whenever at least one ordered pair
      * is unreachable.
      */
     public int diameter;
     /**
      * next[i][j] lists every intermediate index found on a shortest path from i to j; a single -1
      * marks a direct edge with nothing in between.
      */
     public ArrayList<Integer> next[][]=null;
     /**
      * Indexed like Common.nodeIDsArr and summed over every source node; it is rebuilt from zero
      * on each call of calShortestPathBetweeness.
      */
     public float[] spbArr =null; //shortestpathbetweenness for each node
     public int time_standard =86400;
     public int interaction_standard=37663;
     public static boolean checksettingdialog = true;
     public static int modesetup = 0;
       
      /**
       * These widgets are static, so run(), the Execute handler and code elsewhere reach them
       * without an instance; each new panel's initComponents assigns fresh objects to them.
       */
      public static JComboBox CBOUpdateRule;
      public static JButton btnexecute;
      private JLabel jLabel10;
      private JLabel jLabel9;
      public static JLabel jLabelinformation;
      private JPanel jPanel1;
      private JPanel jPanel7;
      public static JLabel lblanalysecentralitymeasure;
      public static JLabel lblcalculateinmodulerobustness;
      public static JLabel lblcalculatenetworkrobustness;
      public static JLabel lblcalculateoutmodulerobustness;
      public static JLabel lblestimatetime;
      public static JLabel lblmoduledetection;
      public static JTextField txtNumOfRandomStates;
	
	/**
	 * Builds the controls first, then takes Cytoscape's main frame as the owner for every message
	 * dialog the panel shows.
	 */
	public PnlMainNew(CySwingAppAdapter adapter) {
		this.adapter = adapter;
                initComponents();

		parent = this.adapter.getCySwingApplication().getJFrame();
		
		// Creates the visual style named by Common.vsNetworkName through this adapter.
		Common.createNetworkVisualStyle(Common.vsNetworkName,this.adapter);
		
		// One listener instance is registered under four event interfaces, so network added, view
		// added, selection change and current-network change all reach the same object and its
		// shared state.
		EventListener el=new EventListener(this.adapter);
                this.adapter.getCyServiceRegistrar().registerService(el, NetworkAddedListener.class, new Properties());
                this.adapter.getCyServiceRegistrar().registerService(el, NetworkViewAddedListener.class, new Properties());
                this.adapter.getCyServiceRegistrar().registerService(el, SetSelectedNetworksListener.class, new Properties());
                this.adapter.getCyServiceRegistrar().registerService(el, SetCurrentNetworkListener.class, new Properties());
                                  
		// Set only after the style and all four registrations have been done.
		ControlPanelAction.pnlMainLoaded=true;
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public CytoPanelName getCytoPanelName() {
		// Docks the panel in the SOUTH cytopanel.
		return CytoPanelName.SOUTH;
	}

	@Override
	public Icon getIcon() {
		// No icon, so the tab shows only the title.
		return null;
	}

	@Override
	public String getTitle() {
		return "Analysis Parameters";
	}

    /**
     * Builds two titled groups side by side: settings, with the rule scheme, the state count and
     * Execute, and a task list with five status labels. GroupLayout places them after a fixed
     * 332-pixel left gap, with the information and running-time labels below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
                jPanel7 = new JPanel();
                txtNumOfRandomStates = new JTextField();
                jLabel9 = new JLabel();
                CBOUpdateRule = new JComboBox<>();
                jLabel10 = new JLabel();
                btnexecute = new JButton();
                jLabelinformation = new JLabel();
                lblestimatetime = new JLabel();
                jPanel1 = new JPanel();
                lblcalculatenetworkrobustness = new JLabel();
                lblmoduledetection = new JLabel();
                lblcalculateinmodulerobustness = new JLabel();
                lblcalculateoutmodulerobustness = new JLabel();
                lblanalysecentralitymeasure = new JLabel();

                {

			//======== jPanel7 ========
			{
                                jPanel7.setBorder(BorderFactory.createTitledBorder(null, "Update Rules & Initial State Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 13)));

                                // Default count of initial states offered before the user edits
                                // the field.
                                txtNumOfRandomStates.setText("10");
                                txtNumOfRandomStates.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent evt) {
                                                txtNumOfRandomStatesActionPerformed(evt);
                                        }
                                });

                                jLabel9.setText("Update-Rule Scheme");

                                // The index order matters: CBOUpdateRuleActionPerformed maps index
                                // 0 to random per-node functions, 1 to NodeFunc 0 for every node,
                                // and 2 to NodeFunc 1.
                                CBOUpdateRule.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "CONJ-DISJ", "CONJ", "DISJ" }));
                                CBOUpdateRule.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent evt) {
                                                CBOUpdateRuleActionPerformed(evt);
                                        }
                                });

                                jLabel10.setText("Number of Initial States");

                                btnexecute.setText("Execute");
                                // Clicking Execute goes to btnexecuteActionPerformed, which
                                // validates input and may start the analysis thread.
                                btnexecute.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent evt) {
                                                btnexecuteActionPerformed(evt);
                                        }
                                });

                                GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
                                jPanel7.setLayout(jPanel7Layout);
                                jPanel7Layout.setHorizontalGroup(
                                        jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel7Layout.createSequentialGroup()
                                            .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(jPanel7Layout.createSequentialGroup()
                                                    .addContainerGap()
                                                    .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel9)
                                                        .addComponent(jLabel10))
                                                    .addGap(18, 18, 18)
                                                    .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(CBOUpdateRule, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(txtNumOfRandomStates)))
                                                .addGroup(jPanel7Layout.createSequentialGroup()
                                                    .addGap(90, 90, 90)
                                                    .addComponent(btnexecute)))
                                            .addContainerGap(27, Short.MAX_VALUE))
                                );
                                jPanel7Layout.setVerticalGroup(
                                        jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel7Layout.createSequentialGroup()
                                            .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel9)
                                                .addComponent(CBOUpdateRule, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(txtNumOfRandomStates, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel10))
                                            .addGap(18, 18, 18)
                                            .addComponent(btnexecute)
                                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                );
                        }

                        lblestimatetime.setFont(new Font("SansSerif", Font.BOLD, 13));

                        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "List of tasks", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 13)));
                        jPanel1.setFont(new Font("Tahoma", Font.BOLD, 13));

                        // The "(x)" prefix marks a task not yet finished; run() switches each
                        // label to "(v) ... (done)" as the task completes.
                        lblcalculatenetworkrobustness.setText("(x) Calculate network robustness");

                        lblmoduledetection.setText("(x) Module detection");

                        lblcalculateinmodulerobustness.setText("(x) Calculate in-module robustness");

                        lblcalculateoutmodulerobustness.setText("(x) Calculate out-module robustness");

                        lblanalysecentralitymeasure.setText("(x) Analyse centrality measures");

                        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
                        jPanel1.setLayout(jPanel1Layout);
                        jPanel1Layout.setHorizontalGroup(
                                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(lblcalculatenetworkrobustness, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(lblmoduledetection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(lblcalculateinmodulerobustness, GroupLayout.DEFAULT_SIZE, 194, Short.MAX_VALUE))
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(lblanalysecentralitymeasure, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(lblcalculateoutmodulerobustness, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)))
                                    .addContainerGap(20, Short.MAX_VALUE))
                        );
                        jPanel1Layout.setVerticalGroup(
                                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(lblcalculatenetworkrobustness)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(lblmoduledetection)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(lblcalculateinmodulerobustness)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(lblcalculateoutmodulerobustness)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE)
                                    .addComponent(lblanalysecentralitymeasure)
                                    .addContainerGap())
                        );
                }

                GroupLayout layout = new GroupLayout(this);
                this.setLayout(layout);
                layout.setHorizontalGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(332, 332, 332)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(lblestimatetime)
                                .addComponent(jLabelinformation)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGap(18, 18, 18)
                                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .addContainerGap(45, Short.MAX_VALUE))
                );
                layout.setVerticalGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(35, 35, 35)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jLabelinformation)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(lblestimatetime)
                            .addContainerGap(73, Short.MAX_VALUE))
                );

                // Only the accessible name is set here; the visible running-time text is written
                // at the end of run().
                lblestimatetime.getAccessibleContext().setAccessibleName("Running time is ");
                    
    }//GEN-END:initComponents
        
        /**
         * Maps the OpenCL settings to the dialog's radio index. OpenCL off gives 0; on with
         * OPENCL_PLATFORM 0 gives 1; on with any other platform value, for example 1, gives 2.
         */
        private int getPlatformIndex()
	{
		if(!myrbn.MyOpenCL.USE_OPENCL) return 0;
		else
		{
			if(myrbn.MyOpenCL.OPENCL_PLATFORM==0) return 1;
			else return 2;
		}
	}
       /**
        * Validates the network and the state count, shows the modal settings dialog and, if that
        * leaves MyRBN.checkrunmode true, starts run() on a new thread.
        */
       private  void btnexecuteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnexecuteActionPerformed
		// Without an imported network the handler only shows the import hint and stops.
		if(Main.workingNetwork==null)
		{
			JOptionPane.showMessageDialog(parent,"Network is not imported.\n(Go to Menu: File->Import->Network->File...)","Information",JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if(Main.workingNetwork!=null || Main.workingNetwork.getNodeList().size()!=0){
		// 2 to the power of the node count, computed as a double and then cast; 20 nodes give
		// 1,048,576. From 63 nodes on, the double exceeds the long range and the cast yields
		// Long.MAX_VALUE.
		long NumOfAllPossibleStates = (long)Math.pow(2, MyRBN.nodes.size());  		
		// A blank or whitespace-only field is refused before parsing.
		if (txtNumOfRandomStates.getText().trim().isEmpty())
		{
			JOptionPane.showMessageDialog(parent,"Input number of states");
			return;
		}
 		// Text that is not a whole number is refused like an empty count.
 		long numstates;
 		try { numstates=Long.parseLong(txtNumOfRandomStates.getText().trim()); }
 		catch (NumberFormatException e) { JOptionPane.showMessageDialog(parent,"Input number of states"); return; }
		// Zero and negative counts are refused; 1 is the smallest accepted value.
		if(numstates<1)
		{
			JOptionPane.showMessageDialog(parent,"Number of states must be larger than 0 value");
			return;
		}
		// The confirmation appears only when the requested count equals the total number of states
		// and the network has at least 20 nodes.
		if(NumOfAllPossibleStates==numstates&&MyRBN.nodes.size()>=20)
		{		
			// Only NO_OPTION aborts; closing the dialog returns CLOSED_OPTION, which lets the run
			// continue like YES.
			int cf = JOptionPane.showConfirmDialog(parent,"There are "+NumOfAllPossibleStates+" possible states corresponding to "+MyRBN.nodes.size()+" nodes need to be examined.\nThis is very large for this task due to memory and time (Number of network nodes should be less than 20 for this task).\nDo you still want to do this?","Notice",JOptionPane.YES_NO_OPTION);
                     
			if(cf==JOptionPane.NO_OPTION)
			{				
				return;
			}			       
		}
                
                // The dialog is modal, so setVisible blocks until it is closed; only then are
                // MyRBN.checkrunmode and MyOpenCL.USE_OPENCL read below, with any values the
                // dialog set.
                SettingDialog dlg = new SettingDialog(this.adapter.getCySwingApplication().getJFrame(), true);
		// Preselects the radio button that matches the current OpenCL settings, using the index
		// from getPlatformIndex.
		dlg.setIndexOfRadioGroup(getPlatformIndex());
		// The shared MyOpenCL instance is created once, on first Execute, before the dialog opens.
		if( myrbn.MyRBN.myopencl==null) {
                    myrbn.MyRBN.myopencl= new MyOpenCL();	
                }
                dlg.setLocationRelativeTo(null);
                dlg.setVisible(true);
              
                if(MyRBN.checkrunmode ==true&&MyOpenCL.USE_OPENCL){
                     int runningtime = 0;
                     int numnode =  Main.workingNetwork.getNodeList().size();
                     int numedge =Main.workingNetwork.getEdgeList().size();
                     runningtime = (int)numstates*(time_standard*numnode/Math.max(numedge,1));
                     // This status text appears only when both run mode and OpenCL are on; run()
                     // overwrites the label on success or failure.
                     jLabelinformation.setText("Simulation running");                        
                }
                // Restyles the header of the gene ontology table on every accepted click, whether
                // or not a run starts.
                GeneOntologyAnalysis.TblGeneOntology.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 13));  
                if(MyRBN.checkrunmode ==true){
                // Each start creates a new Thread over this panel; Execute is disabled only inside
                // run(), after its own network check.
                thread =new Thread(this);
                thread.start();
                }             
		}
	}

       /**
        * The analysis pipeline on a worker thread. It resets the task labels, builds the
        * incoming-edge index and runs robustness, module detection, in-module and out-module
        * robustness and centrality in that order. It then fills the two result tables and resets
        * the sliders. Any exception is caught, reported in a dialog and marked as failed, and the
        * running time is then written.
        */
       public void run(){    
                
                // Each label is put back to its pending text, colour and font so a second run
                // starts from the same look as the first.
                lblcalculatenetworkrobustness.setText("(x) Calculate network robustness");            
                lblcalculatenetworkrobustness.setForeground(Color.BLACK);
                lblcalculatenetworkrobustness.setFont(new Font("Tahoma", Font.PLAIN, 11));

                lblmoduledetection.setText("(x) Module detection");
                lblmoduledetection.setForeground(Color.BLACK);
                lblmoduledetection.setFont(new Font("Tahoma", Font.PLAIN, 11));
               
                lblcalculateinmodulerobustness.setText("(x) Calculate in-module robustness");
                lblcalculateinmodulerobustness.setForeground(Color.BLACK);
                lblcalculateinmodulerobustness.setFont(new Font("Tahoma", Font.PLAIN, 11));

                lblcalculateoutmodulerobustness.setText("(x) Calculate out-module robustness");                   
                lblcalculateoutmodulerobustness.setForeground(Color.BLACK);
                lblcalculateoutmodulerobustness.setFont(new Font("Tahoma", Font.PLAIN, 11));
               

                lblanalysecentralitymeasure.setText("(x) Analyse centrality measures");
                lblanalysecentralitymeasure.setForeground(Color.BLACK);
                lblanalysecentralitymeasure.setFont(new Font("Tahoma", Font.PLAIN, 11));
               
                                                           
                lblestimatetime.setText("");
                long startingtime;
                long enddingtime;
                float totaltime;
                long enddingtime1;
                float totaltime1;
             
                // One start time serves both the intermediate time printed after out-module
                // robustness and the final running time.
                startingtime = System.currentTimeMillis(); 
                try 
                {
                    // On a missing or empty network this return leaves the method at once, so
                    // Execute stays enabled and the running-time label stays blank.
                    if(Main.workingNetwork==null || Main.workingNetwork.getNodeList().size()==0){
                             JOptionPane.showMessageDialog(parent,"You should import/generate/select a network first");
                             return;
                    }
                    // Disabled until the run ends; it is re-enabled after the tables are filled or
                    // in the catch block.
                    btnexecute.setEnabled(false);
                    // The non-short-circuit & evaluates both null checks; the result is the same
                    // as && here because neither operand has side effects.
                    boolean conditiontohashtable = MyRBN.nodes !=null & MyRBN.rndina !=null;
                     // Interactions are sorted by NodeDst so a binary search finds every
                     // interaction that targets a node. Common.in then maps each target NodeID to
                     // (source, type) pairs; nodes with no incoming interaction get no entry,
                     // which calDegree reads as in-degree 0.
                     if(conditiontohashtable){
                        //in list
                        Common.preprocessInteractionList(MyRBN.rndina,"NodeDst");            
                        Common.sortQuickInteractionListInAsc(MyRBN.rndina);
                        // A new table replaces any index left by an earlier run.
                        Common.in =new Hashtable<>();
                        for(int n=0;n<MyRBN.nodes.size();n++) { 
                            ArrayList<Integer> posarr1=Common.searchUsingBinaryInteraction(MyRBN.nodes.get(n).NodeID, MyRBN.rndina);             	
                            if(posarr1!=null&&posarr1.size()>0){
                                 ArrayList<NodeInteraction> ni=new ArrayList<NodeInteraction>();

                                 for(int i=0;i<posarr1.size();i++){  									
                                      ni.add(new NodeInteraction(MyRBN.rndina.get(posarr1.get(i)).NodeSrc,MyRBN.rndina.get(posarr1.get(i)).InteractionType));
                                 }
                            // put
	            	    Common.in.put(MyRBN.nodes.get(n).NodeID, ni);
                            }
                      }
                    }
             
                    // The pause between stages is 5000 ms only when OpenCL is on, OPENCL_PLATFORM
                    // is not 1 and the network has more than 1000 nodes. For example, 1500 nodes
                    // on platform 0 pause 5 s, while 800 nodes, or OpenCL off, give 0 ms.
                    long delaytime =0;
                    if(!myrbn.MyOpenCL.USE_OPENCL)
                    {
                            delaytime =0;
                    }
                    else
                    {
                            if(myrbn.MyOpenCL.OPENCL_PLATFORM ==1)
                            {
                                    delaytime =0;
                            }
                            else
                            {
                                    if((Main.workingNetwork.getNodeList().size())<=1000) delaytime =0;
                            else delaytime =5000;
                        }
                    }		 
                // The network's "name" column is the key for picking the entry in
                // MyRBN.networkresultlist.
                String namenw = Main.workingNetwork.getRow(Main.workingNetwork).get("name", String.class);
                int i;
                // Finds the result slot by network name; when names repeat, the slot kept for this
                // network in EventListener.resultindex. If no entry has that name, currentindexnw
                // keeps its previous value and the results below go to that slot.
                Integer own = EventListener.resultindex.get(Main.workingNetwork.getSUID());
                for (i=0; i<myrbn.MyRBN.networkresultlist.size(); i++){
                    if(MyRBN.networkresultlist.get(i).NameNetWork.compareTo(namenw)==0 && (own == null || own == i)){
                        MyRBN.currentindexnw =i;
                        break;
                    }
                }             
                // A new empty module list replaces any earlier results, so the module table is
                // built only from what this run adds.
                MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn = new ArrayList<>();
                // Marks this network entry as analysed before any stage has run; a later failure
                // does not clear the flag.
                MyRBN.networkresultlist.get(MyRBN.currentindexnw).isanalyzed = true;
                MyRBN.isAnalyzingRealNet = true;
                
                // Every robustness stage runs twice, with perturbation type 1 and then 0, pausing
                // for delaytime in between. Each call re-reads the state count field, so an edit
                // during the run changes the later stages.
                int PerturbationType =1;
                lblcalculatenetworkrobustness.setText("(x) Calculate network robustness (processing...)");
                lblcalculatenetworkrobustness.setForeground(Color.BLUE);
                lblcalculatenetworkrobustness.setFont(new Font("SansSerif", Font.BOLD, 13));
                // Returns only after the submitted task has set MyRBN.finishthread, so stages
                // never overlap.
                CallRobustness(PerturbationType, txtNumOfRandomStates.getText());
                
                // The wait cursor is shown only during the pause.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Thread.sleep(delaytime);
		setCursor(Cursor.getDefaultCursor());
                PerturbationType =0;
                CallRobustness(PerturbationType,txtNumOfRandomStates.getText());                                
                
                lblcalculatenetworkrobustness.setText("(v) Calculate network robustness (done)");
                lblcalculatenetworkrobustness.setForeground(Color.BLUE);
                lblcalculatenetworkrobustness.setFont(new Font("SansSerif", Font.BOLD, 13));
                             
                lblmoduledetection.setText("(x) Module detection (processing...)");
                lblmoduledetection.setForeground(Color.BLUE);
                lblmoduledetection.setFont(new Font("SansSerif", Font.BOLD, 13));
             
                // Module detection must finish before the module stages, which read the module
                // list it produces.
                CallModularity();
                
                lblmoduledetection.setText("(v) Module detection (done)");
                lblmoduledetection.setForeground(Color.BLUE);
                lblmoduledetection.setFont(new Font("SansSerif", Font.BOLD, 13));
                
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Thread.sleep(delaytime);
                setCursor(Cursor.getDefaultCursor());
                //module robustness
                PerturbationType =1;
                lblcalculateinmodulerobustness.setText("(x) Calculate in-module robustness (processing...)");
                lblcalculateinmodulerobustness.setForeground(Color.BLUE);
                lblcalculateinmodulerobustness.setFont(new Font("SansSerif", Font.BOLD, 13));
               
                // In-module robustness for both perturbation types, with the same blocking and
                // pause pattern as the whole-network stage.
                CallInModuleRobustness(PerturbationType, txtNumOfRandomStates.getText());
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Thread.sleep(delaytime);
                setCursor(Cursor.getDefaultCursor());
                PerturbationType =0;
                CallInModuleRobustness(PerturbationType,txtNumOfRandomStates.getText());                    
                
                lblcalculateinmodulerobustness.setText("(v) Calculate in-module robustness (done)");
                lblcalculateinmodulerobustness.setForeground(Color.BLUE);
                lblcalculateinmodulerobustness.setFont(new Font("SansSerif", Font.BOLD, 13));
                System.out.println("Calculate in-module robustness successfully");

                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Thread.sleep(delaytime);
                setCursor(Cursor.getDefaultCursor());
                //out module robustness
                PerturbationType =1;
                lblcalculateoutmodulerobustness.setText("(x) Calculate out-module robustness (processing...)");
                lblcalculateoutmodulerobustness.setForeground(Color.BLUE);
                lblcalculateoutmodulerobustness.setFont(new Font("SansSerif", Font.BOLD, 13));
                
                // Out-module robustness follows the same pattern, after in-module robustness is
                // done.
                CallOutModuleRobustness(PerturbationType, txtNumOfRandomStates.getText());
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Thread.sleep(delaytime);
                setCursor(Cursor.getDefaultCursor());
                PerturbationType =0;
                CallOutModuleRobustness(PerturbationType,txtNumOfRandomStates.getText());                    
                
                lblcalculateoutmodulerobustness.setText("(v) Calculate out-module robustness (done)");
                lblcalculateoutmodulerobustness.setForeground(Color.BLUE);
                lblcalculateoutmodulerobustness.setFont(new Font("SansSerif", Font.BOLD, 13));
                // Elapsed seconds up to the end of out-module robustness; it is only printed, and
                // centrality time is excluded.
                enddingtime1 = System.currentTimeMillis();
                totaltime1 = (enddingtime1 -startingtime)/(float)1000;
                System.out.println("time:"+totaltime1);
                lblanalysecentralitymeasure.setText("(x) Analyse centrality measures (processing...)");
                lblanalysecentralitymeasure.setFont(new Font("SansSerif", Font.BOLD, 13));
                lblanalysecentralitymeasure.setForeground(Color.BLUE);
                
                // Swaps in a module-level network, computes the centrality values into the module
                // entries and then restores the original network and lists.
                MeasureCentrality();
                lblanalysecentralitymeasure.setText("(v) Analyse centrality measures (done)");
                lblanalysecentralitymeasure.setFont(new Font("SansSerif", Font.BOLD, 13));
                lblanalysecentralitymeasure.setForeground(Color.BLUE);
                System.out.println("centrality successfully");
                Vector<String> titleofwholenetwork =new Vector<String>();
		Vector<String> wholenetwork =new Vector<String>();
		Vector<Vector> data =new Vector<Vector>();
                // Forces '.' as the decimal separator; "#.#####" keeps at most five decimals and
                // drops trailing zeros. For example, 0.123456 gives "0.12346", 0.5 gives "0.5" and
                // 1.0 gives "1".
                DecimalFormatSymbols symbols=DecimalFormatSymbols.getInstance(); 
                symbols.setDecimalSeparator('.'); 
                DecimalFormat df = new DecimalFormat("#.#####",symbols);
                titleofwholenetwork.add("#Nodes");  
                titleofwholenetwork.add("#Edges");  
                titleofwholenetwork.add("Robustness(s)");
                titleofwholenetwork.add("Robustness(r)");
                titleofwholenetwork.add("Modularity");
                titleofwholenetwork.add("#Modules");
                titleofwholenetwork.add("In-Rob(s)");
                titleofwholenetwork.add("In-Rob(r)");
                titleofwholenetwork.add("Out-Rob(s)");
                titleofwholenetwork.add("Out-Rob(r)");
                // Node and edge counts come from MyRBN.nodes and MyRBN.rndina as MeasureCentrality
                // restored them from its copies.
                wholenetwork.add(String.valueOf(MyRBN.nodes.size()));
                wholenetwork.add(String.valueOf(MyRBN.rndina.size()));
                wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).sRobustness_wn)));
                wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).rRobustness_wn)));
                wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).Modularity_wn)));
                wholenetwork.add(String.valueOf(MyRBN.networkresultlist.get(MyRBN.currentindexnw).NumOfCluster_wn));
                wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).sInMoRobustness_wn)));
                wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).rInMoRobustness_wn)));
                wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).sOutMoRobustness_wn)));
                wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).rOutMoRobustness_wn)));
                
                data.add(wholenetwork);
                // A one-row model whose ten columns match the ten header titles and the ten tool
                // tips set below.
                PnlModuleVisualizeNew.Tablewholenetwork.setModel(new javax.swing.table.DefaultTableModel(data,titleofwholenetwork));
		PnlModuleVisualizeNew.Tablewholenetwork.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                PnlModuleVisualizeNew.Tablewholenetwork.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 13));  
                 
                // Thirteen columns to match the thirteen values per row in Moduledata and the
                // thirteen entries in tt; column 0's header object is drawn by HeaderRenderer.
                Object[] columnNames = { Status.INDETERMINATE, "Module ID","#Nodes","#Edges","In-Rob(s)","In-Rob(r)","Out-Rob(s)","Out-Rob(r)", "Degree","Closeness", "Betweenness","Stress", "Eigenvector"};
                int row =0;
                // The row count comes from NumOfCluster_wn, so modulelist_wn must hold at least
                // that many entries or the loop runs past its end.
                row = MyRBN.networkresultlist.get(MyRBN.currentindexnw).NumOfCluster_wn;
                Object[][] Moduledata = new Object[row][13];
                for(int k=0;k<row;k++){                
                    // Every module starts selected in the check box column.
                    Moduledata[k][0]= true;
                    Moduledata[k][1]= MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).ClusterID;                    
                    System.out.print("module:" +MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).ClusterID);
                    Moduledata[k][2]= MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).NumberofNodes;
                    Moduledata[k][3]= MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).NumberofInteractions;
                    Moduledata[k][4]= df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).sInModuleRobustness);
                    Moduledata[k][5]= df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).rInModuleRobustness);
                    Moduledata[k][6]= df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).sOutModuleRobustness);
                    Moduledata[k][7]= df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).rOutModuleRobustness);
                    Moduledata[k][8]= df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).degree);
                    Moduledata[k][9]= df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).closeness);
                    Moduledata[k][10]= df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).betweeness);
                    Moduledata[k][11]= df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).stress);
                    Moduledata[k][12]= df.format(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).Eigenvector);
                  
                }                                         
                // getColumnClass takes the class of the value in row 0, so column 0 (Boolean) is
                // drawn as check boxes and the others use the classes of their stored values.
                DefaultTableModel dtm = new DefaultTableModel(Moduledata, columnNames){                                       
                    @Override
                    public Class getColumnClass(int col) {
                    return getValueAt(0,col).getClass();
                    }
                    @Override
                    public boolean isCellEditable(int rowIndex, int colIndex) {
                         // Only the selection column can be edited; every metric cell is
                         // read-only.
                         return (colIndex==0);
                   
                    }
                                       
                    
                };
                                     
                PnlModuleVisualizeNew.TableModule.setModel(dtm);
                // The handler is attached as a listener on this new model, so changes in the check
                // box column reach it.
                HeaderCheckBoxHandler lsl = new HeaderCheckBoxHandler(PnlModuleVisualizeNew.TableModule);
                dtm.addTableModelListener(lsl);                             
                HeaderRenderer r = new HeaderRenderer(PnlModuleVisualizeNew.TableModule.getTableHeader(), 0);
                PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(0).setHeaderRenderer(r);  
                TableCellRenderer leftAlign = new LeftAlignHeaderRenderer();
                PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(1).setHeaderRenderer(leftAlign);
                PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(2).setHeaderRenderer(leftAlign);
		// Fixing the column order keeps view index c equal to model index c, which the tool-tip
		// loop below relies on when it pairs columns with tt[c].
		PnlModuleVisualizeNew.TableModule.getTableHeader().setReorderingAllowed(false);	
                // Columns 4 to 12 hold formatted strings; the sorter compares them by the number
                // they show, so "9" sorts before "10".
                PnlModuleVisualizeNew.TableModule.setAutoCreateRowSorter(true);   
                // df.parse returns a Long for text without a fraction, such as "1", and a Double
                // for text like "0.5"; doubleValue handles both before comparing.
                for (int c = 4; c < 13; c++) {
                    ((TableRowSorter) PnlModuleVisualizeNew.TableModule.getRowSorter()).setComparator(c, Comparator.comparingDouble(s -> df.parse((String) s, new ParsePosition(0)).doubleValue()));
                }
                // Cell text in columns 1 to 3 is left-aligned, matching the left-aligned headers
                // set above.
                javax.swing.table.DefaultTableCellRenderer leftRenderer = new javax.swing.table.DefaultTableCellRenderer();
                leftRenderer.setHorizontalAlignment(javax.swing.JLabel.LEFT);
                PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(1).setCellRenderer(leftRenderer);
                PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(2).setCellRenderer(leftRenderer);
                PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(3).setCellRenderer(leftRenderer);
                PnlModuleVisualizeNew.TableModule.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 13));
                 
                // Tool tips go to view columns in order, so tt[c] must describe column c of
                // columnNames.
                JTableHeader header = PnlModuleVisualizeNew.TableModule.getTableHeader();
                ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
                String[] tt =new String[13];
                tt[0]="Select all modules";
                tt[1]="Module ID";
                tt[2]="Number of Nodes";
                tt[3]="Number of Edges";
                tt[4]="In-Module Robustness against Mutation";
                tt[5]="In-Module Robustness against Update-Rule Mutation";
                tt[6]="Out-Module Robustness against Mutation";
                tt[7]="Out-Module Robustness against Update-Rule Mutation";
                tt[8]="Degree Centrality";
                tt[9]="Closeness Centrality";
                tt[10]="Betweenness Centrality";
                tt[11]="Stress Centrality";
                tt[12]="Eigenvector Centrality";
                
                for (int c=0; c< PnlModuleVisualizeNew.TableModule.getColumnCount(); c++){                    
                    TableColumn col = PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(c);                    
                    tips.setToolTip(col, tt[c]);
                }                               
                 // Earlier ColumnHeaderToolTips listeners are removed first, so repeated runs
                 // leave only one tip listener on the header.
                 for (java.awt.event.MouseMotionListener l : header.getMouseMotionListeners()) if (l instanceof ColumnHeaderToolTips) header.removeMouseMotionListener(l);
                 header.addMouseMotionListener(tips);
                 
                 // The same tip setup for the whole-network table, with ten tips for its ten
                 // columns.
                 JTableHeader headerwn = PnlModuleVisualizeNew.Tablewholenetwork.getTableHeader();
                 ColumnHeaderToolTips tipswn = new ColumnHeaderToolTips();
                 String[] ttwn =new String[10];
                 ttwn[0]="Number of Nodes";
                 ttwn[1]="Number of Edges";
                 ttwn[2]="Robustness against Mutation";
                 ttwn[3]="Robustness against Update-Rule Mutation";
                 ttwn[4]="Modularity value";
                 ttwn[5]="Number of Modules";
                 ttwn[6]="In-Module Robustness against Mutation";
                 ttwn[7]="In-Module Robustness against Update-Rule Mutation";
                 ttwn[8]="Out-Module Robustness against Mutation";
                 ttwn[9]="Out-Module Robustness against Update-Rule Mutation";
                                
                for (int c=0; c< PnlModuleVisualizeNew.Tablewholenetwork.getColumnCount(); c++){                    
                    TableColumn col = PnlModuleVisualizeNew.Tablewholenetwork.getColumnModel().getColumn(c);                    
                    tipswn.setToolTip(col, ttwn[c]);
                }                               
                 // As above, any older ColumnHeaderToolTips listener on this header is removed
                 // before the new one is added.
                 for (java.awt.event.MouseMotionListener l : headerwn.getMouseMotionListeners()) if (l instanceof ColumnHeaderToolTips) headerwn.removeMouseMotionListener(l);
                 headerwn.addMouseMotionListener(tipswn);
                
                // Re-enabled only after both tables are built; an exception before this point is
                // handled in the catch block.
                btnexecute.setEnabled(true);     
                // This status is replaced by "Simulation succeeded" at the end of the same run.
                jLabelinformation.setText("Simulation running"); 
                
                //set slider
                PnlModuleVisualizeNew.jSliderAppratio.setMaximum(100);
                // Each slider is reset to the range 0 to 100 at 50. createStandardLabels(50)
                // starts at the minimum, so the labels read 0, 50 and 100.
                PnlModuleVisualizeNew.jSliderAppratio.setMinimum(0);
                PnlModuleVisualizeNew.jSliderAppratio.setValue(50);
                PnlModuleVisualizeNew.jSliderAppratio.setOrientation(JSlider.HORIZONTAL);
                PnlModuleVisualizeNew.jSliderAppratio.setMajorTickSpacing(50);
                PnlModuleVisualizeNew.jSliderAppratio.setMinorTickSpacing(10);
                PnlModuleVisualizeNew.jSliderAppratio.setPaintLabels(true);
                Hashtable ht = PnlModuleVisualizeNew.jSliderAppratio.createStandardLabels(50);
                PnlModuleVisualizeNew.jSliderAppratio.setLabelTable(ht);

                // Same reset for the edge-width slider.
                PnlModuleVisualizeNew.jSlideredgewidth.setMaximum(100);
                PnlModuleVisualizeNew.jSlideredgewidth.setMinimum(0);
                PnlModuleVisualizeNew.jSlideredgewidth.setValue(50);
                PnlModuleVisualizeNew.jSlideredgewidth.setOrientation(JSlider.HORIZONTAL);
                PnlModuleVisualizeNew.jSlideredgewidth.setMajorTickSpacing(50);
                PnlModuleVisualizeNew.jSlideredgewidth.setMinorTickSpacing(10);
                PnlModuleVisualizeNew.jSlideredgewidth.setPaintLabels(true);
                Hashtable ht1 = PnlModuleVisualizeNew.jSlideredgewidth.createStandardLabels(50);
                PnlModuleVisualizeNew.jSlideredgewidth.setLabelTable(ht1);

                // Same reset for the node-size slider.
                PnlModuleVisualizeNew.jSlidernodesize.setMaximum(100);
                PnlModuleVisualizeNew.jSlidernodesize.setMinimum(0);
                PnlModuleVisualizeNew.jSlidernodesize.setValue(50);
                PnlModuleVisualizeNew.jSlidernodesize.setOrientation(JSlider.HORIZONTAL);
                PnlModuleVisualizeNew.jSlidernodesize.setMajorTickSpacing(50);
                PnlModuleVisualizeNew.jSlidernodesize.setMinorTickSpacing(10);
                PnlModuleVisualizeNew.jSlidernodesize.setPaintLabels(true);
                Hashtable ht2 = PnlModuleVisualizeNew.jSlidernodesize.createStandardLabels(50);
                PnlModuleVisualizeNew.jSlidernodesize.setLabelTable(ht2);                          
                
                // The visualisation, export and module-selection buttons are enabled only after a
                // run reaches this point.
                PnlModuleVisualizeNew.btnVisualize.setEnabled(true);
                PnlModuleVisualizeNew.jButtonexport.setEnabled(true);
                GeneOntologyAnalysis.btnselectionmodule.setEnabled(true);
                jLabelinformation.setText("Simulation succeeded");
            }
            catch (Exception e) 
            {
                   // Catches any Exception from the stages, including InterruptedException from
                   // the pauses, and reports it without rethrowing.
                   System.out.println(e.getMessage());
                   e.printStackTrace();
                   JOptionPane.showMessageDialog(parent,"Error occuring when robustness and modularity analysis: "+e.getMessage());
                   jLabelinformation.setText("Simulation failed");
                   btnexecute.setEnabled(true);
            }	         
            // Reached after success or after a caught failure, but not after the early return for
            // a missing network.
            enddingtime = System.currentTimeMillis();
            totaltime = (enddingtime -startingtime)/(float)1000;
            // The cast drops the fraction: 12.9 seconds shows as "Running time is 12 seconds".
            lblestimatetime.setText("Running time is " +(long)totaltime + " seconds");
    }
          		
       /**
        * Computes centrality measures at module level. It copies the current lists, makes a module
        * network the working network and reads it into the shared structures. It then runs degree,
        * distance, closeness, betweenness, stress and eigenvector passes, restoring the lists and
        * network in finally. Module IDs are then put back on the reloaded nodes by name.
        */
       private void MeasureCentrality()
       {         
         // Copy() is called for each element so the saved state does not share objects with lists
         // the passes rebuild.
         originalIna=new ArrayList<Interaction>();
         for(int i=0;i<MyRBN.rndina.size();i++)
         {
           originalIna.add(MyRBN.rndina.get(i).Copy());
         }
         originalNode =new ArrayList<Node>();
         for(int i=0;i<MyRBN.nodes.size();i++)
         {
             originalNode.add(MyRBN.nodes.get(i).Copy());
         }
         // The original network is kept in Main.oldNetwork so the finally block can point
         // workingNetwork back at it.
         Main.oldNetwork = Main.workingNetwork;         
         // From here on, Main.workingNetwork is the module network that
         // CreateAbsoluteNetworktoMeasureCentrality registered.
         Main.workingNetwork=CreateAbsoluteNetworktoMeasureCentrality();
         try {
         System.out.println("Create networkmeasurecentrality successfully");
	 // Loads the module network's nodes and interactions into the shared structures the passes
	 // read.
	 Main.ValidNetwork = Common.readCurrentNetworkInfoRealNetwork();
          System.out.println("Read networkmeasurecentrality successfully");
		
            // Rebuilds the node ID index for the module network; the matrices below are sized by
            // Common.nodeIDsArr.
            UNetwork.init_nodeIDsArr();

            // Created only to pass to calDistanceMatrix, which does not use it.
            MyRBN myrbn1 = new MyRBN();
            // Clearing the matrices makes the null check below true, so the distance matrix is
            // always rebuilt for the module network.
            dMatrix =null;
	    adjMatrix = null;
	    paths =null;
	    numSPArr =null;
	    diameter =0;
	    System.gc();
            // Degree reads Common.out and Common.in as they stand at this point; init() rebuilds
            // Common.out only afterwards.
            calDegree();
            // init() rebuilds Common.out from the module network's interactions for later passes.
            init();
            if(dMatrix ==null){
                calDistanceMatrix(myrbn1);
            }     
            System.out.println("before closeness");
            // Closeness uses dMatrix, so it must follow calDistanceMatrix.
            calCloseness();
            System.out.println("before betweenness");
            // Betweenness and stress walk Common.neigbor directly and do not use the distance
            // matrix.
            calShortestPathBetweeness();
            System.out.println("before pathstress");
            calShortestPathStress();//shortest path
            System.out.println("before eigenvector");
            // Runs last, after adjMatrix has become the distance matrix; entries equal to 1 there
            // are still the direct edges.
            calEigenVector(); 
         } finally {
            // Runs even if a pass throws, so MyRBN.rndina and MyRBN.nodes always get fresh copies
            // of the saved originals.
            MyRBN.rndina =  new ArrayList<Interaction>();
            for(int i=0;i<originalIna.size();i++)
            {
                MyRBN.rndina.add(originalIna.get(i).Copy());
            }
            MyRBN.nodes = new ArrayList<Node>();
            for(int i=0;i<originalNode.size();i++)
            {
               MyRBN.nodes.add(originalNode.get(i).Copy());
            }
        // The temporary module network is destroyed after every pass has used it, or after a
        // pass failed. workingNetwork then points back at the saved network, which is made
        // current again.
        adapter.getCyNetworkManager().destroyNetwork(Main.workingNetwork);           
        Main.workingNetwork = Main.oldNetwork;
        // The restored network is also made current in Cytoscape, so views and listeners see it
        // again.
        adapter.getCyApplicationManager().setCurrentNetwork(Main.workingNetwork);
         }
        //remember the cluster ID of each node by name
        Map<String, Integer> nameToCluster = new HashMap<String, Integer>();
        // Records each node's module ID by NodeID before reloading the network info, which
        // rebuilds MyRBN.nodes.
        for(int y=0; y < MyRBN.nodes.size(); y++){
            nameToCluster.put(MyRBN.nodes.get(y).NodeID,MyRBN.nodes.get(y).ClusterID);
            }
	//network info            
        Common.readCurrentNetworkInfoRealNetwork();
        //assign again cluster ID back to original net
        for(int y=0; y < MyRBN.nodes.size(); y++){
           // Each reloaded node gets back the module ID recorded for its NodeID.
           MyRBN.nodes.get(y).ClusterID =nameToCluster.get(MyRBN.nodes.get(y).NodeID); 
        }
        System.out.println("calculate centrality successfully");
       }
       
       private void calInformation(){
        int n=Common.nodeIDsArr.size();        
        double[][] AValues = new double [n][n];
        for(int i=0; i<n; i++){
            for(int j=0;j<n; j++){
                if(adjMatrix[i][j] ==1)
                    AValues[i][j]= adjMatrix[i][j];
                else
                    AValues[i][j]= 0;
            }
        }
        List<CyNode> nl = Main.workingNetwork.getNodeList();
        for(int i=0; i<nl.size(); i++){            
            Integer deg = Main.workingNetwork.getRow(nl.get(i)).get("Degree",Integer.class);
            if(deg !=null)
                AValues[i][i]= deg - AValues[i][i] +1;
        }
        for(int i=0; i<n;i++){
            for(int j=0; j<n;j++){
                if(i!=j)
                    AValues[i][j]=0- AValues[i][j] +1;
            }
        }
        Matrix B = new Matrix(AValues,n,n);
        Matrix B_Inv = B.inverse();
        double[] IC = new double[n];
        DecimalFormat df = new DecimalFormat("0.00000000");
        for(int i=0; i<n; i++){            
            double temp=(n * B_Inv.get(i,i)+ B_Inv.trace()-(float)2/n);
            IC[i] = 1/temp;            
            for(int k=0;k<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); k++){
                String nodename =Common.indexIDs.get(Common.nodeIDsArr.get(i));
                if(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).Name.compareToIgnoreCase(nodename)==0){
                    MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).Information = roundFloat(IC[i],df);                                    
                    break;
                }
            }
        }
     }
        
     /**
      * Eigenvector centrality by power iteration. It starts from a vector of ones and multiplies
      * by the 0/1 adjacency matrix, A[i][j] = 1 for an edge i to j, rescaling to unit Euclidean
      * length each round. It stops when the norm changes by less than the threshold in relative
      * percent. Each component is rounded to 8 decimals and stored in the module entry whose Name
      * matches the node name, ignoring case.
      */
     private void calEigenVector()
       {
           int n=Common.nodeIDsArr.size();        
           double[][] AValues = new double [n][n];
            for(int i=0; i<n; i++){
                for(int j=0;j<n; j++){
                    // adjMatrix holds distances by now; a value of exactly 1 marks a direct edge,
                    // and 0 on the diagonal or longer distances become 0.
                    if(adjMatrix[i][j] ==1)
                        AValues[i][j]= adjMatrix[i][j];
                    else
                        AValues[i][j]= 0;
                }
            }
            Matrix A = new Matrix(AValues,n,n);
            // Start threshold is 1e-16 percent, so convergence is tested almost at full double
            // precision.
            double threshHold = Math.pow(10,-16);
            Matrix vP = new Matrix(n,1,1.0);
            Matrix vNew = A.times(vP);
            double lamdaOld = getNormalizeScalar(vNew);
            // The first product is normalised before the loop so lamdaOld holds the norm of A
            // times the ones vector.
            vNew.timesEquals(1/lamdaOld); 
            int currentIter=0;
            int MAX_ITERATION = 100; 
            // power iteration; the threshold is relaxed after every MAX_ITERATION rounds
            while (true) {                
                vNew = A.times(vNew);
                double lamdaNew = getNormalizeScalar(vNew);
                vNew.timesEquals(1/lamdaNew);
                // Relative change in percent: norms of 2.0 and then 2.0000001 give about 5e-6, far
                // above the 1e-16 start threshold.
                double E = Math.abs((lamdaNew-lamdaOld)/lamdaNew)*100;
                // On convergence, values are written from the latest normalised vector and the
                // loop ends.
                if (E < threshHold){
                    System.out.println("Power iteration: " +lamdaOld+"/"+ lamdaNew+"-"+ E+"/"+ threshHold);
                    DecimalFormat df = new DecimalFormat("0.00000000");
                    // Nodes with no module entry of the same name get no value; the first matching
                    // entry wins.
                    for(int i=0; i<Common.nodeIDsArr.size(); i++){
                        for(int k=0;k<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); k++){
                            String nodename =Common.indexIDs.get(Common.nodeIDsArr.get(i));
                            if(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).Name.compareToIgnoreCase(nodename)==0){
                                double value = vNew.get(i,0);
                                MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).Eigenvector = roundFloat(value,df);
                                break;
                            }
                        }
                    }
                    break;
                }                              
                // The threshold grows tenfold after every 101 rounds without convergence: 1e-16,
                // then 1e-15 after round 101, 1e-14 after round 202, and so on, so the loop always
                // ends.
                if (++currentIter > MAX_ITERATION) {
                    threshHold *= 10;
                    currentIter=0;
                }
                 // The new norm becomes the comparison base for the next round.
                 lamdaOld = lamdaNew;                           
             }
        }  
        /**
         * Euclidean length of a one-column matrix; (3, 4) gives 5. A zero vector gives 1, so
         * dividing by it keeps the vector zero: on a module graph without a directed cycle the
         * product vanishes, the estimate settles at 1 and every eigenvector value ends as 0.
         */
        private double getNormalizeScalar(Matrix v)
        {
          double norm_sq = 0;
          int n = v.getRowDimension();
          for (int i=0; i<n; i++)
                    norm_sq+=v.get(i,0)*v.get(i,0);
          norm_sq = Math.sqrt(norm_sq);     
          // Returning 1 for a zero vector avoids dividing by zero in timesEquals.
          return norm_sq==0?1:norm_sq;
        }
        
        /**
         * Shortest-path betweenness, Brandes style, on an unweighted graph given by
         * Common.neigbor. For each source, a BFS counts shortest paths to every node and records
         * its predecessors. Nodes are then popped in reverse BFS order to add up each node's
         * dependency. For a chain a→b→c, source a gives b a value of 1; sources b and c add
         * nothing to b, so b ends with 1 and a and c with 0.
         */
        private void calShortestPathBetweeness()
        {
             spbArr = new float[Common.nodeIDsArr.size()];
              for(int i=0 ;i<spbArr.length;i++)
              {
                 spbArr[i] = 0;
              }		
              // Each node in turn is the source, so the total work is one BFS per node.
              for(int s =0;s<Common.nodeIDsArr.size();s++)
              {                                
                 // The stack receives nodes in BFS order, so popping yields them by non-increasing
                 // distance, as the accumulation step needs.
                 Stack<Integer> S  = new Stack<Integer>();    
                 java.util.Hashtable<Integer,ArrayList<Integer>> P = new java.util.Hashtable<Integer,ArrayList<Integer>>();
                 // oNumSP[v] is the number of shortest paths from s to v; it starts at 0 except 1
                 // for s.
                 int[] oNumSP = new int[Common.nodeIDsArr.size()];//the number of shortest paths				
                 float[] oRateNumSP = new float[Common.nodeIDsArr.size()];
                 // -1 marks a node not yet reached from s.
                 int[] d = new int[Common.nodeIDsArr.size()];//shortest distance from s to v																																												
                                             
                 for(int k=0;k<Common.nodeIDsArr.size();k++)
                 {
                      oNumSP[k] =0;
                      oRateNumSP[k] = 0;
                      d[k] = -1;
                      P.put(k,new ArrayList<Integer>());
                 }		
                        
                 oNumSP[s] = 1;
                 d[s] = 0;
                 Queue<Integer> Q = new LinkedList<Integer>();
                 Q.add(s);
                        
                 while(!Q.isEmpty())//BFS
                 {
                    Integer v = Q.remove();
                    S.push(v);
                    // Neighbours are looked up by node name, through the index-to-ID and
                    // ID-to-name tables; a node without an entry has no outgoing steps.
                    java.util.ArrayList<String> neighbors = Common.neigbor.get(Common.indexIDs.get(Common.nodeIDsArr.get(v)));
                    if(neighbors!=null)
                    {
            		for (String wID : neighbors)
            		{
            			Long ID = Common.stringIDs.get(wID);
            			// indexOf is a linear search, so each neighbour lookup costs time in
            			// proportion to the node count.
            			int w = Common.nodeIDsArr.indexOf(ID);
            			// The first visit fixes w's distance one step beyond v; later visits at
            			// the same depth only add paths.
            			if(d[w]<0)
                                {
                                   Q.add(w);
                                   d[w] = d[v]+1;
                                }
                                // w gains v's path count only when v is one step closer to s;
                                // edges between nodes at the same depth add nothing.
                                if(d[w]==d[v]+1)
                                {
                                   oNumSP[w] += oNumSP[v];
                                   P.get(w).add(v);
                                }
                            }
                    }
                 }			
                 while(!S.isEmpty())
                 {
                    int w = S.pop();
                    for (Integer vI : P.get(w))
                    {
                        int v = vI;
                        // Dependency rule: with two shortest paths to w, one of them through v, v
                        // gets half of (1 plus w's dependency).
                        oRateNumSP[v] += ((float)oNumSP[v]/oNumSP[w])*(1+oRateNumSP[w]);
                    }
                    // The source gets no credit for paths that start at it.
                    if(w!=s)
                    {
                        spbArr[w] = spbArr[w] + oRateNumSP[w]  ;
                    }
                 }
                                			
              }
              DecimalFormat df = new DecimalFormat("0.00000000");
              // Writes each value, rounded to 8 decimals, into the first module entry whose Name
              // equals the node name ignoring case; nodes without such an entry are skipped.
              for(int i=0; i<Common.nodeIDsArr.size();i++){
                     for(int k=0; k<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); k++){
                          String nodename =Common.indexIDs.get(Common.nodeIDsArr.get(i));
                          if(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).Name.compareToIgnoreCase(nodename)==0){
                          MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).betweeness = roundFloat(spbArr[i],df);
                          break;
                    } 
              }         
        } 
     }   
        /**
         * Stress centrality uses the same BFS as betweenness but counts paths instead of
         * fractions. The dependency adds 1 plus w's dependency without the path-count ratio, and
         * each node gets its path count times its dependency. For a diamond s→a→t and s→b→t from
         * source s, t has 2 paths and gets 0, while a and b each get 1.
         */
        private void calShortestPathStress()
        {
          int[] spStressArr = new int[Common.nodeIDsArr.size()];//shortest path stress
          for(int i=0 ;i<spStressArr.length;i++)
          {
             spStressArr[i] = 0;
          }

          // One BFS per source, exactly as in calShortestPathBetweeness.
          for(int s=0;s<Common.nodeIDsArr.size();s++)
          {	
             Stack<Integer> S  = new Stack<Integer>();
             java.util.Hashtable<Integer,ArrayList<Integer>> P = new java.util.Hashtable<Integer,ArrayList<Integer>>();


             int[] oNumSP = new int[Common.nodeIDsArr.size()];		
             float[] oRateNumSP = new float[Common.nodeIDsArr.size()];


             int[] d = new int[Common.nodeIDsArr.size()];																




             for(int k=0;k<Common.nodeIDsArr.size();k++)
             {
                 oNumSP[k] =0;
                 oRateNumSP[k] = 0;
                 d[k] = -1;
                 P.put(k,new ArrayList<Integer>());
             }		

             oNumSP[s] = 1;
             d[s] = 0;

                 
             Queue<Integer> Q = new LinkedList<Integer>();
             Q.add(s);
                 
             while(!Q.isEmpty())
             {
                  Integer v = Q.remove();
                  S.push(v);
                  java.util.ArrayList<String> neighbors = Common.neigbor.get(Common.indexIDs.get(Common.nodeIDsArr.get(v)));
                  if(neighbors!=null)
                  {
        	       for (String wID : neighbors) 
        	       {
        		    Long ID = Common.stringIDs.get(wID);
        		    int w = Common.nodeIDsArr.indexOf(ID);
        			if(d[w]<0)
        	                {
        	                   Q.add(w);
        	                   d[w] = d[v]+1;
        	                }
        	                if(d[w]==d[v]+1)
        	                {
        	                   oNumSP[w] += oNumSP[v];
        	                   P.get(w).add(v);
        	                }
        		    }
                  }
             }
			
             while(!S.isEmpty())
             {
                 int w = S.pop();
                 for (Integer vI : P.get(w)) 
                 {
                      int v = vI;
                      // Unlike betweenness there is no path-count ratio, so each predecessor adds
                      // 1 plus w's dependency.
                      oRateNumSP[v] += (1+oRateNumSP[w]);
                 }
                 if(w!=s)
                 {
                     // The float product is truncated by the int cast; for example, 2 paths times
                     // 1.5 adds 3.
                     spStressArr[w] = (int) (spStressArr[w] +( oNumSP[w] * oRateNumSP[w]));
                 }
             }
			
          }		
          // Stress is stored unrounded, as an int, in the first module entry whose Name matches
          // the node name ignoring case.
          for(int i=0; i<Common.nodeIDsArr.size();i++){
                    for(int k=0; k<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); k++){
                         String nodename =Common.indexIDs.get(Common.nodeIDsArr.get(i));
                         if(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).Name.compareToIgnoreCase(nodename)==0){
                         MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).stress = spStressArr[i];
                         break;
                    } 
             }         
          } 
       }   
        /**
         * Closeness is 1 over the row sum of the distance matrix, rounded to 8 decimals. Each
         * unreachable pair adds NumNode to the sum, which lowers closeness. For a star with three
         * leaves, the centre gets 1/3 = 0.33333333 and each leaf gets 1/(1+2+2) = 0.2. A lone
         * module (sum 0) gets 0.
         */
        private void calCloseness() 
        {
              DecimalFormat df = new DecimalFormat("0.00000000");
              for(int i=0;i<Common.nodeIDsArr.size();i++)
              {
                  // The sum includes the diagonal 0 and adds NumNode for every unreachable target,
                  // as calAdjMatrix seeds them.
                  int sum = 0;
                  for(int j=0;j<Common.nodeIDsArr.size();j++){
                        sum+=dMatrix[i][j];
                  }
                  // Only the first module entry whose Name matches the node name ignoring case
                  // receives the value.
                  for(int k=0; k<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); k++){
                    String nodename =Common.indexIDs.get(Common.nodeIDsArr.get(i));
                    if(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).Name.compareToIgnoreCase(nodename)==0){
                        MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).closeness = sum==0?0:roundFloat((float)1/sum,df);
                        break;
                    } 
                  }              
               }                    
        }
        
        /**
         * Rounds by formatting, with '.' as the decimal separator whatever the default locale, and
         * parsing the text back. With "0.00000000", 0.123456789 becomes
         * "0.12345679" and then the double 0.12345679. DecimalFormat rounds half-even by default.
         */
        private double roundFloat(double f,DecimalFormat df)
        {
          // The root-locale symbols are set on the caller's formatter, so that formatter keeps '.'
          // as separator for its later uses as well.
          df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
          String strF = df.format(f);
           return Double.valueOf(strF);
         
        }
        
        /**
         * Builds the adjacency matrix, then runs Floyd-Warshall on it in place, with NumNode
         * standing for "no path" because a real shortest path has at most NumNode-1 steps. For
         * a→b→c with 3 nodes, a to c starts at 3 and, with k = b, drops to 1+1 = 2, giving
         * next[a][c] = {b}. The result becomes dMatrix, and the largest entry becomes diameter.
         */
        private void calDistanceMatrix(MyRBN myrbn)
        {

             // Also resets next and re-sorts MyRBN.rndina by NodeSrc.
             calAdjMatrix();
             // The matrices have one row and column per entry of Common.nodeIDsArr, and index
             // positions follow that list.
             int numNode = Common.nodeIDsArr.size();
             System.out.println("NumNode:" + numNode);
                                                        		
             // Floyd-Warshall, keeping every intermediate node of equally short paths in next
             for(int k=0;k<numNode;k++)
             {
            	// Prints each outer index to standard output as a progress trace.
            	System.out.print("k:" + k);   
             	for(int i=0;i<numNode;i++)
            	{
            		for(int j=0;j<numNode;j++)
            		{
            			// A strictly shorter route through k replaces the distance and resets the
            			// intermediates to just k.
            			if(adjMatrix[i][k]+adjMatrix[k][j]<adjMatrix[i][j])
            		    {
            				adjMatrix[i][j] = adjMatrix[i][k]+adjMatrix[k][j];
            				next[i][j].clear();
            				next[i][j].add(k);
            		    }
            			else
            			{
            				// An equally short route through k adds k as another intermediate,
            				// unless k is an endpoint or is already listed.
            				if (adjMatrix[i][k]+adjMatrix[k][j] == adjMatrix[i][j]&& k!=j && k!=i) {
            					if (!next[i][j].contains(k))
									next[i][j].add(k);
							}
            			}
	            	}
	            }
              }
        diameter =0;
        // dMatrix and adjMatrix now refer to the same array, so changing one changes the other.
        dMatrix = adjMatrix;
	for(int i=0;i<numNode;i++)
	{			
	   for (int j=0;j<numNode;j++)
	   {
		// With any unreachable pair this ends at NumNode; with 3 nodes on a chain a→b→c, a to c
		// gives 2 unless some pair is unreachable.
		if(diameter<adjMatrix[i][j])
	        {
			 diameter = adjMatrix[i][j];
		}
	    }
	}		
    }
      /**
       * Builds the starting matrices: 0 on the diagonal, NumNode off it, and 1 for each
       * interaction from a node to a different node. Type 0 interactions also set the reverse
       * direction. next starts with an empty list per cell, and a direct edge gets the single
       * entry -1.
       */
      private void calAdjMatrix()
       { 
		int NumNode = Common.nodeIDsArr.size();
		adjMatrix = new int[NumNode][NumNode];
                // A new next array on every call, so intermediates from an earlier matrix never
                // carry over.
                next = new ArrayList[NumNode][NumNode];
		for(int i=0;i<NumNode;i++)
		{
			for(int j=0;j<NumNode;j++)
			{	
				if(i!=j)
				{
				   // NumNode exceeds every real shortest-path length, so it acts as infinity; two
				   // such values add to 2*NumNode, which still loses every comparison with a real
				   // path.
				   adjMatrix[i][j] = NumNode;
				}
				else
				{
				   adjMatrix[i][j] = 0;
				}
				next[i][j] = new ArrayList<Integer>();			
			}
		}	
		// With no interactions the matrix keeps only the diagonal and NumNode entries.
		if(MyRBN.nodes !=null & MyRBN.rndina !=null && !MyRBN.rndina.isEmpty())
                {
                        // Sorting by NodeSrc lets the binary search return every interaction whose
                        // source is the node being scanned.
                        Common.preprocessInteractionList(MyRBN.rndina,"NodeSrc");
		        Common.sortQuickInteractionListInAsc(MyRBN.rndina);
                        for (int n=0; n<NumNode; n++) 
			{               
                            // Converts the row index to a node name via the ID list and the
                            // ID-to-name table, since interactions store names.
                            String id = Common.indexIDs.get(Common.nodeIDsArr.get(n));
                            ArrayList<Integer> posarr1 = Common.searchUsingBinaryInteraction(id, MyRBN.rndina);
	                    							
	                    if(posarr1!=null &&posarr1.size()>0)
                            {
				  for(int i = 0 ; i<posarr1.size();i++)
			          {								
					  String destId = MyRBN.rndina.get(posarr1.get(i)).NodeDst;
					  // The target name goes through the name-to-ID table and then the ID list to
					  // become a column index.
					  int destIndex = Common.nodeIDsArr.indexOf(Common.stringIDs.get(destId));											
					  // Self-interactions are skipped so the diagonal stays 0.
					  if(n!=destIndex)
                                          {
					      adjMatrix[n][destIndex] = 1;
                                              next[n][destIndex].clear();// add for distance
                                              next[n][destIndex].add(-1);// add for distance								
					      // Interaction type 0 is treated as undirected, so the reverse cell is
					      // set too; types 1 and -1 set only source to target.
					      if(MyRBN.rndina.get(posarr1.get(i)).InteractionType== 0)//undirected
                                              {
					          adjMatrix[destIndex][n] = 1;
                                                  next[destIndex][n].clear();// add for distance
                                                  next[destIndex][n].add(-1);// add for distance
                                              }                                              
    				}									
			     }								
			}	
		  }                
                  
		}			
	}
        /**
         * Rebuilds Common.out, which maps each NodeID to the (target, type) pairs of its outgoing
         * interactions; nodes without outgoing interactions get no entry.
         */
        private void init()
        {
         
            // Nothing is rebuilt when the node or interaction list is null or the interaction list
            // is empty, and Common.out then keeps its previous contents.
            if(MyRBN.nodes !=null & MyRBN.rndina !=null && !MyRBN.rndina.isEmpty())
                {
                      //out list
                        Common.preprocessInteractionList(MyRBN.rndina,"NodeSrc");                      					 
          		// Sorted by NodeSrc so the binary search below finds all interactions that start
          		// at a node.
          		Common.sortQuickInteractionListInAsc(MyRBN.rndina);
          		Common.out =new Hashtable<>();
                        for(int n=0;n<MyRBN.nodes.size();n++){                    	          
				ArrayList<Integer> posarr1=Common.searchUsingBinaryInteraction(MyRBN.nodes.get(n).NodeID,MyRBN.rndina);             	
				if(posarr1!=null&&posarr1.size()>0){
                                    ArrayList<NodeInteraction> ni=new ArrayList<NodeInteraction>();
                                    for(int i=0;i<posarr1.size();i++){  									
                                       ni.add(new NodeInteraction(MyRBN.rndina.get(posarr1.get(i)).NodeDst,MyRBN.rndina.get(posarr1.get(i)).InteractionType));
                                    }
                                    // put
        				Common.out.put(MyRBN.nodes.get(n).NodeID, ni);
        			}
        		}           
                }
        }
      
       
      /**
       * Writes Out-degree, In-degree and their sum as Degree into each node row of the current
       * working network. It also writes the sum into the first module entry with the same name,
       * ignoring case. A node with 2 outgoing and 1 incoming entry gets 3.
       */
      private void calDegree(){
            // The UNetwork result gates the whole pass; when it is false, no row or module entry
            // is touched.
            boolean loadDegreeSucc = UNetwork.calDegreeInfoForDirectedNetwork(true);
	
		// calculate Degree info for the network
                if(loadDegreeSucc){
			List<CyNode> nl = Main.workingNetwork.getNodeList();
			for(int n=0;n<nl.size();n++){
				// Rows are matched to Common.out and Common.in by the node's "name" value.
				String id = Main.workingNetwork.getRow(nl.get(n)).get("name", String.class);                                
                                int outDeg = 0;
				// A missing entry counts as 0 outgoing interactions.
				if(Common.out.get(id)!=null){
					outDeg = Common.out.get(id).size();                                        
				}	
			        int inDeg = 0;
				if(Common.in.get(id)!=null){
					inDeg = Common.in.get(id).size();
				}	
				int degree = 0;
				degree = outDeg+inDeg;                                
				// These columns must exist on the node table;
				// CreateAbsoluteNetworktoMeasureCentrality creates them on the module network.
				Main.workingNetwork.getRow(nl.get(n)).set("Out-degree", outDeg);
				Main.workingNetwork.getRow(nl.get(n)).set("In-degree", inDeg);
				Main.workingNetwork.getRow(nl.get(n)).set("Degree", degree);
                                for(int i=0;i<myrbn.MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size();i++){
                                    if(myrbn.MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).Name.compareToIgnoreCase(id)==0){
                                        myrbn.MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).degree =degree;
                                        break;
                                    }
                                }
		}
		
      }
      }
      /**
       * Builds and registers a network named "BriefModule_AbsoluteMode" with one node per module
       * entry, named "Module_" plus its ClusterID. For each pair of modules it counts interactions
       * of type 1 and -1 in both directions, using the nodes' ClusterID. Each count that clears
       * the threshold becomes a directed edge with its "interaction" value and a scaled Edge-Size.
       */
      private CyNetwork CreateAbsoluteNetworktoMeasureCentrality(){
          double percentview=1;
          double percentwidth=1;
          double percentsize=1;
          int averageedge =0;
          boolean inhibiting =true;
          boolean activating =true;
          // Stays 1, so in the threshold below it selects the last, that is the smallest, stored
          // count.
          percentview = 1;            
          // Above 1000 nodes, edge widths are scaled by 0.05 and node sizes by 0.15; otherwise
          // both stay unscaled.
          if(MyRBN.nodes.size()>1000) {
              percentwidth =0.05;
              percentsize =0.15;
          } 
          else{
              percentwidth =1;
              percentsize =1;
          }
          System.out.println("sep 1 in centrality");
          String networkName = "BriefModule_AbsoluteMode"; 
          double minedge =0;
          double maxedge =0;
          //Create a new empty network
          CyNetwork network = adapter.getCyNetworkFactory().createNetwork();
          //Set the network name
          network.getRow(network).set(CyNetwork.NAME,networkName);
          CyTable nodeTable = network.getDefaultNodeTable();
          // Each column is created only if absent, with immutable set to false.
          if(nodeTable.getColumn("Update-Rule") ==null){
            nodeTable.createColumn("Update-Rule",Integer.class,false);			
          }  
          // Add attributes
          if(nodeTable.getColumn("State") ==null){
            nodeTable.createColumn("State",Integer.class,false);			
          }
          if(nodeTable.getColumn("ClusterID") ==null){
            nodeTable.createColumn("ClusterID",Integer.class,false);			
          }
          if(nodeTable.getColumn("RatioSize") ==null){
            nodeTable.createColumn("RatioSize",Double.class,false);			
          }
          if(nodeTable.getColumn("Out-degree") ==null){
            nodeTable.createColumn("Out-degree",Integer.class,false);			
          }
          if(nodeTable.getColumn("In-degree") ==null){
            nodeTable.createColumn("In-degree",Integer.class,false);			
          }
          if(nodeTable.getColumn("Degree") ==null){
            nodeTable.createColumn("Degree",Integer.class,false);			
          }        
          System.out.println("sep 2 in centrality");
          //Add the nodes
          double minnode =0;
          double maxnode =0;
 
          if(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size() >0){
              minnode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(0).NumberofNodes;
              maxnode = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(0).NumberofNodes;
              for(int i=1;i<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size();i++){
                  if(minnode >MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes){
                      minnode =MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes;
                  }
                  if(maxnode <MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes){
                      maxnode =MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes;
                  }    
              }               
          }
          minnode =percentsize*minnode;
          maxnode =percentsize*maxnode;         
          // Maps each module node name to its CyNode so edges can be attached by name later.
          Map<String, CyNode> nameToCyNode = new HashMap<String, CyNode>();
          System.out.println("sep 3 in centrality"); 
          for (int row =0; row<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); row++){
            Boolean b=true;            
            if(b)
            {              
                CyNode node = network.addNode();                				
                String ModuleNameID= "Module_"+MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(row).ClusterID;
                network.getRow(node).set(CyNetwork.NAME, ModuleNameID); 
                network.getRow(node).set("Update-Rule", 0);
                network.getRow(node).set("State", 0);
                network.getRow(node).set("ClusterID", MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(row).ClusterID);                
                // Takes the node count from the first module entry with the same ClusterID, which
                // for distinct IDs is the row itself.
                double nonode=0;
                for(int i=0;i<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size();i++){
                    if(MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).ClusterID== MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(row).ClusterID){
                        nonode =MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(i).NumberofNodes;
                        break;
                    }
                }
                // For example, a 40-node module in a network of more than 1000 nodes gets
                // RatioSize 40 × 0.15 = 6.0.
                nonode =percentsize*nonode;
                network.getRow(node).set("RatioSize", nonode);
                 //map name to CyNode in order to use later
                nameToCyNode.put(ModuleNameID, node);                
            } 
          }
          System.out.println("sep 4 in centrality"); 
          // m modules give m(m-1)/2 pairs with up to four counts each, at most 2m(m-1) entries,
          // which fits in 4m².
          int edgearr[] = new int[4*MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size()*MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size()];
          int numberofedge=0;
          // The first pass only collects nonzero counts to find the threshold; no edges are
          // created here.
          for (int row =0; row<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size()-1; row++){
            Boolean b=true;            
            if(b)
            {
                Integer m1 =0;
                m1 =MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(row).ClusterID;
                for(int nextrow =row+1; nextrow <MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size();nextrow++){
                    Boolean b1 =true;
                    if(b1){                                            
                        Integer m2 =0;
                        m2 = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(nextrow).ClusterID;
                        int c1 =0;
                        int c2 =0;
                        int c3 =0;
                        int c4=0;
                        // Each interaction is mapped to the ClusterID of its source and target via
                        // Common.searchUsingBinaryGENE over MyRBN.nodes; interactions whose type
                        // is neither 1 nor -1 are not counted.
                        for(int i=0;i<MyRBN.rndina.size();i++){
                            int p1 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeSrc,MyRBN.nodes);
                            int ClusterIDSrc1 =MyRBN.nodes.get(p1).ClusterID;
                            int p2 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeDst,MyRBN.nodes);
                            int ClusterDst1 =MyRBN.nodes.get(p2).ClusterID;
                            int type1 = MyRBN.rndina.get(i).InteractionType;
                            // c1 and c2 count activating and inhibiting interactions from m1 to
                            // m2; c3 and c4 count the reverse direction.
                            if(ClusterIDSrc1==m1&&ClusterDst1==m2){
                                if(type1==1){
                                    c1++;                                    
                                }
                                if(type1==-1){
                                    c2++;                                    
                                }
                            }
                            else{
                                if(ClusterIDSrc1==m2&&ClusterDst1==m1){
                                    if(type1==1){
                                        c3++;                                        
                                    }
                                    if(type1==-1){
                                        c4++;                                        
                                    }
                                }
                            }
                            
                        }
                        // Only nonzero counts are stored, so numberofedge is the number of
                        // module-level edges that can exist.
                        if(c1 >0){
                            edgearr[numberofedge]=c1;
                            numberofedge++;
                        }
                        if(c2>0){
                            edgearr[numberofedge]=c2;
                            numberofedge++;
                        }
                        if(c3>0){
                            edgearr[numberofedge]=c3;
                            numberofedge++;  
                        }
                        if(c4>0){
                            edgearr[numberofedge]=c4;
                            numberofedge++;
                        }
                        
                    }
                }
            }
          }
          System.out.println("sep 5 in centrality"); 
          //sort edge counts in descending order
          int temp;
          // Exchange sort into descending order; {3, 7, 1} becomes {7, 3, 1}.
          for(int q=0; q<numberofedge-1; q++){
             for(int p=q+1; p<numberofedge; p++)
             {
                 if(edgearr[q] < edgearr[p])
                 {
                     temp=edgearr[p];
                     edgearr[p]=edgearr[q];
                     edgearr[q]=temp;
                 }
             }
          }
          minedge =numberofedge>0?edgearr[numberofedge-1]:0;
          maxedge =edgearr[0];
          // With percentview at 1, the index is numberofedge-1, so averageedge is the smallest
          // nonzero count, for example 1 from {7, 3, 1}, and every nonzero count below passes the
          // threshold.
          percentview =percentview*numberofedge; averageedge =numberofedge>0?edgearr[(int)percentview-1]:0;
          minedge =percentwidth*minedge;
          maxedge =percentwidth*maxedge;         
          CyTable edgeTable = network.getDefaultEdgeTable();
          if(edgeTable.getColumn("Edge-Size") ==null){
            edgeTable.createColumn("Edge-Size",Double.class,false);			
          } 
          System.out.println("sep 6 in centrality");
          // The second pass recounts the same interactions and creates the edges; activating and
          // inhibiting are both true, so both types are counted.
          for (int row =0; row<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size()-1; row++){
            Boolean b=true;            
            if(b)
            {
                Integer module1 =0;
                module1 =MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(row).ClusterID;
                for(int nextrow=row+1; nextrow <MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size(); nextrow++){
                    Boolean c =true;
                    if(c){
                        Integer module2=0;
                        module2 =MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(nextrow).ClusterID;
                        double count1 =0;
                        double count2 =0;
                        double count3 =0;
                        double count4=0;
                        for(int i=0;i<MyRBN.rndina.size();i++){                            
                            int pos1 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeSrc,MyRBN.nodes);
                            int ClusterIDSrc =MyRBN.nodes.get(pos1).ClusterID;
                            int pos2 = Common.searchUsingBinaryGENE(MyRBN.rndina.get(i).NodeDst,MyRBN.nodes);
                            int ClusterDst =MyRBN.nodes.get(pos2).ClusterID;
                            int type = MyRBN.rndina.get(i).InteractionType;
                            if(ClusterIDSrc==module1&&ClusterDst==module2){
                                if(activating){
                                    if(type==1){
                                        count1++;                                    
                                    }
                                }
                                if(inhibiting){
                                    if(type==-1){
                                        count2++;                                    
                                    }
                                }
                            }
                            else{
                                if(ClusterIDSrc==module2&&ClusterDst==module1){
                                    if(activating){
                                        if(type==1){
                                            count3++;                                        
                                        }
                                    }
                                    if(inhibiting){
                                        if(type==-1){
                                            count4++;                                        
                                        }
                                    } 
                                }
                            }
                        }
                        // Activating interactions from module1 to module2 become one directed edge
                        // with interaction "1".
                        if((count1 >0)&&(count1 >=averageedge)){
                            //create edge module1->module2                            
                            String NodeName1="Module_"+module1;
                            String NodeName2="Module_"+module2;                           
                            CyEdge edge = network.addEdge(nameToCyNode.get(NodeName1),nameToCyNode.get(NodeName2),true);                           
                            network.getRow(edge).set("interaction", "1");
                            count1 = percentwidth*count1;
                            // Edge-Size is the count times percentwidth; 20 interactions in a
                            // network of more than 1000 nodes give 1.0.
                            network.getRow(edge).set("Edge-Size", count1);                            
                        }
                        // Inhibiting interactions from module1 to module2 become a separate edge
                        // with interaction "-1".
                        if ((count2 >0)&&(count2 >=averageedge)){
                            //create edge module1->module2
                            String NodeName1="Module_"+module1;
                            String NodeName2="Module_"+module2;
                            CyEdge edge =network.addEdge(nameToCyNode.get(NodeName1),nameToCyNode.get(NodeName2),true);                           
                            network.getRow(edge).set("interaction", "-1");
                            count2 = percentwidth*count2;
                            network.getRow(edge).set("Edge-Size", count2);                            
                         }
                        if((count3 >0)&&(count3 >=averageedge)){
                            //create edge from module2->module1
                            String NodeName1="Module_"+module1;
                            String NodeName2="Module_"+module2;
                            // Counts from module2 to module1 give edges in the reverse direction,
                            // so one pair can have up to four parallel edges.
                            CyEdge edge =network.addEdge(nameToCyNode.get(NodeName2),nameToCyNode.get(NodeName1),true);                          
                            network.getRow(edge).set("interaction", "1");
                            count3 = percentwidth*count3;
                            network.getRow(edge).set("Edge-Size", count3);                            
                        }
                        if((count4 >0)&&(count4 >=averageedge)){                            
                            String NodeName1="Module_"+module1;
                            String NodeName2="Module_"+module2;
                            CyEdge edge =network.addEdge(nameToCyNode.get(NodeName2),nameToCyNode.get(NodeName1),true);                           
                            network.getRow(edge).set("interaction", "-1");
                            count4 = percentwidth*count4;
                            network.getRow(edge).set("Edge-Size", count4);                            
                         }
                    }                  
                 }
           }
         }
          System.out.println("sep 7 in centrality");
          //Add the whole network to the root network list                    
          adapter.getCyNetworkManager().addNetwork(network);
          // Only this local lookup map is cleared; the network and its nodes remain registered.
          nameToCyNode.clear();
          return network;      
        
     }
      
      /**
       * Submits the robustness task through Cytoscape's DialogTaskManager and spins on the calling
       * thread until MyRBN.finishthread becomes true. The flag is set false first so a true value
       * left by an earlier task does not end the wait at once.
       */
      private void CallRobustness(int PerturbationType, String txtNumberOfState){
          MyRBN.finishthread =false;
          DialogTaskManager dialogTaskManager = adapter.getCyServiceRegistrar().getService(DialogTaskManager.class);
          dialogTaskManager.execute(new TaskIterator(new CalculateRobustnessTask(PerturbationType,txtNumberOfState)));           
          // The counter only gives the spin loop a body; it cycles between -10,000,000 and
          // 10,000,000 and never affects the result.
          Integer count =0;     
          // busy-wait until the task reports completion
          while (MyRBN.finishthread == false)
          {
              count++;
              // On reaching 10,000,000 the counter jumps to -10,000,000, so it never overflows.
              if(count == 10000000)
              {
                 count = -10000000;
            }
          }
      }
      /**
       * Submits the module detection task and waits on MyRBN.finishthread in the same way as
       * CallRobustness.
       */
      private void CallModularity(){
          MyRBN.finishthread =false;
          DialogTaskManager dialogTaskManager = adapter.getCyServiceRegistrar().getService(DialogTaskManager.class);                    
          dialogTaskManager.execute(new TaskIterator(new ModularityTask()));
          Integer count =0;                                       
          while (MyRBN.finishthread == false)
          {
              count++;
              if(count == 10000000)
              {
                 count = -10000000;
            }
          }          
      }
      //Module Robustness
       private void CallInModuleRobustness(int PerturbationType, String txtNumberOfState){
          // Same submit-and-wait pattern for the in-module robustness task, with the perturbation
          // type and the raw state count text.
          MyRBN.finishthread =false;
          DialogTaskManager dialogTaskManager = adapter.getCyServiceRegistrar().getService(DialogTaskManager.class);
          dialogTaskManager.execute(new TaskIterator(new CalculateInModuleRobustnessTask(PerturbationType,txtNumberOfState)));     
          Integer count =0;     
          while (MyRBN.finishthread == false)
          {
              count++;
              if(count == 10000000)
              {
                 count = -10000000;
            }
          }
      }
       /**
        * Same submit-and-wait pattern for the out-module robustness task.
        */
       private void CallOutModuleRobustness(int PerturbationType, String txtNumberOfState){
          MyRBN.finishthread =false;
          DialogTaskManager dialogTaskManager = adapter.getCyServiceRegistrar().getService(DialogTaskManager.class);
          dialogTaskManager.execute(new TaskIterator(new CalculateOutModuleRobustnessTask(PerturbationType,txtNumberOfState)));     
          Integer count =0;     
          while (MyRBN.finishthread == false)
          {
              count++;
              if(count == 10000000)
              {
                 count = -10000000;
            }
          }
      }
        
    /**
     * Applies the chosen scheme to MyRBN.nodes and then refreshes the current network info. Index
     * 1 sets every NodeFunc to 0, index 2 sets every NodeFunc to 1, and index 0 assigns random
     * functions. Nothing happens without a working network.
     */
    private  void CBOUpdateRuleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_CBOUpdateRuleActionPerformed
                
                if(Main.workingNetwork!= null){
                    CyNetwork network1 = Main.workingNetwork;
                    // A network with no nodes and no edges is skipped only when its NetworkType is
                    // null, empty or "null"; an empty network with another type still gets the
                    // rule applied.
                    if (network1.getNodeList().isEmpty() && network1.getEdgeList().isEmpty()) {
                        String NetworkType = Main.workingNetwork.getRow(Main.workingNetwork).get("NetworkType", String.class);
                        if ((NetworkType == null)||(NetworkType.equals(""))||(NetworkType.equals("null")))
                        return;
                    }
                }
                if(Main.workingNetwork!= null){
                    String namenet = Main.workingNetwork.getRow(Main.workingNetwork).get("name", String.class);
                    System.out.println("mang hien tai dang duoc chon:" + namenet);
                    if (CBOUpdateRule.getSelectedIndex() == 1){
                        for(int i=0;i<MyRBN.nodes.size();i++){
			        MyRBN.nodes.get(i).NodeFunc = 0;
		            }		
                    }
                    else if (CBOUpdateRule.getSelectedIndex() == 2){
                        for(int i=0;i<MyRBN.nodes.size();i++){
                            MyRBN.nodes.get(i).NodeFunc = 1;
                        }	
                    }
                    else if (CBOUpdateRule.getSelectedIndex() == 0){
                        // Index 0 leaves the choice of each node's function to
                        // MyRBN.setRandomUpdateFunction.
                        MyRBN.setRandomUpdateFunction();
                    }
                    // Runs after any of the three schemes, so the network's stored info reflects
                    // the new functions.
                    Common.updateCurrentNetworkInfo();
                 }
                
    }
    /**
     * Pressing Enter in the state count field does nothing here; the count is read only when
     * Execute runs.
     */
    private  void txtNumOfRandomStatesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtNumOfRandomStatesActionPerformed
    }//GEN-LAST:event_txtNumOfRandomStatesActionPerformed
                
    
}
