/*
 * Keeps the plugin's Swing panels in step with Cytoscape's network events and with the per-network
 * result records in MyRBN.networkresultlist. When a view is added for a non-empty network that has
 * no NetworkType value, updateView makes it the working network, appends a fresh unanalysed
 * record, stores that record's list position in resultindex by SUID and resets the step labels.
 * When a non-empty network whose NetworkType is "RealNetwork" becomes current, the current-network
 * handler sets Main.workingNetwork, reads the network and calls loadresultofnetwork. That method
 * uses resultindex to pick the network's own record, then either fills the robustness tables,
 * sorters, tooltips and sliders or resets the labels and disables the buttons. Main.workingNetwork
 * must be set before loadresultofnetwork runs, because the record lookup keys on its SUID.
 */
package javaapplication5;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import myrbn.MyRBN;
import myrbn.NetworkResult;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.events.SetCurrentNetworkEvent;
import org.cytoscape.application.events.SetCurrentNetworkListener;
import org.cytoscape.application.events.SetSelectedNetworksEvent;
import org.cytoscape.application.events.SetSelectedNetworksListener;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.events.NetworkAddedEvent;
import org.cytoscape.model.events.NetworkAddedListener;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.events.NetworkViewAddedEvent;
import org.cytoscape.view.model.events.NetworkViewAddedListener;

/**
 * Listens for four Cytoscape event types, two of which have empty handlers; the state it changes
 * lives in static fields of this class and of Main, MyRBN, Common and the panel classes.
 */
public class EventListener implements NetworkAddedListener, NetworkViewAddedListener, SetSelectedNetworksListener, SetCurrentNetworkListener {

    /**
     * App adapter handed to Common.applyNetworkVisualStyle when updateView styles a valid network;
     * nothing else in this class uses it.
     */
    private final CySwingAppAdapter adapter;

    // The index of each network's own record in MyRBN.networkresultlist, by network SUID, since
    // names may repeat.
    public static final Hashtable<Long, Integer> resultindex = new Hashtable<Long, Integer>();

    public EventListener(CySwingAppAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Adding a network does nothing here; a record is created once a view for it reaches
     * updateView, so a network added without a view gets no entry in resultindex.
     */
    @Override
    public void handleEvent(NetworkAddedEvent nae) {
    }

    @Override
    public void handleEvent(NetworkViewAddedEvent nvae) {
        // Every new view goes through updateView, which decides by NetworkType whether to register
        // a record.
        updateView(nvae.getNetworkView());
    }

    /**
     * Selection changes are ignored; result loading is driven by the current-network event below.
     */
    @Override
    public void handleEvent(SetSelectedNetworksEvent e) {
    }

    /**
     * Finds the stored result whose NameNetWork equals namenetwork and shows it; when names repeat,
     * the record made for the working network (Main.workingNetwork) is taken. If nothing matches,
     * pos stays -1, the labels are reset as for an unanalysed network and currentindexnw keeps its
     * old value.
     */
    public void loadresultofnetwork(String namenetwork) {
        // Stays -1 when no record matches, which sends the method into the reset branch below.
        int pos = -1;
        /*
         1.find the index of the namenetwork in networkresultlist
         */
        System.out.println("load result of network");
        System.out.println("name network:" + namenetwork);
        // SUID-keyed position of the working network's own record, or null when updateView never
        // registered it. Example: names [A, B, A] with own = 2 skip i = 0 and give pos = 2; with
        // own = null the first A at i = 0 wins. If own points at a record with another name,
        // nothing matches and pos stays -1.
        Integer own = resultindex.get(Main.workingNetwork.getSUID());
        for (int i = 0; i < MyRBN.networkresultlist.size(); i++) {
            if (MyRBN.networkresultlist.get(i).NameNetWork.compareTo(namenetwork) == 0 && (own == null || own == i)) {
                pos = i;
                MyRBN.currentindexnw = pos;
                System.out.println("pos:" + pos);
                break;
            }
        }
        // Analysed networks get blue, bold "done" labels and filled tables; otherwise (or with no
        // stored result) the labels are reset to the plain "(x)" state, the tables are left as
        // they were and the buttons that use them are disabled.
        if (pos != -1 && MyRBN.networkresultlist.get(pos).isanalyzed) {            
            ControlPanelAction.PnlMainNew.lblcalculatenetworkrobustness.setText("(v) Calculate network robustness (done)");
            ControlPanelAction.PnlMainNew.lblcalculatenetworkrobustness.setForeground(Color.BLUE);
            ControlPanelAction.PnlMainNew.lblcalculatenetworkrobustness.setFont(new Font("SansSerif", Font.BOLD, 13));

            ControlPanelAction.PnlMainNew.lblmoduledetection.setText("(v) Module detection (done)");
            ControlPanelAction.PnlMainNew.lblmoduledetection.setForeground(Color.BLUE);
            ControlPanelAction.PnlMainNew.lblmoduledetection.setFont(new Font("SansSerif", Font.BOLD, 13));

            ControlPanelAction.PnlMainNew.lblcalculateinmodulerobustness.setText("(v) Calculate in-module robustness (done)");
            ControlPanelAction.PnlMainNew.lblcalculateinmodulerobustness.setForeground(Color.BLUE);
            ControlPanelAction.PnlMainNew.lblcalculateinmodulerobustness.setFont(new Font("SansSerif", Font.BOLD, 13));

            ControlPanelAction.PnlMainNew.lblcalculateoutmodulerobustness.setText("(v) Calculate out-module robustness (done)");
            ControlPanelAction.PnlMainNew.lblcalculateoutmodulerobustness.setForeground(Color.BLUE);
            ControlPanelAction.PnlMainNew.lblcalculateoutmodulerobustness.setFont(new Font("SansSerif", Font.BOLD, 13));

            ControlPanelAction.PnlMainNew.lblanalysecentralitymeasure.setText("(v) Analyse centrality measures (done)");
            ControlPanelAction.PnlMainNew.lblanalysecentralitymeasure.setFont(new Font("SansSerif", Font.BOLD, 13));
            ControlPanelAction.PnlMainNew.lblanalysecentralitymeasure.setForeground(Color.BLUE);
            System.out.println("isanalyzed=true");

            // Loading result of the Tableheader whole network
            Vector<String> titleofwholenetwork = new Vector<String>();
            Vector<String> wholenetwork = new Vector<String>();
            Vector<Vector> data = new Vector<Vector>();
            // The decimal separator is forced to '.', whatever the locale, so the text put in the
            // tables is the same text the sorter comparators later parse back with this df.
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            symbols.setDecimalSeparator('.');
            // At most five fraction digits and no trailing zeros: 1.234567 shows as "1.23457" and
            // 2.0 as "2".
            DecimalFormat df = new DecimalFormat("#.#####", symbols);

            // Titles and values are added in the same order, one title per value, so the single
            // data row lines up with its ten columns and with the ttwn tooltips further down.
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

            wholenetwork.add(String.valueOf(MyRBN.networkresultlist.get(pos).NumNodes_wn));
            wholenetwork.add(String.valueOf(MyRBN.networkresultlist.get(pos).NumEdegs_wn));
            wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(pos).sRobustness_wn)));
            wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(pos).rRobustness_wn)));
            wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(pos).Modularity_wn)));
            wholenetwork.add(String.valueOf(MyRBN.networkresultlist.get(pos).NumOfCluster_wn));
            wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(pos).sInMoRobustness_wn)));
            wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(pos).rInMoRobustness_wn)));
            wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(pos).sOutMoRobustness_wn)));
            wholenetwork.add(String.valueOf(df.format(MyRBN.networkresultlist.get(pos).rOutMoRobustness_wn)));

            data.add(wholenetwork);
            // A new model replaces the previous network's row; nothing from the old model is kept.
            PnlModuleVisualizeNew.Tablewholenetwork.setModel(new DefaultTableModel(data, titleofwholenetwork));
            PnlModuleVisualizeNew.Tablewholenetwork.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

            // Loading the result of the table Module
            Object[] columnNames = {Status.INDETERMINATE, "Module ID", "#Nodes", "#Edges",
                "In-Rob(s)", "In-Rob(r)", "Out-Rob(s)", "Out-Rob(r)",
                "Degree", "Closeness", "Betweenness", "Stress", "Eigenvector"};

            int row = 0;
            // One table row per module; modulelist_wn must hold at least NumOfCluster_wn entries
            // for get(k) below to succeed.
            row = MyRBN.networkresultlist.get(pos).NumOfCluster_wn;
            // Thirteen columns, one per entry of columnNames and of the tooltip array tt.
            final Object[][] Moduledata = new Object[row][13];
            for (int k = 0; k < row; k++) {
                // Column 0 starts checked for every module, so all modules are selected at first;
                // its Boolean value also fixes that column's class for rendering.
                Moduledata[k][0] = true;
                Moduledata[k][1] = MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).ClusterID;
                Moduledata[k][2] = MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).NumberofNodes;
                Moduledata[k][3] = MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).NumberofInteractions;
                // Columns 4 to 12 hold formatted Strings; the row sorter below compares them by the
                // number they show, so "9.2" sorts before "10.5".
                Moduledata[k][4] = df.format(MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).sInModuleRobustness);
                Moduledata[k][5] = df.format(MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).rInModuleRobustness);
                Moduledata[k][6] = df.format(MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).sOutModuleRobustness);
                Moduledata[k][7] = df.format(MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).rOutModuleRobustness);
                Moduledata[k][8] = df.format(MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).degree);
                Moduledata[k][9] = df.format(MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).closeness);
                Moduledata[k][10] = df.format(MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).betweeness);
                Moduledata[k][11] = df.format(MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).stress);
                Moduledata[k][12] = df.format(MyRBN.networkresultlist.get(pos).modulelist_wn.get(k).Eigenvector);
            }

            DefaultTableModel dtm = new DefaultTableModel(Moduledata, columnNames) {

                @Override
                public Class getColumnClass(int col) {
                    // Column classes come from row 0, so the Boolean in column 0 gets the checkbox
                    // renderer and editor; this relies on the table having at least one module
                    // row.
                    return getValueAt(0, col).getClass();
                }

                @Override
                public boolean isCellEditable(int row, int col) {
                    // Only the selection checkbox can be edited; all data cells are read-only.
                    if (col == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };

            // Setting a model rebuilds the table's columns, so the header and cell renderers below
            // are attached only after it; set earlier, they would be dropped along with the old
            // columns.
            PnlModuleVisualizeNew.TableModule.setModel(dtm);
            // Each load attaches a new handler to its own new model, so handlers of earlier loads
            // stay with the models they were added to.
            dtm.addTableModelListener(new HeaderCheckBoxHandler(PnlModuleVisualizeNew.TableModule));
            TableCellRenderer r = new HeaderRenderer(PnlModuleVisualizeNew.TableModule.getTableHeader(), 0);
            PnlModuleVisualizeNew.TableModule
                    .getColumnModel().getColumn(0)
                    .setHeaderRenderer(r);

            // Header renderers, fixed column order and sorting
            TableCellRenderer leftAlign = new LeftAlignHeaderRenderer();
            PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(1).setHeaderRenderer(leftAlign);
            PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(2).setHeaderRenderer(leftAlign);
            // Columns stay in model order because the comparators, renderers and tooltips below
            // address them by fixed index.
            PnlModuleVisualizeNew.TableModule.getTableHeader().setReorderingAllowed(false);

            // Turning this on installs a fresh TableRowSorter for the current model, replacing any
            // earlier one, so the comparators must be set after this call and not before.
            PnlModuleVisualizeNew.TableModule.setAutoCreateRowSorter(true);
            // Columns 4 to 12 are parsed with the same df that formatted them; the ParsePosition
            // form of parse throws no checked exception, so it fits inside the lambda.
            for (int c = 4; c < 13; c++) {
                ((TableRowSorter) PnlModuleVisualizeNew.TableModule.getRowSorter()).setComparator(c, Comparator.comparingDouble(s -> df.parse((String) s, new ParsePosition(0)).doubleValue()));
            }

            // Left-align the fields of the ID, node and edge columns
            DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
            leftRenderer.setHorizontalAlignment(JLabel.LEFT);
            PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(1).setCellRenderer(leftRenderer);
            PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(2).setCellRenderer(leftRenderer);
            PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(3).setCellRenderer(leftRenderer);

            // Bold header text for the module table only; the whole-network header keeps its font.
            PnlModuleVisualizeNew.TableModule.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, 13));

            // Create ToolTips for the header
            JTableHeader header;   // the table's header
            header = PnlModuleVisualizeNew.TableModule.getTableHeader();
            ColumnHeaderToolTips tips;

            // ToolTips for Table
            tips = new ColumnHeaderToolTips();

            // One tooltip per column in model order; the array must be as long as columnNames,
            // since the loop below indexes it up to the table's column count.
            String[] tt = new String[13];
            tt[0] = "Select all modules";
            tt[1] = "Module ID";
            tt[2] = "Number of Nodes";
            tt[3] = "Number of Edges";
            tt[4] = "In-Module Robustness against Mutation";
            tt[5] = "In-Module Robustness against Update-Rule Mutation";
            tt[6] = "Out-Module Robustness against Mutation";
            tt[7] = "Out-Module Robustness against Update-Rule Mutation";
            tt[8] = "Degree Centrality";
            tt[9] = "Closeness Centrality";
            tt[10] = "Betweenness Centrality";
            tt[11] = "Stress Centrality";
            tt[12] = "Eigenvector Centrality";

            for (int c = 0; c < PnlModuleVisualizeNew.TableModule.getColumnCount(); c++) {
                TableColumn col = PnlModuleVisualizeNew.TableModule.getColumnModel().getColumn(c);
                tips.setToolTip(col, tt[c]);
            }
            // Earlier ColumnHeaderToolTips listeners are removed first, so repeated loads leave a
            // single tooltip listener on the header instead of stacking one per load.
            for (MouseMotionListener l : header.getMouseMotionListeners()) if (l instanceof ColumnHeaderToolTips) header.removeMouseMotionListener(l);
            header.addMouseMotionListener(tips);

            JTableHeader headerwn = PnlModuleVisualizeNew.Tablewholenetwork.getTableHeader();
            ColumnHeaderToolTips tipswn;

            // ToolTips for Table
            tipswn = new ColumnHeaderToolTips();

            // Ten tooltips, one per title in titleofwholenetwork and in the same order; the loop
            // below indexes them by the table's column count.
            String[] ttwn = new String[10];
            ttwn[0] = "Number of Nodes";
            ttwn[1] = "Number of Edges";
            ttwn[2] = "Robustness against Mutation";
            ttwn[3] = "Robustness against Update-Rule Mutation";
            ttwn[4] = "Modularity value";
            ttwn[5] = "Number of Modules";
            ttwn[6] = "In-Module Robustness against Mutation";
            ttwn[7] = "In-Module Robustness against Update-Rule Mutation";
            ttwn[8] = "Out-Module Robustness against Mutation";
            ttwn[9] = "Out-Module Robustness against Update-Rule Mutation";
            
            for (int c = 0; c < PnlModuleVisualizeNew.Tablewholenetwork.getColumnCount(); c++) {
                TableColumn col = PnlModuleVisualizeNew.Tablewholenetwork.getColumnModel().getColumn(c);
                tipswn.setToolTip(col, ttwn[c]);
            }
            // Same replacement as for the module header, applied to the whole-network header.
            for (MouseMotionListener l : headerwn.getMouseMotionListeners()) if (l instanceof ColumnHeaderToolTips) headerwn.removeMouseMotionListener(l);
            headerwn.addMouseMotionListener(tipswn);
            // Execute is enabled whenever stored results are shown.
            ControlPanelAction.PnlMainNew.btnexecute.setEnabled(true);
            // Each of the three sliders is reset to the range 0 to 100 at the midpoint 50;
            // createStandardLabels(50) from minimum 0 gives labels at 0, 50 and 100, with minor
            // ticks every 10.
            PnlModuleVisualizeNew.jSliderAppratio.setMaximum(100);
            PnlModuleVisualizeNew.jSliderAppratio.setMinimum(0);
            PnlModuleVisualizeNew.jSliderAppratio.setValue(50);
            PnlModuleVisualizeNew.jSliderAppratio.setOrientation(JSlider.HORIZONTAL);
            PnlModuleVisualizeNew.jSliderAppratio.setMajorTickSpacing(50);
            PnlModuleVisualizeNew.jSliderAppratio.setMinorTickSpacing(10);
            PnlModuleVisualizeNew.jSliderAppratio.setPaintLabels(true);
            Hashtable ht = PnlModuleVisualizeNew.jSliderAppratio.createStandardLabels(50);
            PnlModuleVisualizeNew.jSliderAppratio.setLabelTable(ht);

            // Change Edge width
            PnlModuleVisualizeNew.jSlideredgewidth.setMaximum(100);
            PnlModuleVisualizeNew.jSlideredgewidth.setMinimum(0);
            PnlModuleVisualizeNew.jSlideredgewidth.setValue(50);
            PnlModuleVisualizeNew.jSlideredgewidth.setOrientation(JSlider.HORIZONTAL);
            PnlModuleVisualizeNew.jSlideredgewidth.setMajorTickSpacing(50);
            PnlModuleVisualizeNew.jSlideredgewidth.setMinorTickSpacing(10);
            PnlModuleVisualizeNew.jSlideredgewidth.setPaintLabels(true);
            Hashtable ht1 = PnlModuleVisualizeNew.jSlideredgewidth.createStandardLabels(50);
            PnlModuleVisualizeNew.jSlideredgewidth.setLabelTable(ht1);

            // Change Node size
            PnlModuleVisualizeNew.jSlidernodesize.setMaximum(100);
            PnlModuleVisualizeNew.jSlidernodesize.setMinimum(0);
            PnlModuleVisualizeNew.jSlidernodesize.setValue(50);
            PnlModuleVisualizeNew.jSlidernodesize.setOrientation(JSlider.HORIZONTAL);
            PnlModuleVisualizeNew.jSlidernodesize.setMajorTickSpacing(50);
            PnlModuleVisualizeNew.jSlidernodesize.setMinorTickSpacing(10);
            PnlModuleVisualizeNew.jSlidernodesize.setPaintLabels(true);
            Hashtable ht2 = PnlModuleVisualizeNew.jSlidernodesize.createStandardLabels(50);
            PnlModuleVisualizeNew.jSlidernodesize.setLabelTable(ht2);

            //Enable button
            PnlModuleVisualizeNew.btnVisualize.setEnabled(true);
            // Visualize, export and module selection become usable here, once the tables hold this
            // network's modules.
            PnlModuleVisualizeNew.jButtonexport.setEnabled(true);
            GeneOntologyAnalysis.btnselectionmodule.setEnabled(true);
            System.out.println("load result successfully");
        } else {
            System.out.println("list of task not done");
            // The tables still hold another network's modules: nothing may be drawn, exported or
            // selected from them for this network.
            PnlModuleVisualizeNew.btnVisualize.setEnabled(false);
            PnlModuleVisualizeNew.jButtonexport.setEnabled(false);
            GeneOntologyAnalysis.btnselectionmodule.setEnabled(false);
            // Each of the five step labels goes back to black Tahoma 11 text, undoing the blue
            // bold SansSerif 13 style of the analysed branch.
            ControlPanelAction.PnlMainNew.lblcalculatenetworkrobustness.setText("(x) Calculate network robustness");
            ControlPanelAction.PnlMainNew.lblcalculatenetworkrobustness.setForeground(Color.black);
            ControlPanelAction.PnlMainNew.lblcalculatenetworkrobustness.setFont(new Font("Tahoma", Font.PLAIN, 11));

            ControlPanelAction.PnlMainNew.lblmoduledetection.setText("(x) Module detection");
            ControlPanelAction.PnlMainNew.lblmoduledetection.setForeground(Color.black);
            ControlPanelAction.PnlMainNew.lblmoduledetection.setFont(new Font("Tahoma", Font.PLAIN, 11));

            ControlPanelAction.PnlMainNew.lblcalculateinmodulerobustness.setText("(x) Calculate in-module robustness");
            ControlPanelAction.PnlMainNew.lblcalculateinmodulerobustness.setForeground(Color.black);
            ControlPanelAction.PnlMainNew.lblcalculateinmodulerobustness.setFont(new Font("Tahoma", Font.PLAIN, 11));

            ControlPanelAction.PnlMainNew.lblcalculateoutmodulerobustness.setText("(x) Calculate out-module robustness");
            ControlPanelAction.PnlMainNew.lblcalculateoutmodulerobustness.setForeground(Color.black);
            ControlPanelAction.PnlMainNew.lblcalculateoutmodulerobustness.setFont(new Font("Tahoma", Font.PLAIN, 11));

            ControlPanelAction.PnlMainNew.lblanalysecentralitymeasure.setText("(x) Analyse centrality measures");
            ControlPanelAction.PnlMainNew.lblanalysecentralitymeasure.setForeground(Color.black);
            ControlPanelAction.PnlMainNew.lblanalysecentralitymeasure.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
    }

    @Override
    public void handleEvent(SetCurrentNetworkEvent e) {
        // While MyRBN.read_selected_network is true the event is ignored entirely: no network is
        // read and no panel changes.
        if (MyRBN.read_selected_network == false) {
            // get the current selected Network;
            final CyNetwork network = e.getNetwork();
            // The event source is cast to CyApplicationManager, so this handler expects events
            // fired by the application manager.
            CyApplicationManager appManager = (CyApplicationManager) e.getSource();
            // A network without a view (e.g. a large one, or a random one) has no selected view.
            final CyNetworkView nwv = appManager.getSelectedNetworkViews().isEmpty() ? null : appManager.getSelectedNetworkViews().get(0);

            // Networks with no nodes or no edges are skipped without touching the working network,
            // the labels or any buttons.
            if (!network.getNodeList().isEmpty() && !network.getEdgeList().isEmpty()) {

                // Only a NetworkType of "RealNetwork" is processed; any other value, or none (a
                // network the plugin has not read), disables execute.
                String NetworkType = network.getRow(network).get("NetworkType", String.class);
                if ("RealNetwork".equals(NetworkType)) {
                    // Clears the time estimate left from the previous network.
                    ControlPanelAction.PnlMainNew.lblestimatetime.setText("");                    
                    // Process the current selected network
                    Main.workingNetwork = network;
                    // Only a successful read updates the information label and enables execute;
                    // the stored result is loaded either way.
                    boolean readselectednetwork = Common.readSelectedNetwork(network);
                    if (readselectednetwork) {
                        String namenet = network.getRow(network).get("name", String.class);
                        ControlPanelAction.PnlMainNew.jLabelinformation.setText("Network Name:" + namenet + ", NoNodes:" + Main.workingNetwork.getNodeCount()+ ", NoEdges:" + Main.workingNetwork.getEdgeCount() );
                        ControlPanelAction.PnlMainNew.jLabelinformation.setFont(new Font("SansSerif", Font.BOLD, 13));
                        ControlPanelAction.PnlMainNew.btnexecute.setEnabled(true);
                    }
                    String namenw = network.getRow(network).get("name", String.class);
                    loadresultofnetwork(namenw);
                } else {
                    ControlPanelAction.PnlMainNew.btnexecute.setEnabled(false);
                }
            }
        }
    }

    /**
     * Registers a newly viewed, non-empty network without a NetworkType as the working network and
     * gives it a fresh result record.
     */
    private void updateView(final CyNetworkView networkView) {
        final CyNetwork network = networkView.getModel();

        if (!network.getNodeList().isEmpty() && !network.getEdgeList().isEmpty()) {

            
            String NetworkType = network.getRow(network).get("NetworkType", String.class);
            // Any NetworkType other than null, "" or the text "null" ends processing here, so a
            // network carrying a type such as "RealNetwork" gets no new record from its view.
            if (NetworkType != null && !NetworkType.equals("") && !NetworkType.equals("null")) {
                return;
            }
            
            ControlPanelAction.PnlMainNew.lblestimatetime.setText("");            
            // Process the current selected network
            Main.workingNetwork = network;
            // The network and its view become the working pair; this view is the one styled
            // further down.
            Main.workingNetworkView = networkView;
            // Read validity is kept in Main.ValidNetwork; the record below is added whether or not
            // the read succeeded.
            Main.ValidNetwork = Common.readCurrentNetworkInfoRealNetwork();
            MyRBN.networkresult_temp = new NetworkResult();
            final String namenw = Main.workingNetwork.getRow(Main.workingNetwork).get("name", String.class);
            MyRBN.networkresult_temp.NameNetWork = namenw;
            // Counts are read after readCurrentNetworkInfoRealNetwork, so they reflect whatever
            // that call left in MyRBN.nodes and MyRBN.rndina.
            MyRBN.networkresult_temp.NumNodes_wn = MyRBN.nodes.size();
            MyRBN.networkresult_temp.NumEdegs_wn = MyRBN.rndina.size();
            // New records start unanalysed, so loadresultofnetwork shows the "(x)" state for them
            // until isanalyzed is set.
            MyRBN.networkresult_temp.isanalyzed = false;
            MyRBN.networkresultlist.add(MyRBN.networkresult_temp);
            // The record's index is its list position right after the add: with two records
            // already stored it lands at 2 and resultindex maps this SUID to 2; a later put for
            // the same SUID replaces the mapping.
            resultindex.put(network.getSUID(), MyRBN.networkresultlist.size() - 1);
            // The search runs by name from the end, so with a name already in the list
            // currentindexnw points at the record just added (the one resultindex keeps for it).
            for (int i = MyRBN.networkresultlist.size() - 1; i >= 0; i--) {
                if (MyRBN.networkresultlist.get(i).NameNetWork.compareTo(namenw) == 0) {                    
                    MyRBN.currentindexnw = i;
                    break;
                }
            }
            // Called once the new record and currentindexnw are in place.
            Common.updateForm();
            if (Main.ValidNetwork) {
                // Brings the main panel's tab to the front of the south panel.
                int index = ControlPanelAction.cytoPanelSouth.indexOfComponent(ControlPanelAction.PnlMainNew);
                ControlPanelAction.cytoPanelSouth.setSelectedIndex(index);
                String namenet = Main.workingNetwork.getRow(Main.workingNetwork).get("name", String.class);
                ControlPanelAction.PnlMainNew.jLabelinformation.setText("Network Name:" + namenet + ", NoNodes:" + Main.workingNetwork.getNodeCount()+ ", NoEdges:" + Main.workingNetwork.getEdgeCount());
                ControlPanelAction.PnlMainNew.jLabelinformation.setFont(new Font("SansSerif", Font.BOLD, 13));
                ControlPanelAction.PnlMainNew.btnexecute.setEnabled(true);
                // Set network visual style
                Common.applyNetworkVisualStyle(Common.vsNetworkName, networkView, adapter);
                // A freshly registered network has no results yet, so all five step labels start
                // in the plain "(x)" state.
                ControlPanelAction.PnlMainNew.lblcalculatenetworkrobustness.setText("(x) Calculate network robustness");
                ControlPanelAction.PnlMainNew.lblcalculatenetworkrobustness.setForeground(Color.black);
                ControlPanelAction.PnlMainNew.lblcalculatenetworkrobustness.setFont(new Font("Tahoma", Font.PLAIN, 11));

                ControlPanelAction.PnlMainNew.lblmoduledetection.setText("(x) Module detection");
                ControlPanelAction.PnlMainNew.lblmoduledetection.setForeground(Color.black);
                ControlPanelAction.PnlMainNew.lblmoduledetection.setFont(new Font("Tahoma", Font.PLAIN, 11));

                ControlPanelAction.PnlMainNew.lblcalculateinmodulerobustness.setText("(x) Calculate in-module robustness");
                ControlPanelAction.PnlMainNew.lblcalculateinmodulerobustness.setForeground(Color.black);
                ControlPanelAction.PnlMainNew.lblcalculateinmodulerobustness.setFont(new Font("Tahoma", Font.PLAIN, 11));

                ControlPanelAction.PnlMainNew.lblcalculateoutmodulerobustness.setText("(x) Calculate out-module robustness");
                ControlPanelAction.PnlMainNew.lblcalculateoutmodulerobustness.setForeground(Color.black);
                ControlPanelAction.PnlMainNew.lblcalculateoutmodulerobustness.setFont(new Font("Tahoma", Font.PLAIN, 11));

                ControlPanelAction.PnlMainNew.lblanalysecentralitymeasure.setText("(x) Analyse centrality measures");
                ControlPanelAction.PnlMainNew.lblanalysecentralitymeasure.setForeground(Color.black);
                ControlPanelAction.PnlMainNew.lblanalysecentralitymeasure.setFont(new Font("Tahoma", Font.PLAIN, 11));

            }
        }
    }
}
