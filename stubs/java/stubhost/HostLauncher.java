// Stand-in for the Cytoscape host (the short example that does the host's part), written from this
// project's calls: a window with File -> Import Network from File... (SIF) and Exit, the menus the
// app's actions ask for, the list of networks, the current network's node table, the SOUTH panel
// as tabs and a status bar for running tasks. It loads the app as Cytoscape would.
package stubhost;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import javaapplication5.MyPlugin;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

public class HostLauncher implements CySwingApplication {

    public final CySwingAppAdapter adapter;
    public final JFrame frame = new JFrame("Cytoscape host stand-in");

    private final JMenuBar menuBar = new JMenuBar();
    private final Map<String, JMenu> menus = new HashMap<>();
    private final JTabbedPane south = new JTabbedPane();
    private final CytoPanel southPanel = new CytoPanel(south);
    private final JLabel status = new JLabel(" ");
    private final DefaultListModel<CyNetwork> networks = new DefaultListModel<>();
    private final JList<CyNetwork> networkList = new JList<>(networks);
    private final JTable nodeTable = new JTable();
    private CyNetwork shownNetwork;
    private long shownChanges = -1;
    private boolean refreshing;

    private HostLauncher() {
        adapter = new CySwingAppAdapter(this, s -> SwingUtilities.invokeLater(() -> status.setText(s)));
        JMenuItem importItem = new JMenuItem("Import Network from File...");
        importItem.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(".");
            if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
                importSif(chooser.getSelectedFile());
            }
        });
        JMenuItem exitItem = new JMenuItem("Exit");
        exitItem.addActionListener(e -> System.exit(0));
        menu("File").add(importItem);
        menu("File").add(exitItem);
        frame.setJMenuBar(menuBar);

        networkList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean selected, boolean focus) {
                CyNetwork n = (CyNetwork) value;
                return super.getListCellRendererComponent(list, n.getRow(n).get(CyNetwork.NAME, String.class), index, selected, focus);
            }
        });
        networkList.addListSelectionListener(e -> {
            if (!refreshing && !e.getValueIsAdjusting() && networkList.getSelectedValue() != null) {
                adapter.getCyApplicationManager().setCurrentNetwork(networkList.getSelectedValue());
            }
        });
        JPanel main = new JPanel(new BorderLayout());
        main.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(networkList), new JScrollPane(nodeTable)), BorderLayout.CENTER);
        main.add(south, BorderLayout.SOUTH);
        frame.add(main, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1100, 750);
        new Timer(300, e -> refresh()).start();
    }

    /** Builds a fresh host, starts the web-service stand-in, loads the app and imports the SIF files. */
    public static HostLauncher start(String... sifPaths) {
        return onEdt(() -> {
            HostLauncher host = new HostLauncher();
            WebServiceStandIn.startAsProxy();
            new MyPlugin(host.adapter);
            for (String path : sifPaths) {
                host.importSif(new File(path));
            }
            host.frame.setVisible(true);
            return host;
        });
    }

    public static void main(String[] args) {
        start(args);
    }

    /**
     * Reads SIF lines "source interaction target" (whitespace separated) into a network named after
     * the file, then adds it, adds its view and makes it current.
     */
    public CyNetwork importSif(File f) {
        return onEdt(() -> {
            CyNetwork net = adapter.getCyNetworkFactory().createNetwork();
            net.getRow(net).set(CyNetwork.NAME, f.getName());
            Map<String, CyNode> byName = new HashMap<>();
            List<String> lines;
            try {
                lines = Files.readAllLines(f.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            for (String line : lines) {
                String[] t = line.trim().split("\\s+");
                if (!t[0].isEmpty()) {
                    // Only the first target of a line, the third token, becomes an edge, whereas
                    // Cytoscape's SIF reader makes an edge to every target listed after the
                    // interaction.
                    CyEdge e = net.addEdge(node(net, byName, t[0]), node(net, byName, t[2]), true);
                    net.getRow(e).set(CyEdge.INTERACTION, t[1]);
                }
            }
            adapter.getCyNetworkManager().addNetwork(net);
            adapter.getCyNetworkViewManager().addNetworkView(adapter.getCyNetworkViewFactory().createNetworkView(net));
            return net;
        });
    }

    private static CyNode node(CyNetwork net, Map<String, CyNode> byName, String name) {
        return byName.computeIfAbsent(name, k -> {
            CyNode n = net.addNode();
            net.getRow(n).set(CyNetwork.NAME, name);
            return n;
        });
    }

    /** The item titled title in the menu at menuPath (e.g. "Apps.MORO"), or null. */
    public JMenuItem menuItem(String menuPath, String title) {
        JMenu m = menus.get(menuPath);
        for (int i = 0; m != null && i < m.getItemCount(); i++) {
            if (m.getItem(i) != null && title.equals(m.getItem(i).getText())) {
                return m.getItem(i);
            }
        }
        return null;
    }

    public JTabbedPane southTabs() {
        return south;
    }

    @Override
    public JFrame getJFrame() {
        return frame;
    }

    /**
     * Every CytoPanelName gives the same SOUTH tab panel here and the name is ignored, whereas
     * Cytoscape keeps a separate panel for each name, so a component asking for the east or west
     * panel still lands among these tabs.
     */
    @Override
    public CytoPanel getCytoPanel(CytoPanelName name) {
        return southPanel;
    }

    @Override
    public void addAction(AbstractCyAction action) {
        menu(action.getPreferredMenu()).add(new JMenuItem(action));
    }

    /** The menu at a dotted path, made (with its parents) on first use. */
    private JMenu menu(String path) {
        JMenu m = menus.get(path);
        if (m == null) {
            int dot = path.lastIndexOf('.');
            m = new JMenu(path.substring(dot + 1));
            if (dot < 0) {
                menuBar.add(m);
            } else {
                menu(path.substring(0, dot)).add(m);
            }
            menus.put(path, m);
        }
        return m;
    }

    /** Shows the networks and the current network's node table as they are now. */
    private void refresh() {
        refreshing = true;
        List<CyNetwork> now = new ArrayList<>(adapter.getCyNetworkManager().getNetworkSet());
        if (!now.equals(Collections.list(networks.elements()))) {
            networks.clear();
            now.forEach(networks::addElement);
        }
        CyNetwork current = adapter.getCyApplicationManager().getCurrentNetwork();
        networkList.setSelectedValue(current, true);
        if (current != shownNetwork || CyTable.changes != shownChanges) {
            shownNetwork = current;
            shownChanges = CyTable.changes;
            DefaultTableModel model = new DefaultTableModel();
            if (current != null) {
                List<CyColumn> columns = current.getDefaultNodeTable().getColumns();
                columns.forEach(c -> model.addColumn(c.getName()));
                for (CyNode n : current.getNodeList()) {
                    CyRow row = current.getRow(n);
                    model.addRow(columns.stream().map(c -> row.get(c.getName(), c.getType())).toArray());
                }
            }
            nodeTable.setModel(model);
            networkList.repaint();
        }
        refreshing = false;
    }

    private static <T> T onEdt(Supplier<T> work) {
        if (SwingUtilities.isEventDispatchThread()) {
            return work.get();
        }
        Object[] result = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> result[0] = work.get());
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }
}
