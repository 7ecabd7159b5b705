/*
 * Lays out two result tables on the left and a column of visualization controls on the right, with
 * Visualize and Export starting disabled. Visualize checks that at least one module row is ticked,
 * turns the three slider values into factors, and passes them to the relative or absolute task
 * chosen by the radio buttons. The static helpers that those tasks call first lay out a view
 * synchronously by ClusterID and then apply the matching module style. Export writes both tables
 * into a directory the user picks.
 */
package javaapplication5;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * Cytoscape panel in the south area with the results of the analysis (whole network and one row
 * per module) and the controls that draw the checked modules as a summary network. The tables,
 * sliders, check boxes and buttons are static: PnlMainNew and EventListener fill them, the
 * visualization tasks read them.
 */
public class PnlModuleVisualizeNew extends JPanel implements CytoPanelComponent {

    /**
     * The app adapter, through which the panel reaches the main frame, the service registrar and
     * the layout manager. It is kept for the button handlers.
     */
    private final CySwingAppAdapter adapter;
    private final JFrame parent;

    /**
     * The components are built before parent is read. The handlers that use parent only run on
     * later clicks, once both fields are set.
     */
    public PnlModuleVisualizeNew(CySwingAppAdapter adapter) {
        this.adapter = adapter;
        initComponents();

        // The Cytoscape main frame is the parent of every message dialog this panel shows.
        this.parent = this.adapter.getCySwingApplication().getJFrame();
    }

    /**
     * The panel itself is the component Cytoscape places in its panel area.
     */
    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public CytoPanelName getCytoPanelName() {
        // SOUTH places the tab in Cytoscape's bottom panel.
        return CytoPanelName.SOUTH;
    }

    @Override
    public Icon getIcon() {
        // No icon is given, so the tab shows only its title.
        return null;
    }

    @Override
    public String getTitle() {
        // This string is the tab label.
        return "Module Visualization";
    }

    /**
     * Each call assigns the public static fields, so a newly constructed panel replaces the tables
     * and controls that other classes reach through them.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        Tablewholenetwork = new JTable();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        TableModule = new JTable();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jSliderAppratio = new JSlider();
        jLabel2 = new JLabel();
        jSlideredgewidth = new JSlider();
        jLabel3 = new JLabel();
        jSlidernodesize = new JSlider();
        jCheckBoxactivating = new JCheckBox();
        jCheckBoxinhibiting = new JCheckBox();
        jRadioButtonrelative = new JRadioButton();
        jRadioButtonabsolute = new JRadioButton();
        buttonGroupmode = new ButtonGroup();
        btnVisualize = new JButton();
        jButtonexport = new JButton();

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Whole Network", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 13)));
        // Starts with ten columns and no rows. Rows are added from outside this class.
        Tablewholenetwork.setModel(new DefaultTableModel(new Object[][] {}, new String[] {
            "#Nodes", "#Edges", "Robustness(s)", "Robustness(r)", "Modularity", "#Modules", "In-Rob(s)", "In-Rob(r)", "Out-Rob(s)", "Out-Rob(r)"
        }));
        jScrollPane1.setViewportView(Tablewholenetwork);
        // The scroll pane is added without a constraint, so it takes the centre and fills the
        // titled panel.
        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.add(jScrollPane1);

        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Modules", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 13)));
        // Column 0 has an empty title and holds the check boxes. Every row must hold a non-null
        // Boolean there, because the Visualize handler casts and unboxes that cell.
        TableModule.setModel(new DefaultTableModel(new Object[][] {}, new String[] {
            "", "Module ID", "#Nodes", "#Edges", "In-Rob(s)", "In-Rob(r)", "Out-Rob(s)", "Out-Rob(r)", "Degree", "Closeness", "Betweenness", "Stress", "Eigenvector"
        }));
        jScrollPane2.setViewportView(TableModule);
        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel2.add(jScrollPane2);

        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Module Visualization", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 13)));

        // The sliders run from 0 to 100 and start at 50; PnlMainNew sets their labels with the
        // results.
        jLabel1.setText("Shown edges (%)");
        jLabel2.setText("Edge width");
        jLabel3.setText("Node size");

        jCheckBoxactivating.setText("Activating interactions");
        // Both interaction types start ticked. Tasks read these boxes through the static fields.
        jCheckBoxactivating.setSelected(true);
        jCheckBoxinhibiting.setText("Inhibiting interactions");
        jCheckBoxinhibiting.setSelected(true);

        jRadioButtonrelative.setText("Relative mode");
        // Relative mode starts selected. The button group at 677 keeps exactly one mode selected,
        // so the handler's else branch means absolute mode.
        jRadioButtonrelative.setSelected(true);
        jRadioButtonabsolute.setText("Absolute mode");
        buttonGroupmode.add(jRadioButtonrelative);
        buttonGroupmode.add(jRadioButtonabsolute);

        btnVisualize.setText("Visualize");
        // Both action buttons start disabled.
        btnVisualize.setEnabled(false);
        btnVisualize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizeActionPerformed(evt);
            }
        });

        jButtonexport.setText("Export");
        jButtonexport.setEnabled(false);
        jButtonexport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonexportActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setAutoCreateGaps(true);
        jPanel3Layout.setAutoCreateContainerGaps(true);
        // Horizontally, the labels form one column and the sliders a second column, each slider
        // with a fixed preferred width of 150 pixels. The check boxes, the radio pair and the
        // button pair follow, each on a line of its own.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2)
                        .addComponent(jLabel3))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jSliderAppratio, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jSlideredgewidth, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jSlidernodesize, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                .addComponent(jCheckBoxactivating)
                .addComponent(jCheckBoxinhibiting)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addComponent(jRadioButtonrelative)
                    .addComponent(jRadioButtonabsolute))
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addComponent(btnVisualize)
                    .addComponent(jButtonexport))
        );
        // Vertically, each label is centred on its slider row.
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(jSliderAppratio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(jSlideredgewidth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(jSlidernodesize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(jCheckBoxactivating)
                .addComponent(jCheckBoxinhibiting)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonrelative)
                    .addComponent(jRadioButtonabsolute))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnVisualize)
                    .addComponent(jButtonexport))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        // Both table panels share a column that starts at 700 pixels and can grow. The control
        // panel stays at its preferred width.
        layout.setHorizontalGroup(
                layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE))
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        // The whole-network panel is fixed at 75 pixels tall, while the module panel starts at 200
        // and takes the remaining height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * Runs the task of the chosen mode on the checked modules. The slider values become factors:
     * the share of edges shown (ratio / 100), and the edge width and node size (value / 50, so
     * the starting value 50 leaves them unchanged).
     */
    private void btnVisualizeActionPerformed(ActionEvent evt) {
        boolean checked = false;
        // The loop only needs one ticked row. It keeps scanning after finding one, but the result
        // is the same.
        for (int row = 0; row < TableModule.getRowCount(); row++) {
            if ((Boolean) TableModule.getValueAt(row, 0)) {
                checked = true;
            }
        }
        if (!checked) {
            JOptionPane.showMessageDialog(parent, "Please select at least one module to visualize!");
            return;
        }
        // Example: slider values 30, 75 and 0 give pv 0.3, pw 1.5 and ps 0.0.
        double pv = jSliderAppratio.getValue() / 100.0;
        double pw = jSlideredgewidth.getValue() / 50.0;
        double ps = jSlidernodesize.getValue() / 50.0;

        // DialogTaskManager runs the task in the background with a progress dialog, so this
        // handler returns at once.
        DialogTaskManager dialogTaskManager = adapter.getCyServiceRegistrar().getService(DialogTaskManager.class);
        if (jRadioButtonrelative.isSelected()) {
            dialogTaskManager.execute(new TaskIterator(new VisualizeModuleRelativeModeTask(adapter, pv, pw, ps)));
        } else {
            dialogTaskManager.execute(new TaskIterator(new VisualizeModuleAbsoluteModeTask(adapter, pv, pw, ps)));
        }
    }

    /**
     * Static, so the visualization tasks can call it without a panel instance. The layout runs
     * first, so the style is applied to the positioned view.
     */
    public static void showmodulesbriefviewRelative(CyNetworkView view, CySwingAppAdapter adapter, String layout,
            double minnode, double maxnode, double minedge, double maxedge) {
        applyLayout(view, adapter, layout);
        Common.applyNetworkVisualStyleModuleRelative(Common.vsModuleBriefRelativeName, view, adapter, minnode, maxnode, minedge, maxedge);
    }

    /**
     * Same as the relative variant, but it applies the absolute module style under its own style
     * name.
     */
    public static void showmodulesbriefviewAbsolute(CyNetworkView view, CySwingAppAdapter adapter, String layout,
            double minnode, double maxnode, double minedge, double maxedge) {
        applyLayout(view, adapter, layout);
        Common.applyNetworkVisualStyleModuleAbsolute(Common.vsModuleBriefAbsoluteName, view, adapter, minnode, maxnode, minedge, maxedge);
    }

    /**
     * Runs the named layout on the ClusterID column, on the caller's thread (as
     * Common.updateModuleView does).
     */
    private static void applyLayout(CyNetworkView view, CySwingAppAdapter adapter, String layout) {
        // The name must match a layout registered with Cytoscape's layout manager.
        CyLayoutAlgorithm algor = adapter.getCyLayoutAlgorithmManager().getLayout(layout);
        // Every node view is laid out, and "ClusterID" is passed as the layout attribute, so
        // attribute-based layouts group nodes by module.
        TaskIterator itr = algor.createTaskIterator(view, algor.createLayoutContext(),
                CyLayoutAlgorithm.ALL_NODE_VIEWS, "ClusterID");
        // The synchronous manager returns only when the layout is finished, so the style applied
        // next by the caller sees the final positions.
        SynchronousTaskManager<?> synTaskMan = adapter.getCyServiceRegistrar().getService(SynchronousTaskManager.class);
        synTaskMan.execute(itr);
    }

    /**
     * Writes the whole-network table and the module table (without its check box column) as
     * tab-separated files, rows in the order shown.
     */
    private void jButtonexportActionPerformed(ActionEvent evt) {
        // An empty path is treated as no directory being chosen, and nothing is written.
        String pathDir = RBNSimulationUtils.selectDirectory();
        if (pathDir.equals("")) {
            JOptionPane.showMessageDialog(this.parent, "Error occurs when selecting a directory!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            // The module table is passed 1 where the whole-network table is passed 0, which leaves
            // out the check box column. If the first save throws, the second file is not written.
            RBNSimulationUtils.saveTable(Tablewholenetwork, 0, pathDir + File.separator + "WholeNetworkResult.txt");
            RBNSimulationUtils.saveTable(TableModule, 1, pathDir + File.separator + "ModuleResult.txt");
            // The success message is shown only after both files are saved.
            JOptionPane.showMessageDialog(this.parent, "Results of the analysis were saved in the directory: " + pathDir, "Success!", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace goes to standard error, and the user sees the exception message.
            JOptionPane.showMessageDialog(this.parent, "Export result unsuccessfully! Errors: " + e.getMessage());
        }
    }

    // Variables declaration
    public static JTable Tablewholenetwork;
    /**
     * The module table, public and static, so other classes can fill it and read which rows are
     * ticked.
     */
    public static JTable TableModule;
    public static JSlider jSliderAppratio;
    public static JSlider jSlideredgewidth;
    public static JSlider jSlidernodesize;
    public static JCheckBox jCheckBoxactivating;
    public static JCheckBox jCheckBoxinhibiting;
    public static JButton btnVisualize;
    public static JButton jButtonexport;
    /**
     * The mode buttons are private because only the Visualize handler reads them.
     */
    private JRadioButton jRadioButtonrelative;
    private JRadioButton jRadioButtonabsolute;
    private ButtonGroup buttonGroupmode;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    // End of variables declaration
}
