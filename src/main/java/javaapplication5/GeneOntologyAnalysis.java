/*
 * Builds the Gene Ontology panel that Cytoscape docks at the bottom of its window: a results table
 * above a row of controls. Analyze first checks that a public web server answers and that the
 * p-value box holds a number from 0 to 0.1. It then starts a worker thread that submits a
 * GeneOntologyTask and spins until MyRBN.finishthread becomes true. Changing the subontology
 * redraws the table through Common. Export writes the terms in MyRBN.GoList that match the chosen
 * subontology and p-value to a tab-separated file. The widgets are public static fields, so the
 * state of the controls is shared with other classes and with any other instance.
 */
package javaapplication5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import myrbn.MyRBN;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * This class handles and stores all the actions associated with the gene
 * ontology analysis functionality including: exporting results, changing
 * selected gene ontology sub ontology,module selection, selecting identifier,
 * pvalue selection and analyzing network
 */
public class GeneOntologyAnalysis extends JPanel implements CytoPanelComponent, Runnable {

    // Create a new fields 
    public Thread thread = null; 
    /**
     * Cytoscape entry point, used for the main window, the service registrar and the module
     * selection dialog.
     */
    private final CySwingAppAdapter adapter;
    /**
     * Main Cytoscape window, used as the owner of the export and error dialogs; it is set in the
     * constructor, after the widgets are built.
     */
    private final JFrame parent;
    public static Connection connect = null;
    /**
     * Column separator for every header and row that the export methods write, so the output file
     * is tab-separated.
     */
    private final String delimiter = "\t";

    /**
     * Creates new form GeneOntology
     */
    public GeneOntologyAnalysis(CySwingAppAdapter adapter) {
        // The adapter must be stored before initComponents runs, because the parent frame is read
        // from it on the next step.
        this.adapter = adapter;
        initComponents();

        // set main parent application window
        this.parent = this.adapter.getCySwingApplication().getJFrame();
    }

    // cytopanel component implementation methods
    public Icon getIcon() {
        // No icon, so the panel tab shows only the title.
        return null;
    }

    public String getTitle() {
        return "Gene Ontology Analysis";
    }

    public CytoPanelName getCytoPanelName() {
        // Docks the panel in the bottom (south) area of the Cytoscape window.
        return CytoPanelName.SOUTH;
    }

    public java.awt.Component getComponent() {
        // The panel itself is the component that Cytoscape places in the dock.
        return this;
    }

    // initialize panel components
    private void initComponents() {

        // Every widget is assigned to a static field, so building a second panel replaces the
        // widgets that other code reaches through these fields.
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        TblGeneOntology = new javax.swing.JTable();
        btnexport = new javax.swing.JButton();
        btnanalyze = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        CBsubontology = new javax.swing.JComboBox<>();
        btnselectionmodule = new javax.swing.JButton();
        txtpvalue = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        cbidentifier = new javax.swing.JComboBox<>();

        // set jpanel border with title
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("GO Analysis"));

        // set table model
        TblGeneOntology.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
                {

                },
                new String[]
                {
                    "GO ID", "Term Name", "Term Size", "Term annotation % per list 1", "Term annotation % per list 2", "Annotated ids in list 1", "Annotated ids in list 2", "Pvalue"
                }
        ));
        // The table starts with its eight column headers and no rows; the export file has ten
        // columns, because it also writes the two gene counts.
        jScrollPane1.setViewportView(TblGeneOntology);

        // set button properties
        btnexport.setText("Export");
        // Export starts disabled, and Analyze disables it again before each run, so results from
        // an earlier run cannot be saved while a new analysis is under way.
        btnexport.setEnabled(false);
        btnexport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnexportActionPerformed(evt);
            }
        });

        // set button properties
        btnanalyze.setText("Analyze");
        btnanalyze.setActionCommand("");

        // disable button
        btnanalyze.setEnabled(false);
        // Analyze, like every control except the table, starts disabled, so the panel does nothing
        // until some other code enables the controls.
        btnanalyze.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnanalyzeActionPerformed(evt);
            }
        });

        // set label text
        jLabel3.setText("Go Subontology");

        // set combobox model
        CBsubontology.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
                 {
                    "Biological Process", "Cellular Component", "Molecular Function"
                }));
        // disable combobox
        CBsubontology.setEnabled(false);

        // set event listener
        CBsubontology.addActionListener(new java.awt.event.ActionListener() {
            // Fires when the user picks a subontology, and redraws the table for that category.
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CBsubontologyActionPerformed(evt);
            }
        });

        // set button properties
        btnselectionmodule.setText("Select Modules");
        // disable button
        btnselectionmodule.setEnabled(false);
        
        // set event listener
        btnselectionmodule.addActionListener(new java.awt.event.ActionListener() {
            // Opens the module selection dialog.
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnselectionmoduleActionPerformed(evt);
            }
        });

        // set textbox properties
        txtpvalue.setText("0.05");
        // disable textbox
        txtpvalue.setEnabled(false);

        // set label properties
        jLabel1.setText("P value:");
        jLabel2.setText("Identifier");

        // set combobox model
        cbidentifier.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
                {
                    "Entrez Gene ID", "UniProtKB"
                }));
        // disable combobox by default
        cbidentifier.setEnabled(false);

        // create a group layout for jpanel jpanel1
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        // The horizontal layout puts all controls in one row, with fixed widths for the identifier
        // box (104 px), the subontology box (124 px), the p-value box (38 px) and the two buttons,
        // and a trailing gap that can grow; the table spans the full width below them.
        jPanel1.setLayout(jPanel1Layout);
 jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 863, Short.MAX_VALUE).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(cbidentifier, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnselectionmodule).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(CBsubontology, javax.swing.GroupLayout.PREFERRED_SIZE, 124, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel1).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(txtpvalue, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnanalyze, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnexport, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));
        // The vertical layout aligns the control row on the text baseline and lets the table take
        // the remaining height, with a preferred height of 301 px.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(btnanalyze).addComponent(jLabel3).addComponent(CBsubontology, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(btnselectionmodule).addComponent(btnexport).addComponent(txtpvalue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel1).addComponent(jLabel2).addComponent(cbidentifier, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE).addContainerGap()));


        // The outer layout wraps the titled inner panel in container gaps and lets it grow in both
        // directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * Runs on the Swing event thread, so it only validates input and leaves the long wait to a
     * worker thread.
     */
    private void btnanalyzeActionPerformed(java.awt.event.ActionEvent evt) 
    {        
        // is there internet?
        boolean IsInternetPresent = netIsAvailable();

        // if internet is not present
        if(IsInternetPresent == false)
        {
            // set flag to finish thread
            MyRBN.finishthread = true;

            // show error
            JOptionPane.showMessageDialog(adapter.getCySwingApplication().getJFrame(), "Internet is not connected so that this function cannot be exceuted, please check connected Internet or not");
            // Without a connection no thread is started; MyRBN.finishthread is set to true first,
            // so a wait loop that is still running in CallGeneOntologyAnalysis can stop.
            return;
        }

        // get pvalue entered; text that is not a number is refused like a value out of range
        double pvalue = -1;
        // If the text is not a number, -1 stays in place and fails the range test below. For
        // example, "abc" is rejected, "0.2" is rejected, and "0" and "0.1" are accepted.
        try { pvalue = Double.parseDouble(txtpvalue.getText()); } catch (NumberFormatException e) { }

        // if pvalue is invalid
        if(pvalue > 0.1 || pvalue < 0)
        {
            // show error
            JOptionPane.showMessageDialog(adapter.getCySwingApplication().getJFrame(), "pvalue is required to input value from 0 to 0.1");
            // When the p-value is out of range, neither the export button nor the thread is
            // touched.
            return;
        }
        
        // disable export results button
        btnexport.setEnabled(false);
        
        // create and start thread to run view go analysis method
        thread = new Thread(this);
        // The analysis runs on its own thread through run(), because CallGeneOntologyAnalysis
        // spins until the task finishes and would freeze the user interface on the event thread.
        thread.start();
    }              

    /**
     * Thread body for the analysis started by the Analyze button.
     */
    public void run()
    {
        // run view go analysis method
        CallGeneOntologyAnalysis();
    }

    /**
     * The flag is reset before the task is submitted, so a true value left over from an earlier
     * run or from a failed connection check cannot end the wait at once. The loop exits only when
     * another thread sets MyRBN.finishthread to true.
     */
    private void CallGeneOntologyAnalysis()
    {
        // reset finish flag
         MyRBN.finishthread = false;
         
         // get the dialog task manager service
        DialogTaskManager dialogTaskManager = adapter.getCyServiceRegistrar().getService(DialogTaskManager.class);

        // execute gene ontology task
        dialogTaskManager.execute(new TaskIterator(new GeneOntologyTask(this.parent)));

        // Counts loop passes only; the value is never read.
        Integer count = 0;
        
        // wait until the task sets the finish flag
         while(!MyRBN.finishthread)
         {
             // The counter is sent back to -10000000 after ten million passes, so it stays well
             // inside the Integer range however long the wait lasts.
             count++;
             
             // wrap the counter around
             if(count == 10000000)
             {
                 // reset count
                 count = -10000000;
             }
         }
    }   
    
    // checks to see if there is a network connection
    private static boolean netIsAvailable() 
    {
        // Returns true only if a connection to a public web server can be opened. Any IOException,
        // such as a DNS failure or a refused connection, returns false.
        try 
        {
            // test google server
            final URL url = new URL("http://www.google.com");
            final URLConnection conn = url.openConnection();
            conn.connect();
            ((HttpURLConnection) conn).disconnect();
            return true;

        // connection not present
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown unchecked instead of being reported as "no connection".
            throw new RuntimeException(e);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the module selection dialog centred on the screen; setVisible blocks here only if the
     * dialog is modal.
     */
    private void btnselectionmoduleActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        // open form to select modules and show
        SelectModules dlg = new SelectModules(this.adapter, adapter.getCySwingApplication().getJFrame(), true, "Module selection");
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
    }                                                  

    /**
     * The p-value is read again here because the table is filtered by it as well as by the
     * category.
     */
    private void CBsubontologyActionPerformed(java.awt.event.ActionEvent evt) 
    {                                              
        // get pvalue entered
        double vpvalue;
        try { vpvalue = Double.parseDouble(txtpvalue.getText()); }
        catch (NumberFormatException e)
        {
            // show error, as Analyze does, and keep the results shown
            JOptionPane.showMessageDialog(adapter.getCySwingApplication().getJFrame(), "pvalue is required to input value from 0 to 0.1");
            // On bad input the table keeps its current rows.
            return;
        }
        
        // Index 0 maps to "Process", 1 to "Component", and any other index to "Function". The same
        // mapping is used in btnexportActionPerformed and must stay in step with it.
        int choice = CBsubontology.getSelectedIndex();

        if(choice == 0)
            // show go analysis results
            Common.ShowGeneOntotlogyAnalysisResult("Process", vpvalue);
        else if(choice == 1)
            Common.ShowGeneOntotlogyAnalysisResult("Component", vpvalue);
        else
            Common.ShowGeneOntotlogyAnalysisResult("Function", vpvalue);
    }                                             

    /**
     * Asks for a folder, then writes the header and the filtered rows for the selected subontology
     * to Process.txt, Component.txt or Function.txt in that folder, replacing any file of that
     * name. Any exception closes the writer and is shown to the user.
     */
    private void btnexportActionPerformed(java.awt.event.ActionEvent evt) 
    {                                          
        // Declared outside the try block, so the catch block can close a writer that was opened
        // before the failure.
        PrintWriter outputNets = null;
        String pathDir = "";
        
        try
        {
            // click to select folder
            pathDir = RBNSimulationUtils.selectDirectory();

            // if path is empty
            if(pathDir.equals(""))
            {
                // An empty path from selectDirectory is treated as a failed or cancelled choice,
                // and nothing is written.
                JOptionPane.showMessageDialog(this.parent, "Error occurs when selecting a directory!", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // The index chooses the file name, and the file name without ".txt" is the category
            // used to filter the rows.
            int choice = CBsubontology.getSelectedIndex();
            String filename = "";
            
            if(choice == 0)
                filename = "Process.txt";
            else if(choice == 1)
                filename = "Component.txt";
            else
                filename = "Function.txt";
            
            // build output file path
             String filepath = pathDir + File.separator + filename;
             
             // init writer
             outputNets = new PrintWriter(new FileOutputStream(filepath), true);
             
            // The header line is written before any data rows.
            CreateGoResultFiles(outputNets);
            
            // write each matching go term to file
            SaveResultsOfGoList(outputNets, filename.substring(0, filename.length() - 4));

            // close file
            try{ if(outputNets != null) outputNets.close();
            }catch (Exception ex){}
           
            // A success message is shown only when every row has been written without an
            // exception.
            JOptionPane.showMessageDialog(this.parent, "Result of go analysis were saved in the directory: " + pathDir, "Success!", JOptionPane.INFORMATION_MESSAGE);
        }

        catch(Exception e) 
        {
            // This also catches a NumberFormatException thrown by SaveResultsOfGoList when the
            // p-value box does not hold a number.
            e.printStackTrace();
            if(outputNets != null) outputNets.close();
            
            JOptionPane.showMessageDialog(this.parent, "Export result unsuccessfully! Errors: " + e.getMessage());
        }
    }                                         

    /**
     * Writes one header line with ten tab-separated column names, in the same order as the fields
     * that SaveResultsOfGoList writes for each row. It returns false if writing throws.
     */
    private boolean CreateGoResultFiles(PrintWriter outputNets)
    {
        try
        {
            StringBuilder columnsNet = new StringBuilder();
            
	   // create basic property format
	   DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
	   // A dot is forced as the decimal separator, whatever the default locale is.
	   symbols.setDecimalSeparator('.');
	   DecimalFormat df1 = new DecimalFormat("#.###", symbols);
            
           // append column headers
            columnsNet.append("Go Id");
            columnsNet.append(delimiter).append("Term Name");
            columnsNet.append(delimiter).append("Term Size");
            columnsNet.append(delimiter).append("Term Annotation % per list 1");
            columnsNet.append(delimiter).append("Term Annotation % per list 2");
            // The columns alternate between a gene count and the comma-joined ids, first for list
            // 1 and then for list 2.
            columnsNet.append(delimiter).append("Number of genes of list 1");
            columnsNet.append(delimiter).append("Annotated ids in list 1");
            columnsNet.append(delimiter).append("Number of genes of list 2");
            columnsNet.append(delimiter).append("Annotated ids in list 2");
            columnsNet.append(delimiter).append("Pvalue");
            
            // write column headers 
            outputNets.println(columnsNet.toString());
            
            return true;
        }

        // exception
        catch (Exception ex)
        {
            return false;
        }

    }
    
    /**
     * Appends a tab and then the integer, or a tab and "-" when the value is null, so a missing
     * value still takes up one column.
     */
    private void addIntNumber(StringBuilder s, Integer d) throws Exception
    {
         // append number
        if(d != null)
            s.append(delimiter).append( String.valueOf(d));
        else
            s.append(delimiter).append("-");
    }
    
    /**
     * Appends a tab and the value rounded to at most three decimals with a dot separator, or "-"
     * when null. For example, 12.34567 becomes "12.346" and 5.0 becomes "5".
     */
    private void addFloatNumber(StringBuilder s, Double d) throws Exception
    {
	   // create basic property format
	   DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
	   symbols.setDecimalSeparator('.');
	   DecimalFormat df1 = new DecimalFormat("#.###", symbols);

         // append number
        if(d != null)
            s.append(delimiter).append( df1.format(d));
        else
            s.append(delimiter).append("-");
    }
	
    /**
     * Like addFloatNumber, but with up to five decimals, for p-values. For example, 0.000123456
     * becomes "0.00012", and 0.0000012 becomes "0".
     */
    private void addFloatNumberNew(StringBuilder s, Double d) throws Exception
    {
	   // create basic property format
	   DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
	   symbols.setDecimalSeparator('.');
	   DecimalFormat df1 = new DecimalFormat("#.#####", symbols);

         // append number
        if(d != null)
            s.append(delimiter).append( df1.format(d));
        else
            s.append(delimiter).append("-");
    }
	
    /**
     * Writes one tab-separated row for each term in MyRBN.GoList whose Category equals TypeOfGo
     * exactly and whose p-value is at most the threshold in the text box. Rows keep the order of
     * the list.
     */
    private void SaveResultsOfGoList(PrintWriter outputNets, String TypeOfGo) throws Exception
    {
        for(int i = 0; i < MyRBN.GoList.size(); i++)
        {     
           // The threshold is parsed again on every pass, so text that is not a number throws on
           // the first term and stops the export. The category match is case-sensitive.
           if(MyRBN.GoList.get(i).Pvalue <=  Double.parseDouble(txtpvalue.getText()) && MyRBN.GoList.get(i).Category.compareTo(TypeOfGo) == 0)
           {
               StringBuilder columnsNodes = new StringBuilder();

               // append go id and name
               columnsNodes.append(MyRBN.GoList.get(i).GOID);
               columnsNodes.append(delimiter).append(MyRBN.GoList.get(i).GOName);

               // append term size and annotation percentages
               addIntNumber(columnsNodes, MyRBN.GoList.get(i).TermSize);
	       addFloatNumber(columnsNodes, MyRBN.GoList.get(i).PercentOfList1);
	       addFloatNumber(columnsNodes, MyRBN.GoList.get(i).PercentOfList2);
		   
               // Each id is followed by a comma and the last comma is then removed. For example,
               // ids A and B give "A,B," and then "A,B", with a count of 2.
               String idlist1 = "";
               Integer NoOfidlist1 = 0;
               
               for(int j = 0; j < MyRBN.GoList.get(i).AnnotatedGenesList1.size(); j++)
               {
                   idlist1 = idlist1 + MyRBN.GoList.get(i).AnnotatedGenesList1.get(j) + ",";
                   NoOfidlist1++;
               }
               columnsNodes.append(delimiter).append(NoOfidlist1);
               // An empty list gives a count of 0 and an empty field, and the trimming is skipped
               // so that substring does not fail.
               if(idlist1.length() > 0)
                    idlist1 = idlist1.substring(0, idlist1.length() - 1);
               
               columnsNodes.append(delimiter).append(idlist1);
               
               String idlist2 = "";
               Integer NoOfidlist2 = 0;
               
               // List 2 is written the same way as list 1: its count first, then its ids.
               for(int j = 0; j < MyRBN.GoList.get(i).AnnotatedGenesList2.size(); j++)
               {
                  NoOfidlist2++;
                  idlist2 = idlist2 + MyRBN.GoList.get(i).AnnotatedGenesList2.get(j) + ",";
               }
               columnsNodes.append(delimiter).append(NoOfidlist2);
               if(idlist2.length() > 0)
                 idlist2 = idlist2.substring(0, idlist2.length() - 1);
               
               columnsNodes.append(delimiter).append(idlist2);
               // The p-value is the last column and gets five decimals rather than three.
               addFloatNumberNew(columnsNodes, MyRBN.GoList.get(i).Pvalue);
               
               // write row
               outputNets.println(columnsNodes.toString());
           }
        }
    }    
    
    // Variables declaration - do not modify                     
    public static JComboBox CBsubontology;
    /**
     * The widgets are public static so that other classes can reach them, for example to fill the
     * table or to turn the controls on and off.
     */
    public static JTable TblGeneOntology;
    public static JButton btnanalyze;
    public static JButton btnexport;
    public static JButton btnselectionmodule;
    public static JComboBox cbidentifier;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Text box for the p-value threshold, read by Analyze, by the subontology change and by every
     * row of the export.
     */
    public static JTextField txtpvalue;
    // End of variables declaration                   

    private void LoadAllGenes() {
    }

    /**
     * For each node in MyRBN.nodes, queries the QuickGO annotation service with the node's NodeID
     * as the protein. It reads the rows for the first protein id returned, prints some of their
     * columns, and gathers their GO IDs and symbols in a sorted set with no duplicates. A failure
     * for one node shows an error and moves on to the next node.
     */
    private void ModuleGoAnalysis(int ModuleID) {

        for (int i = 0; i < MyRBN.nodes.size(); i++) {
            try {

                String protein = "";
                protein = MyRBN.nodes.get(i).NodeID;
                // The NodeID is placed in the query string as it is, without URL encoding.
                URL u = new URL("http://www.ebi.ac.uk/QuickGO/GAnnotation?db=UniProtKB&protein=" + protein + "&tax=9606&source=UniProtKB&format=tsv");

                HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;

                // The first line is the header; the positions of the "GO ID" and "Symbol" columns
                // are looked up in it by name.
                List<String> columns = Arrays.asList(rd.readLine().split("\t"));
                System.out.println(columns);
                Set<String> terms = new TreeSet<>();
                int termIndex = columns.indexOf("GO ID");
                int termIndexGoname = columns.indexOf("Symbol");

                String uniprotfirst = "";
                boolean ok = true;
                // Rows are read until the protein id in column 1 changes or the input ends.
                while ((line = rd.readLine()) != null) {
                    String[] fields = line.split("\t");
                    // The first data row sets the protein id that the later rows must match.
                    if (ok) {
                        uniprotfirst = fields[1];
                        ok = false;
                    }
                    if (uniprotfirst.compareTo(fields[1]) == 0) {
                        System.out.print(fields[1]);
                        System.out.print(" ");
                        System.out.print(fields[3]);
                        System.out.print(" ");
                        System.out.print(fields[4]);
                        System.out.print(" ");
                        System.out.print(fields[6]);
                        System.out.print(" ");
                        System.out.print(fields[7]);
                        System.out.print(" ");
                        System.out.print(fields[9]);
                        System.out.print(" ");
                        System.out.println(fields[11]);

                        terms.add(fields[termIndex]);
                        String[] fieldsGN = line.split("\t");
                        terms.add(fieldsGN[termIndexGoname]);
                    } else {
                        // The first row for another protein ends the read.
                        break;
                    }
                }
                // The reader is closed only on the normal path; when an exception is thrown, it is
                // left open.
                rd.close();
            } catch (Exception e) {
                // The error is shown once for each node that fails, and the loop goes on.
                JOptionPane.showMessageDialog(this.parent, "Error occuring when gene ontology analysis: " + e.getMessage());
            }
        }

    }
}
