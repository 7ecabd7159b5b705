/*
 * Adds a menu action that opens a window where the user sets how many random Boolean networks to
 * build, their node and interaction counts, an update-rule scheme and a number of initial states.
 * Run checks these numbers and starts a background thread. That thread builds each network as a
 * Cytoscape network with random signed edges and makes it the working network. It then runs the
 * robustness, modularity and module-robustness tasks in order and posts one table row per network.
 * The real network's shared statics are saved before the loop and put back in a finally block.
 * Export writes the finished table as tab-separated text.
 */
package javaapplication5;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import myrbn.Interaction;
import myrbn.MyRBN;
import myrbn.Node;
import myrbn.NodeInteraction;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskIterator;

/**
 * Opens the RBN simulation window: random directed Boolean networks are generated and analysed
 * like a real network (robustness, modules, in-/out-module robustness), one table row each.
 */
public class RBNSimulationAction extends AbstractCyAction {

    /**
     * Supplies the main frame, network factory, network manager and service registrar that the
     * window and the simulation loop use.
     */
    private final CySwingAppAdapter adapter;
    // the simulation window, disposed by ExitPluginAction
    public static JDialog dlg = null;

    /**
     * Read only when Run is pressed, trimmed and parsed as whole numbers; the initial-state field
     * starts at 10.
     */
    private JTextField txtNumOfNetworks, txtNumOfNodes, txtNumOfInteractions, txtNumOfStates;
    /**
     * Its selected index becomes the scheme: 0 gives each node a random update function, while 1
     * and 2 give every node NodeFunc 0 or 1.
     */
    private JComboBox<String> CBOUpdateRule;
    private JButton btnrun;
    /**
     * Emptied at the start of each run and filled one row per finished network from the Swing
     * event thread.
     */
    private DefaultTableModel dtm;
    private JTable tblresult;

    public RBNSimulationAction(CySwingAppAdapter adapter, String parentMenu) {
        super("RBN Simulation", adapter.getCyApplicationManager(), "always", adapter.getCyNetworkViewManager());
        setPreferredMenu(parentMenu);
        this.adapter = adapter;
    }

    /**
     * The window is built once and kept in the static dlg, so reopening it shows the last inputs
     * and results; each call re-centres it on the screen.
     */
    public void actionPerformed(ActionEvent ae) {
        if (dlg == null) {
            dlg = createWindow();
        }
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
    }

    private JDialog createWindow() {
        JDialog window = new JDialog(adapter.getCySwingApplication().getJFrame(), "RBN Simulation", false);
        txtNumOfNetworks = new JTextField();
        txtNumOfNodes = new JTextField();
        txtNumOfInteractions = new JTextField();
        txtNumOfStates = new JTextField("10");
        // the schemes and their order are those of PnlMainNew.CBOUpdateRule
        CBOUpdateRule = new JComboBox<>(new String[] { "CONJ-DISJ", "CONJ", "DISJ" });
        // Two columns, label then field, with as many rows as needed; the Run and Export buttons
        // take the last row.
        JPanel pnlinput = new JPanel(new GridLayout(0, 2, 5, 5));
        pnlinput.add(new JLabel("Number of Networks"));
        pnlinput.add(txtNumOfNetworks);
        pnlinput.add(new JLabel("Number of Nodes"));
        pnlinput.add(txtNumOfNodes);
        pnlinput.add(new JLabel("Number of Interactions"));
        pnlinput.add(txtNumOfInteractions);
        pnlinput.add(new JLabel("Update-Rule Scheme"));
        pnlinput.add(CBOUpdateRule);
        pnlinput.add(new JLabel("Number of Initial States"));
        pnlinput.add(txtNumOfStates);
        btnrun = new JButton("Run");
        btnrun.addActionListener(e -> btnrunActionPerformed());
        JButton btnexport = new JButton("Export");
        btnexport.addActionListener(e -> btnexportActionPerformed());
        pnlinput.add(btnrun);
        pnlinput.add(btnexport);
        // Eleven columns and no rows; column 0 holds the network's number k, counted from 1.
        dtm = new DefaultTableModel(new Object[] { "Network", "#Nodes", "#Edges", "Robustness(s)", "Robustness(r)",
            "Modularity", "#Modules", "In-Rob(s)", "In-Rob(r)", "Out-Rob(s)", "Out-Rob(r)" }, 0);
        window.getContentPane().add(pnlinput, BorderLayout.NORTH);
        tblresult = new JTable(dtm);
        window.getContentPane().add(new JScrollPane(tblresult), BorderLayout.CENTER);
        window.setSize(800, 400);
        return window;
    }

    /**
     * All four fields must parse before any bound is checked; any text that is not a whole number
     * stops with one message.
     */
    private void btnrunActionPerformed() {
        final int numnetworks, numnodes, numinteractions, numstates;
        try {
            numnetworks = Integer.parseInt(txtNumOfNetworks.getText().trim());
            numnodes = Integer.parseInt(txtNumOfNodes.getText().trim());
            numinteractions = Integer.parseInt(txtNumOfInteractions.getText().trim());
            numstates = Integer.parseInt(txtNumOfStates.getText().trim());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(dlg, "Input whole numbers of networks, nodes, interactions and initial states");
            return;
        }
        // Beyond these bounds the interactions or the distinct states drawn could never all be found.
        if (numnetworks < 1 || numnodes < 2 || numinteractions < 1 || numinteractions > numnodes * (numnodes - 1)
                || numstates < 1 || numstates > Math.pow(2, numnodes)) {
            JOptionPane.showMessageDialog(dlg, "Numbers must be larger than 0, with at most nodes*(nodes-1) interactions and 2^nodes initial states");
            return;
        }
        // Read here, on the event thread, before the worker starts.
        final int scheme = CBOUpdateRule.getSelectedIndex();
        dtm.setRowCount(0);
        // Stops a second run from starting while the worker is still changing the shared statics;
        // simulate's finally block enables the button again.
        btnrun.setEnabled(false);
        // The state count goes to the tasks as a string, because their constructors take it in
        // that form.
        new Thread(() -> simulate(numnetworks, numnodes, numinteractions, scheme, String.valueOf(numstates))).start();
    }

    /**
     * Runs on its own thread. The working network and the lists of the real network are put
     * back at the end, so its analysis afterwards reads and stores its own data.
     */
    private void simulate(int numnetworks, int numnodes, int numinteractions, int scheme, String numstates) {
        // Every static that the loop overwrites is saved first, so the real network's analysis can
        // continue from its own data afterwards.
        CyNetwork savedNetwork = Main.workingNetwork;
        ArrayList<Node> savedNodes = MyRBN.nodes;
        ArrayList<Interaction> savedIna = MyRBN.rndina;
        int savedNumOfNode = MyRBN.NumOfNode, savedNumOfIna = MyRBN.NumOfIna;
        Hashtable<String, ArrayList<NodeInteraction>> savedIn = Common.in, savedOut = Common.out;
        Hashtable<String, ArrayList<String>> savedNeigbor = Common.neigbor;
        boolean savedRealNet = MyRBN.isAnalyzingRealNet;
        // The current-network listener leaves the random networks alone while this is true.
        MyRBN.read_selected_network = true;
        // Uses '.' as the decimal separator whatever the locale, with at most five fraction
        // digits: 0.123456 becomes "0.12346" and 0.5 becomes "0.5".
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat("#.#####", symbols);
        // A synchronous task manager returns only when every task in the iterator has finished, so
        // the row read right after the call sees their results.
        SynchronousTaskManager<?> taskManager = adapter.getCyServiceRegistrar().getService(SynchronousTaskManager.class);
        Random rnd = new Random();
        try {
            for (int k = 1; k <= numnetworks; k++) {
                CyNetwork network = adapter.getCyNetworkFactory().createNetwork();
                CyNode[] cynodes = new CyNode[numnodes];
                // Nodes are named N0 to N(numnodes-1).
                for (int n = 0; n < numnodes; n++) {
                    cynodes[n] = network.addNode();
                    network.getRow(cynodes[n]).set("name", "N" + n);
                }
                // Marks each ordered pair already used, so a repeated pair is rejected; i counts
                // only accepted edges. With 3 nodes and 6 interactions, the loop keeps drawing
                // until all six off-diagonal pairs are filled.
                boolean[][] linked = new boolean[numnodes][numnodes];
                for (int i = 0; i < numinteractions;) {
                    int src = rnd.nextInt(numnodes), dst = rnd.nextInt(numnodes);
                    // A self-loop is rejected in the same way as a repeated pair.
                    if (src != dst && !linked[src][dst]) {
                        linked[src][dst] = true;
                        CyEdge edge = network.addEdge(cynodes[src], cynodes[dst], true);
                        // Each edge's "interaction" column gets "1" or "-1" with equal chance.
                        network.getRow(edge).set("interaction", rnd.nextBoolean() ? "1" : "-1");
                        i++;
                    }
                }
                // Each generated network is registered and stays in the session after the run.
                adapter.getCyNetworkManager().addNetwork(network);
                // The new network becomes the working network before its information is read
                // below; the finally block puts the saved one back.
                Main.workingNetwork = network;
                Common.readCurrentNetworkInfoRandomNetwork();
                // the update-rule scheme, applied as PnlMainNew applies CBOUpdateRule's index
                if (scheme == 0) {
                    MyRBN.setRandomUpdateFunction();
                } else {
                    for (Node node : MyRBN.nodes) {
                        node.NodeFunc = scheme - 1;
                    }
                }
                Common.updateCurrentNetworkInfo();
                // Rebuilds Common.in, Common.out and Common.neigbor from MyRBN.rndina, which is
                // one reason those tables are saved and restored.
                UNetwork.calDegreeInfoForDirectedNetwork(true);
                MyRBN.isAnalyzingRealNet = false;
                // the random-network branches of the tasks, in PnlMainNew.run's order
                taskManager.execute(new TaskIterator(new CalculateRobustnessTask(1, numstates), new CalculateRobustnessTask(0, numstates),
                    new ModularityTask(), new CalculateInModuleRobustnessTask(1, numstates), new CalculateInModuleRobustnessTask(0, numstates),
                    new CalculateOutModuleRobustnessTask(1, numstates), new CalculateOutModuleRobustnessTask(0, numstates)));
                // The values are read from the MyRBN statics just filled by the tasks and copied
                // into a final array that the event-thread lambda can capture.
                final Object[] row = { k, MyRBN.nodes.size(), MyRBN.rndina.size(),
                    df.format(MyRBN.network_robustness_s), df.format(MyRBN.network_robustness_r),
                    df.format(MyRBN.modularity), MyRBN.NumberOfCluster,
                    df.format(MyRBN.network_inmodule_robustness_s), df.format(MyRBN.network_inmodule_robustness_r),
                    df.format(MyRBN.network_outmodule_robustness_s), df.format(MyRBN.network_outmodule_robustness_r) };
                // Table model changes are handed to the event thread instead of being made on this
                // worker.
                SwingUtilities.invokeLater(() -> dtm.addRow(row));
            }
        } catch (Exception e) {
            // Any exception ends the loop; rows already posted stay in the table.
            e.printStackTrace();
            JOptionPane.showMessageDialog(dlg, "Error occuring when RBN simulation: " + e.getMessage());
        } finally {
            // Runs whether the loop finished or failed, so the real network's lists and flags are
            // never left pointing at a random network.
            Main.workingNetwork = savedNetwork;
            MyRBN.nodes = savedNodes;
            MyRBN.rndina = savedIna;
            MyRBN.NumOfNode = savedNumOfNode;
            MyRBN.NumOfIna = savedNumOfIna;
            Common.in = savedIn;
            Common.out = savedOut;
            Common.neigbor = savedNeigbor;
            MyRBN.isAnalyzingRealNet = savedRealNet;
            // Cleared rather than restored, so the current-network listener handles networks again
            // after every run.
            MyRBN.read_selected_network = false;
            SwingUtilities.invokeLater(() -> btnrun.setEnabled(true));
        }
    }

    /**
     * An empty path from selectDirectory means the chooser was cancelled; that case is reported as
     * an error and nothing is written.
     */
    private void btnexportActionPerformed() {
        String pathDir = RBNSimulationUtils.selectDirectory();
        if (pathDir.equals("")) {
            JOptionPane.showMessageDialog(dlg, "Error occurs when selecting a directory!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The file is always named RBNSimulation.txt in the chosen folder, so a later export to
        // the same folder replaces it.
        String filepath = pathDir + File.separator + "RBNSimulation.txt";
        try {
            // Starts at column 0, so the Network number is included in the file.
            RBNSimulationUtils.saveTable(tblresult, 0, filepath);
            JOptionPane.showMessageDialog(dlg, "Result of RBN simulation were saved in the file: " + filepath, "Success!", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(dlg, "Export result unsuccessfully! Errors: " + e.getMessage());
        }
    }
}
