/*
 * Fills two side-by-side multi-select lists with the names of the current network result's
 * modules, in the same module order. Position i in either list therefore maps back to
 * modules.get(i), which OK uses to turn the selections into ClusterIDs. Cancel closes the dialog
 * without touching any MyRBN field.
 */
package javaapplication5;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import myrbn.Module;
import myrbn.MyRBN;

import org.cytoscape.app.swing.CySwingAppAdapter;

/**
 * Picks the modules of the current network's result for gene list 1 and gene list 2 of the gene
 * ontology comparison. OK with both lists non-empty stores their ClusterIDs in MyRBN.ListModule1
 * and ListModule2, empties MyRBN.GoList and enables the analysis controls.
 */
public class SelectModules extends JDialog {

    /**
     * Fetched once in the constructor, so the dialog keeps this result's module list even if
     * MyRBN.currentindexnw changes while it is open.
     */
    private final ArrayList<Module> modules;
    JList<String> lstmodule1;
    JList<String> lstmodule2;

    public SelectModules(CySwingAppAdapter adapter, JFrame parent, boolean modal, String title) {
        super(parent, title, modal);
        this.modules = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn;
        initComponents();
    }

    private void initComponents() {
        // names[i] is the Name of modules.get(i); this index match is what btnokActionPerformed
        // relies on.
        String[] names = new String[modules.size()];
        for (int i = 0; i < modules.size(); i++)
            names[i] = modules.get(i).Name;

        lstmodule1 = new JList<>(names);
        lstmodule1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        lstmodule2 = new JList<>(names);
        lstmodule2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JScrollPane scroll1 = new JScrollPane(lstmodule1);
        scroll1.setBorder(BorderFactory.createTitledBorder("List 1"));
        JScrollPane scroll2 = new JScrollPane(lstmodule2);
        scroll2.setBorder(BorderFactory.createTitledBorder("List 2"));
        JPanel pnllists = new JPanel(new GridLayout(1, 2, 10, 0));
        pnllists.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        pnllists.add(scroll1);
        pnllists.add(scroll2);

        JButton btnok = new JButton("OK");
        btnok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnokActionPerformed();
            }
        });
        JButton btncancel = new JButton("Cancel");
        btncancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel pnlbuttons = new JPanel();
        pnlbuttons.add(btnok);
        pnlbuttons.add(btncancel);

        getContentPane().add(pnllists, BorderLayout.CENTER);
        getContentPane().add(pnlbuttons, BorderLayout.SOUTH);
        setSize(400, 300);
    }

    /**
     * With either list empty, a message is shown and the dialog stays open with nothing stored.
     * Otherwise the selected indices are mapped to ClusterIDs in list order: picking rows 0 and 2
     * in list 1 adds the ClusterIDs of modules 0 and 2 in that order. A module picked in both
     * lists appears in both.
     */
    private void btnokActionPerformed() {
        int[] sel1 = lstmodule1.getSelectedIndices();
        int[] sel2 = lstmodule2.getSelectedIndices();
        if (sel1.length == 0 || sel2.length == 0) {
            JOptionPane.showMessageDialog(this, "Please select at least one module for list 1 and for list 2");
            return;
        }
        // Fresh lists are built, so IDs from an earlier OK are not kept.
        MyRBN.ListModule1 = new ArrayList<Integer>();
        for (int i : sel1)
            MyRBN.ListModule1.add(modules.get(i).ClusterID);
        MyRBN.ListModule2 = new ArrayList<Integer>();
        for (int i : sel2)
            MyRBN.ListModule2.add(modules.get(i).ClusterID);
        MyRBN.GoList.clear();

        // The analysis controls are enabled only after both ID lists are set.
        GeneOntologyAnalysis.cbidentifier.setEnabled(true);
        GeneOntologyAnalysis.CBsubontology.setEnabled(true);
        GeneOntologyAnalysis.txtpvalue.setEnabled(true);
        GeneOntologyAnalysis.btnanalyze.setEnabled(true);
        dispose();
    }
}
