/*
 * Runs a two-list gene ontology enrichment for network nodes grouped by cluster membership. On the
 * Entrez path it maps node IDs to UniProt accessions in batches, reduces genes with several
 * accessions to one reviewed accession, and fills gaps through NCBI gene names; on the accession
 * path node IDs are used directly. Both paths then download GO annotations from QuickGO into
 * MyRBN.GoList, recording which genes of each list carry each term. run then computes per-term
 * percentages and a two-proportion p-value and passes the chosen threshold and sub-ontology to
 * Common for display. Lists, terms and the finishthread flag live in static fields of MyRBN and
 * GeneOntologyAnalysis.
 */
package javaapplication5;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import myrbn.EntrezUniProt;
import myrbn.GO;
import myrbn.MyRBN;

import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

/**
 * As an AbstractTask, its work happens in run(TaskMonitor); the constructor only keeps the parent
 * frame that some error dialogs are attached to.
 */
public class GeneOntologyTask extends AbstractTask {

    
    /**
     * Assigned by setTaskMonitor and again at the top of run, before any network step reads it.
     */
    private TaskMonitor taskMonitor;
    private boolean interrupted = false;
    /**
     * Base of the ID-mapping request; IDMappingfromEntreztoUniprotAC appends the tool name, then
     * "/?", then the encoded parameters.
     */
    private static final String UNIPROT_SERVER = "http://www.uniprot.org/";
    private static final Logger LOG = Logger.getAnonymousLogger();
    /**
     * Static, so every task instance overwrites the same four lists. run fills the unofficial
     * lists with the accessions of entries that mapped to more than one accession, and the
     * official lists with what the reviewed-entry query returned for them.
     */
    private static ArrayList<String> UnOfficicalUniprotList1;
    private static ArrayList<String> UnOfficicalUniprotList2;
    private static ArrayList<String> OfficialUniprotList1;
    private static ArrayList<String> OfficialUniprotList2;
    /**
     * Batch sizes for the three services: accessions per reviewed-entry query, Entrez IDs per
     * mapping request and accessions per GO annotation request. Each batching loop sends
     * size/batch full batches and then one call with the remainder; for example 1,250 Entrez IDs
     * make one full mapping batch of 1000 and a remainder of 250.
     */
    private static Integer SIZE_QUERY = 100;
    private static Integer SIZE_QUERY_IDMAPPING = 1000;       
    private static Integer SIZE_QUERY_GOTERM = 500;
    JFrame parenttask;
    private int DataType = 0; // select the type of identifier. 0 is Entreze ID, 1 is Uniprot AC = 1
    /**
     * Counter reused by two checks: first the number of list1 entries that received at least one
     * accession, later increased once per stored GO term; run ends early when either check finds
     * it too small.
     */
    private int checkdatatype = 0;
   
     /**
     * Sets the Task Monitor.
     *
     * @param taskMonitor Task Monitor Object.
     * @throws IllegalThreadStateException IllegalThreadStateException
     */
    public void setTaskMonitor(TaskMonitor taskMonitor)
            throws IllegalThreadStateException {
        // run replaces this with its own argument, so a monitor set here matters only until run
        // starts.
        this.taskMonitor = taskMonitor;
    }

    /**
     * Halts the Task: not currently implemented.
     */
    public void halt() {
        this.interrupted = true;
    }

    /**
     * Gets the Task Title.
     *
     * @return human readable task title.
     */
    public String getTitle() {
        return "Gene Ontology Analysis";
    }

    
    //Task Content
    public GeneOntologyTask(JFrame parent) {

        // Used as the parent of the dialogs shown by the gene-name lookup and the
        // name-to-accession lookup; the other error dialogs pass null.
        parenttask = parent;
       
    }
    
    
    /**
     * The steps depend on each other in this order: lists built, IDs mapped, ambiguous accessions
     * resolved, gene names then missing accessions filled in, GO terms downloaded, p-values
     * computed, results shown. Each step reads fields of the EntrezUniProt entries that the step
     * before it set.
     */
    public void run(TaskMonitor taskMonitor) {
         
         // GetOfficialUniprotList reports its failures through the field.
         this.taskMonitor = taskMonitor;
         // Index 0 takes the Entrez path and 1 the accession path; any other index builds neither
         // list, so the GO download below runs on empty lists.
         this.DataType = GeneOntologyAnalysis.cbidentifier.getSelectedIndex();    //Select the type of Id to analyze gene ontolog
        
        
        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
        otherSymbols.setDecimalSeparator('.');
        DecimalFormat d = new DecimalFormat("#.###", otherSymbols);
        taskMonitor.setTitle("Gene Ontology Analysis");
       
         taskMonitor.setStatusMessage("Executing ID mapping...");                     
         // Fresh lists for each run; the steps below, and the mapping helper that may append
         // entries, all work on these shared static lists.
         MyRBN.list1 = new ArrayList<EntrezUniProt>();
         MyRBN.list2 = new ArrayList<EntrezUniProt>();
         checkdatatype = 0;
         
         GeneOntologyAnalysis.TblGeneOntology.removeAll();
      // get node to ID list
           if(DataType==0)
              {
               
                  // Builds list1 and list2 from nodes whose ClusterID appears in ListModule1 or
                  // ListModule2. The two checks are independent, so a node whose cluster is in
                  // both module lists is added to both. Each flag starts true and turns false on a
                  // match, and the node is added only when its flag is false.
                  for(int i=0;i<MyRBN.nodes.size();i++)
                    {
                          boolean exist1 = true;
                          boolean exist2 = true;
                          //check in the module
                             for(int j=0;j<MyRBN.ListModule1.size();j++)
                              {
                                  if(MyRBN.nodes.get(i).ClusterID == MyRBN.ListModule1.get(j).intValue())
                                     { 
                                         exist1= false; 
                                         break;
                                     }
                              }
                             if(exist1==false){
                              EntrezUniProt eu1 = new EntrezUniProt();
                              eu1.EntrezID=MyRBN.nodes.get(i).NodeID;
                              MyRBN.list1.add(eu1);
                              }

                              for(int j=0;j<MyRBN.ListModule2.size();j++)
                              {
                                  if(MyRBN.nodes.get(i).ClusterID == MyRBN.ListModule2.get(j).intValue())
                                     {
                                         exist2 = false;
                                         break;
                                     }

                              }
                              if(exist2==false){
                              EntrezUniProt eu2= new EntrezUniProt();
                              eu2.EntrezID=MyRBN.nodes.get(i).NodeID;                                
                              MyRBN.list2.add(eu2);                           
                              }                                
                   }

      // executing id mapping in list 1
                  System.out.println("before ID mapping of list 1");
                  ArrayList<String> EntreZIDlist1 = new ArrayList<String>();
                  // Entries with an empty EntrezID are left out of the query; ExecuteIDMapping
                  // adds the returned accessions to matching entries and appends a new entry for
                  // any returned ID not yet in the list.
                  EntreZIDlist1 = GetEntreZIDList(MyRBN.list1);
                  ExecuteIDMapping(EntreZIDlist1, MyRBN.list1);
                  // print to check it

                  System.out.println("list 1");
                  for(int i=0;i<MyRBN.list1.size();i++)
                      {

                          System.out.print(MyRBN.list1.get(i).EntrezID + "|");
                          for(int j=0;j<MyRBN.list1.get(i).UniprotID.size();j++)
                              {
                                 System.out.print(MyRBN.list1.get(i).UniprotID.get(j) + " ");    

                              }
                          // Counts entries that received at least one accession; this count
                          // decides below whether the chosen identifier type fits the data.
                          if (MyRBN.list1.get(i).UniprotID.size()>0) 
                          {checkdatatype = checkdatatype+1;
                          System.out.print("check data type>0"+ MyRBN.list1.get(i).EntrezID);
                          }
                          System.out.println();
                      }

                  System.out.print("checkdatatype:"+checkdatatype);
                  // Integer division sets the threshold: with 9 entries it is 4, so 3 mapped
                  // entries end the run and 4 let it go on. An empty list1 gives 0 < 0 and
                  // continues. The size here includes any entries the mapping appended.
                  if (checkdatatype < MyRBN.list1.size()/2)
                      {
                           taskMonitor.setStatusMessage("Identifier may be selected wrongly or The type of data is not proper to analyze gene ontology");
                          // The sleep keeps the status message on screen for five seconds before
                          // the task ends.
                          try {
                                   Thread.sleep(5000);
                               } catch (InterruptedException e) { }
                           MyRBN.finishthread=true;
                           return;

                      }

                    // executing id mapping in list 2
                    else
                       {
                             ArrayList<String> EntreZIDlist2 = new ArrayList<String>();
                             EntreZIDlist2 = GetEntreZIDList(MyRBN.list2);
                             // list2 is mapped only after list1 passed the check; list2 gets no
                             // check of its own.
                             ExecuteIDMapping(EntreZIDlist2, MyRBN.list2);
                             System.out.println("list 2");
                              for(int i=0;i<MyRBN.list2.size();i++)
                                 {
                                        System.out.print(MyRBN.list2.get(i).EntrezID + "|");
                                     for(int j=0;j<MyRBN.list2.get(i).UniprotID.size();j++)
                                         {
                                           System.out.print(MyRBN.list2.get(i).UniprotID.get(j) + " ");    

                                        }
                                     System.out.println();
                                }
                }


           taskMonitor.setStatusMessage("Checking Official UniProtAc...");
      // generate list of uniprot ac which need to be resolve in list1
           UnOfficicalUniprotList1 = GetUnOfficialUniprotList(MyRBN.list1);

           System.out.println("GetUnOfficialUniprotList 1 finish");

      // get official uniprot list in list 1
           OfficialUniprotList1 = OfficialUniprotList(UnOfficicalUniprotList1);

           System.out.println("OfficialUniprotList 2 finish");

      // generate list of uniprot ac which need to be resolve in list 2
           UnOfficicalUniprotList2 = GetUnOfficialUniprotList(MyRBN.list2);

           System.out.println("GetUnOfficialUniprotList 2 finish");

      // get official uniprot list in list 2
           OfficialUniprotList2 = OfficialUniprotList(UnOfficicalUniprotList2);

           System.out.println("OfficialUniprotList 2 finish");

           System.out.println("Official uniprot list 1");
           for(int i=0;i<OfficialUniprotList1.size();i++)
            {
              System.out.print(OfficialUniprotList1.get(i)+" ");

            }
        System.out.println("Official uniprot list 2");
           for(int i=0;i<OfficialUniprotList2.size();i++)
            {
              System.out.print(OfficialUniprotList2.get(i)+" ");

             }

           // Chooses one OfficialUniprotAC per entry from its accessions, using the reviewed list
           // built for that same list; entries without any accession are left unchanged here.
           FindingOfficialUniprot(OfficialUniprotList1,MyRBN.list1);
           FindingOfficialUniprot(OfficialUniprotList2,MyRBN.list2);

           System.out.println("list 1 sau khi chuan hoa");
           for(int i=0;i<MyRBN.list1.size();i++)
                {
                    System.out.print(MyRBN.list1.get(i).EntrezID + "|");
                    System.out.print(MyRBN.list1.get(i).OfficialUniprotAC + " ");
                    System.out.println();
                }

            System.out.println("list 2 sau khi chuan hoa");
            for(int i=0;i<MyRBN.list2.size();i++)
                {
                    System.out.print(MyRBN.list2.get(i).EntrezID + "|");
                    System.out.print(MyRBN.list2.get(i).OfficialUniprotAC + " ");
                    System.out.println();
                }
             // finding mission uniprot in list 1


           taskMonitor.setStatusMessage("Updating missing uniprotac...");

           // Entries the mapping left without an accession get a gene name from NCBI; these names
           // must be in place before UpdateMissingUniprot reads them.
           FindingOfficialGeneName(MyRBN.list1);
           FindingOfficialGeneName(MyRBN.list2);

           System.out.println("list 1 sau khi cap nhat gene name");
            for(int i=0;i<MyRBN.list1.size();i++)
                {
                    System.out.print(MyRBN.list1.get(i).EntrezID + "|");
                    System.out.print(MyRBN.list1.get(i).OfficialGeneName + " ");
                    System.out.println();
                }

            System.out.println("list 2 sau khi cap nhat gene name");
            for(int i=0;i<MyRBN.list2.size();i++)
                {
                    System.out.print(MyRBN.list2.get(i).EntrezID + "|");
                    System.out.print(MyRBN.list2.get(i).OfficialGeneName + " ");
                    System.out.println();
                }

           // For each entry that passes the name test, OfficialUniprotAC is replaced by the result
           // of a gene-name query, which is "" when that query returns no line.
           UpdateMissingUniprot(MyRBN.list1);
           UpdateMissingUniprot(MyRBN.list2);

           System.out.println("list 1 sau khi update missing uniprot");
           for(int i=0;i<MyRBN.list1.size();i++)
               {
                   System.out.print(MyRBN.list1.get(i).EntrezID + "|");
                   System.out.print(MyRBN.list1.get(i).OfficialUniprotAC + " ");
                   System.out.println();
               }

           System.out.println("list 2 sau khi update missing uniprot");
           for(int i=0;i<MyRBN.list2.size();i++)
               {
                   System.out.print(MyRBN.list2.get(i).EntrezID + "|");
                   System.out.print(MyRBN.list2.get(i).OfficialUniprotAC + " ");
                   System.out.println();
               }
     

}
   
   
else
{ 
       if(DataType == 1){         
                  // get node to ID list
           for(int i=0;i<MyRBN.nodes.size();i++)
                    {
                          boolean exist1 = true;
                          boolean exist2 = true;
                          //check in the module
                             for(int j=0;j<MyRBN.ListModule1.size();j++)
                              {
                                  if(MyRBN.nodes.get(i).ClusterID == MyRBN.ListModule1.get(j).intValue())
                                     { 
                                         exist1= false; 
                                         break;
                                     }
                              }
                             if(exist1==false){
                              EntrezUniProt eu1 = new EntrezUniProt();
                              // Node IDs are taken as official accessions, so the mapping and
                              // resolution steps are skipped on this path. The node ID also names
                              // the gene in the term lists, as on the Entrez path.
                              eu1.OfficialUniprotAC=MyRBN.nodes.get(i).NodeID;
                              eu1.EntrezID=MyRBN.nodes.get(i).NodeID;
                              MyRBN.list1.add(eu1);
                              }
                              for(int j=0;j<MyRBN.ListModule2.size();j++)
                              {
                                  if(MyRBN.nodes.get(i).ClusterID == MyRBN.ListModule2.get(j).intValue())
                                     {
                                         exist2 = false;
                                         break;
                                     }

                              }
                              if(exist2==false){
                              EntrezUniProt eu2= new EntrezUniProt();
                              eu2.OfficialUniprotAC=MyRBN.nodes.get(i).NodeID;                                
                              eu2.EntrezID=MyRBN.nodes.get(i).NodeID;
                              MyRBN.list2.add(eu2);                           
                              }                                
                   }
        
       
        }
}   
         
                   
           taskMonitor.setStatusMessage("Getting GO term from Internet...");    // List of UniProtAc in list1 and list2

           ArrayList<String> UniProtAcList1 = new ArrayList<String>();      // list uniprot to find go id in list 1
           ArrayList<String> UniProtAcList2 = new ArrayList<String>();      // list uniprot to find go id in list 2

           // One accession per entry, in list order; the same entries are what GetEntreZID scans
           // to map each annotation row back to an Entrez ID.
           for(int i=0;i<MyRBN.list1.size();i++)
                   UniProtAcList1.add(MyRBN.list1.get(i).OfficialUniprotAC);

           for(int i=0;i<MyRBN.list2.size();i++)
                   UniProtAcList2.add(MyRBN.list2.get(i).OfficialUniprotAC);


           // Search Go Term in List 1
           DownloadGoTerm(taskMonitor,UniProtAcList1,MyRBN.list1,MyRBN.GoList,1);
           // Search Go Term in List 2
           DownloadGoTerm(taskMonitor,UniProtAcList2,MyRBN.list2,MyRBN.GoList,2);

           System.out.println("Go term list of list1");
           for(int i=0;i<MyRBN.GoList.size();i++){
                           // Incremented once per stored term, on top of whatever the mapping
                           // check left in the counter.
                           checkdatatype = checkdatatype + 1;
                           System.out.println("GOID:"+MyRBN.GoList.get(i).GOID);
                           System.out.println("GOName:"+MyRBN.GoList.get(i).GOName);
                           System.out.println("TermSize:"+MyRBN.GoList.get(i).TermSize);
                           System.out.println("Category:"+MyRBN.GoList.get(i).Category);
                           for(int j=0;j<MyRBN.GoList.get(i).AnnotatedGenesList1.size();j++)
                           System.out.print(MyRBN.GoList.get(i).AnnotatedGenesList1.get(j)+ "|");
                           System.out.println();
                           for(int j=0;j<MyRBN.GoList.get(i).AnnotatedGenesList2.size();j++)
                           System.out.print(MyRBN.GoList.get(i).AnnotatedGenesList2.get(j)+ "|");
                           System.out.println();
                           }

         // On the Entrez path the counter still holds the mapping count, so this exit happens
         // there only when that count was zero and no term was stored; on the accession path it
         // means no term was stored at all.
         if (checkdatatype==0) {   taskMonitor.setStatusMessage("Identifier may be selected wrongly or The type of data is not proper to analyze gene ontology");
                                   try {
                                        Thread.sleep(5000);
                                        } catch (InterruptedException e) { }
                                    MyRBN.finishthread=true;
                                    return;                

         }

          // calculate p value of percent       
           taskMonitor.setStatusMessage("Calculating pvalue...");
           System.out.println("calculate p value");
           Integer N0 = 0;
           Integer N1 = 0;
           Integer X0 = 0;
           Integer X1 = 0;

           for(int i=0;i<MyRBN.GoList.size();i++)
           {
               N0=0;
               N1=0;
               X0=0;
               X1=0;
               X0 = MyRBN.GoList.get(i).AnnotatedGenesList1.size();            // number of genes has goid in list 1
               X1 = MyRBN.GoList.get(i).AnnotatedGenesList2.size();            // number of genes has goid in list2

               // These are the sizes of list1 and list2 at the moment the term was first stored,
               // not recounted here.
               N0 = MyRBN.GoList.get(i).SizeList1;                            // number of genes in list1
               N1 = MyRBN.GoList.get(i).SizeList2;                            // number of genes in list 2
               MyRBN.GoList.get(i).Pvalue=CalculatePvalue(X0,X1,N0,N1);
               // The Integer times 100.0 is computed in double: X0=3 and N0=12 give 25.0. A zero
               // list size gives Infinity or NaN rather than an exception.
               MyRBN.GoList.get(i).PercentOfList1= X0*100.0/N0;
               MyRBN.GoList.get(i).PercentOfList2= X1*100.0/N1;
           }
           
            // show GO term analysis  in interface

           taskMonitor.setStatusMessage("Showing result...");

           // The threshold and sub-ontology come from the GeneOntologyAnalysis widgets;
           // parseDouble throws NumberFormatException when the threshold text is not a number.
           double vpvalue = Double.parseDouble(GeneOntologyAnalysis.txtpvalue.getText());
           int choice = GeneOntologyAnalysis.CBsubontology.getSelectedIndex();
           // Index 0 shows Process terms, 1 Component terms, and any other index Function terms.
           if (choice == 0)
              Common.ShowGeneOntotlogyAnalysisResult("Process", vpvalue);
           else
           {
              if (choice == 1)
                  Common.ShowGeneOntotlogyAnalysisResult("Component", vpvalue);
              else Common.ShowGeneOntotlogyAnalysisResult("Function", vpvalue);
           }
           // print result to check

           System.out.println("result of pvalue");
           for(int i=0;i<MyRBN.GoList.size();i++)
           {
               X0 = MyRBN.GoList.get(i).AnnotatedGenesList1.size();            // number of genes has goid in list 1
               X1 = MyRBN.GoList.get(i).AnnotatedGenesList2.size();            // number of genes has goid in list2

               N0 = MyRBN.GoList.get(i).SizeList1;                            // number of genes in list1
               N1 = MyRBN.GoList.get(i).SizeList2;                            // number of genes in list 2
               System.out.println(MyRBN.GoList.get(i).GOID + "|" + MyRBN.GoList.get(i).PercentOfList1 + "|"
                       +MyRBN.GoList.get(i).PercentOfList2 + "|"
                       + MyRBN.GoList.get(i).Pvalue);
               System.out.println("X0:" +X0 + "|X1:" + X1 + "|N0:" + N0 + "|N1:" + N1);
           }
           // Export is enabled only when the run reaches this point; the early returns leave the
           // button as it was.
           GeneOntologyAnalysis.btnexport.setEnabled(true);
           System.out.println("phan tich thanh cong");
          
           // Releases the thread waiting in GeneOntologyAnalysis; the early returns above set it too.
           MyRBN.finishthread=true;
           GeneOntologyAnalysis.TblGeneOntology.getTableHeader().setFont( new Font("SansSerif", Font.BOLD, 13 ) );
          
    }
   
    // get list of Unofficial UniprotList AC
    private ArrayList<String> GetUnOfficialUniprotList(ArrayList<EntrezUniProt> UniprotList)
    {
        ArrayList<String> temp_uniprot_list=new ArrayList<String>();
        for(int i=0;i<UniprotList.size();i++)
        {
            // Entries with a single accession need no choice and entries with none go through gene
            // names, so only accession lists of length two or more are flattened here.
            if ((UniprotList.get(i).UniprotID.size()>1))

            {
                for(int j=0;j<UniprotList.get(i).UniprotID.size();j++)
                temp_uniprot_list.add(UniprotList.get(i).UniprotID.get(j));
            }

        }

        return temp_uniprot_list;
    }
    
    
    // function to calculate p value
    private static double Normsdist(double x)
    {
        // Polynomial approximation of the standard normal cumulative distribution in t. At x = 0,
        // t is 1, the polynomial sums to about 1.2533, times c gives 0.5, and the method returns
        // 0.5.
        double b1 = 0.31938153;
        double b2 = -0.356563782;
        double b3 = 1.781477937;
        double b4 = -1.821255978;
        double b5 = 1.330274429;
        double p = 0.2316419;
        double c = 0.39894228;
        double t = 0.0;

        // For negative x, 1 - p*x equals 1 + p*|x|, and the branch returns the lower tail directly
        // instead of 1 minus it, which by symmetry is the same value.
        if(x>=0.0)
        {
                  t = 1.0/(1.0+p*x);
                  return (1.0-c*Math.exp(-x*x/2.0)*t*
                         (t*(t*(t*(t*b5 + b4) + b3) + b2) + b1));
        }
        else
        {
               t = 1.0/(1.0-p*x);
                  return c*Math.exp(-x*x/2.0)*t*
                  (t*(t*(t*(t*b5 + b4) + b3) +b2) + b1);
        }

    }
     // download Go Term
           
    private void DownloadGoTerm(TaskMonitor taskMonitor, ArrayList<String> UniprotAcList,ArrayList<EntrezUniProt> eulist,ArrayList<GO> golist,int TypeOfList)
    {
        // List of protein ID list to search
               Integer len_UnipotAc_List= UniprotAcList.size();
               // With 1,200 accessions Num_loop is 2: the do-while sends 0–499 and 500–999, then
               // the tail call sends 1000–1199. With fewer than 500 the first pass sends nothing
               // and the loop exits because i already equals Num_loop (0). An exact multiple, or
               // an empty list, still ends with one call carrying an empty string.
               Integer Num_loop=len_UnipotAc_List/SIZE_QUERY_GOTERM;               
               String uniprotacstring = "";
                try
                {
                   int i=0;

                   do
                   {

                      // Keeps the first pass from sending a batch when there is no full batch of
                      // SIZE_QUERY_GOTERM.
                      if (i<Num_loop)
                      {
                                    uniprotacstring = "";
                                    for (int j=i*SIZE_QUERY_GOTERM;j<i*SIZE_QUERY_GOTERM + SIZE_QUERY_GOTERM;j++)
                                    {
                                            uniprotacstring = uniprotacstring  + UniprotAcList.get(j) + ",";
                                    }
                                    // Drops the trailing comma; the length test keeps substring
                                    // from running on an empty string.
                                    if(uniprotacstring.length()>0)

                                       uniprotacstring=uniprotacstring.substring(0,uniprotacstring.length()-1);                                    

                                    GetGoTermListFromInternet(taskMonitor,uniprotacstring,eulist,golist,TypeOfList);
                                   
                                    i++;
                      }
                    }
                    while (i!=Num_loop);

                     uniprotacstring = "";
                     for (int j=i*SIZE_QUERY_GOTERM;j<UniprotAcList.size();j++)
                    {
                        uniprotacstring = uniprotacstring + UniprotAcList.get(j) + ",";
                    }
                     if(uniprotacstring.length()>0)
                      uniprotacstring=uniprotacstring.substring(0,uniprotacstring.length()-1);

                    // Remainder call, made even when the remainder is empty.
                    GetGoTermListFromInternet(taskMonitor,uniprotacstring,eulist,golist,TypeOfList);

                }

                catch (Exception e)
                {
                        // GetGoTermListFromInternet catches its own exceptions, so one failed
                        // batch does not stop the batches after it.
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(null, "Download goterm unsuccessfully! Errors: "+e.getMessage());
               }
        
        
    }
    
    
    // get GO Term list from internet Website
    private void GetGoTermListFromInternet(TaskMonitor taskMonitor, String UniProtAcList,ArrayList<EntrezUniProt> eulist,ArrayList<GO> golist,int TypeOfList)
    {
        BufferedReader rd = null;
        try
        {

         Integer pos = - 3;  //specify the position of go id in list, -1 is not exist, -2 is exist in gene list, >=0 is position of goid in gene list
         // The comma-joined accessions go into the query unencoded; the service answers with
         // tab-separated rows, read line by line below.
         URL u = new URL("http://www.ebi.ac.uk/QuickGO/GAnnotation?db=UniProtKB&protein="+UniProtAcList+"&tax=9606&format=tsv");


         HttpURLConnection urlConnection= (HttpURLConnection) u.openConnection();
         rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
         String line;
         while ((line = rd.readLine()) != null)
            {
                String[] fields = line.split("\t");
                //check the line content of go id

                  String EntreZID = "";
                  // Columns read are 1 accession, 3 symbol, 6 GO ID, 7 term name and 11 category.
                  // A row with fewer than 12 fields throws here; terms stored from earlier rows of
                  // this batch stay, and the later rows are skipped.
                  String UniProtAC = fields[1];
                  String OfficialSymbol = fields[3];
                  String GOID = fields[6];
                  String GOName = fields[7];
                  String Category = fields[11];
                  
                  // Maps the row back to an Entrez ID through OfficialUniprotAC; when no entry
                  // carries this accession the result is "", and that "" is then stored as the
                  // gene.
                  EntreZID = GetEntreZID(UniProtAC,eulist);
                  // A result of -2 matches neither branch below, so a gene annotated more than
                  // once to the same term is counted once per list.
                  pos = CheckExistGoIDinGoList(GOID,EntreZID,golist,TypeOfList);
                  System.out.print(UniProtAC+"|"+pos+"|");
                    
                    
                  // if goid existed, increase the size of gene list
                  if (pos>=0)
                  {
                      // TermSize counts stored annotations across both lists together.
                      golist.get(pos).TermSize+=1;
                      if (TypeOfList==1)
                      golist.get(pos).AnnotatedGenesList1.add(EntreZID);
                      else if (TypeOfList==2)
                      golist.get(pos).AnnotatedGenesList2.add(EntreZID);
                  }
                  
                    // if goid not exist in go list, add go id to goletter
                    else if (pos==-1)
                  {
                      GO tempgo = new GO();
                      tempgo.GOID = GOID;
                      tempgo.GOName = GOName;
                      tempgo.Category = Category;
                      tempgo.TermSize = 1;
                      // The sizes are frozen when the term is created; run later uses them as N0
                      // and N1.
                      tempgo.SizeList1 = MyRBN.list1.size();
                      tempgo.SizeList2 = MyRBN.list2.size();
                      // The else branch puts any TypeOfList other than 1 into list 2, while the
                      // existing-term branch above handles only 1 and 2.
                      if (TypeOfList == 1) tempgo.AnnotatedGenesList1.add(EntreZID);
                      else tempgo.AnnotatedGenesList2.add(EntreZID);

                      // Rows whose category column reads "Aspect" are never stored as terms.
                      if (Category.compareTo("Aspect")!=0)
                          golist.add(tempgo);

                  }


              }
         rd.close();
     }
                    catch (Exception e)
                    {
                         // closes the reader, and with it the connection, when a row throws
                         try { if (rd != null) rd.close(); } catch (Exception ec) { }
                         // The status message and five-second pause stand in for a dialog; the
                         // method returns without rethrowing, so DownloadGoTerm continues with its
                         // next batch.
                         taskMonitor.setStatusMessage("Identifier may be selected wrongly or The type of data is not proper to analyze gene ontology");
                         try {
                                        Thread.sleep(5000);
                             } catch (InterruptedException ex) { }
                         return;
                     
                    }

    }
    
    
    // calculate p-value

    private double CalculatePvalue(Integer X0,Integer X1,Integer N0,Integer N1)
    {
        // This is a two-proportion z-test using the pooled proportion P, followed by 2*(1-Φ(|z|)).
        // Example: X0=5, N0=10, X1=2, N1=20 give P=0.2333, p0=0.5, p1=0.1, a standard error of
        // 0.1638, z≈2.44 and a p-value of about 0.015.
        double localpvalue=0.0;
        double p0 = 0.0;
        double p1 = 0.0;
        double P = 0.0;
        double difference = 0.0;
        double z = 0.0;
        double nsd = 0.0;
        // The Integer sums are cast to double before dividing, so the proportions are not
        // truncated; N0 or N1 of zero makes them NaN or Infinity and the p-value follows.
        P=(double)(X0+X1)/(N0+N1);
        p0=(double)X0/N0;
        p1=(double)X1/N1;
        difference=p0-p1;
        z=difference/Math.sqrt(P*(1.0-P)/N0+P*(1.0-P)/N1);

        nsd=Normsdist(Math.abs(z));
        // z = 0 gives Normsdist(0) = 0.5 and a p-value of 1.0; larger |z| drives the result toward
        // 0.
        localpvalue=2*(1-nsd);
        return localpvalue;

    }

    
    // get entreZ ID of a Uniprot Ac
    private String GetEntreZID(String UniProtAc,ArrayList<EntrezUniProt> eulist )
    {
            String Temp_EntrezID = "";
            // The loop does not stop at a match, so when several entries share an accession the
            // EntrezID of the last one is returned; "" means none matched.
            for(int i=0;i<eulist.size();i++)
            {
                if(eulist.get(i).OfficialUniprotAC.compareTo(UniProtAc)==0)
                    {
                        Temp_EntrezID = eulist.get(i).EntrezID;

                    }


            }

            return Temp_EntrezID;
    }
   
    
     // check GoID is existed in Go Term List or not
    // return -1 if goid not exist in list
    // return >=0 if goid exists in list
    // return -2 if goid exists in list and EntreZID exists in gene list
    private Integer CheckExistGoIDinGoList(String GOID, String EntrezID,ArrayList<GO> golist,int TypeOfList)
    {
        // Stops at the first term with this GOID, so only that term is ever checked or updated for
        // the ID.
        Integer pos=-1;
        for(int i=0;i<golist.size();i++)
           {
                   if(GOID.compareTo(golist.get(i).GOID)==0)
                   {
                        if (TypeOfList==1)
                        {
                            if(CheckEntreZIdInArray(EntrezID,golist.get(i).AnnotatedGenesList1)==true)
                            {   pos=-2;
                                return pos;
                            }
                            else

                                {   pos=i;
                                    return pos;
                                }
                        }

                        else if (TypeOfList==2)
                        {
                            if(CheckEntreZIdInArray(EntrezID,golist.get(i).AnnotatedGenesList2)==true)
                                            {   pos=-2;
                                              return pos;
                                            }
                            else

                                            {   pos=i;
                                                return pos;
                                            }

                        }
                    }
            }
            return pos;

         }
   
     // check exist of EntreZ ID in Array
    private boolean CheckEntreZIdInArray(String EntrezID,ArrayList<String> EntreZIDList)
    {
        boolean ok=false;
        for(int i=0;i<EntreZIDList.size();i++)
        {
           // Exact string equality through compareTo; each annotation row costs a scan of golist
           // plus one scan of the matched term's gene list.
           if(EntreZIDList.get(i).compareTo(EntrezID)==0)
           {
               ok = true;
               break;
           }
        }
        return ok;
    }

    
    // update Missing Uniprot Ac from GeneName
    private void UpdateMissingUniprot(ArrayList<EntrezUniProt> eulist)
    {
        String UniprotAC = "";

        // finding missing uniprot and get official name.

        for (int i=0;i<eulist.size();i++)
        {
            // Entries passing this test get OfficialUniprotAC overwritten, with "" when the name
            // query returns no line or fails.
            if (eulist.get(i).OfficialGeneName !="")
            {
                UniprotAC=FindingUniprotBasedOnOfficialName(eulist.get(i).OfficialGeneName);
                eulist.get(i).OfficialUniprotAC=UniprotAC;
                

            }

        }
    }


    // findingUniprot Ac based on Official gene name

    private String FindingUniprotBasedOnOfficialName(String OfficialName)
    {
        String UniProtAC = "";        
        try
        {

         // Only reviewed entries matching the gene name are requested; the organism filter is
         // fixed in the query.
         URL u = new URL("http://www.uniprot.org/uniprot/?query=reviewed:yes+AND+organism:9606+AND+gene:"+OfficialName+"&format=tab");

         HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();
         BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
         String line = "";
         while ((line = rd.readLine()) != null)
            {
               String[] fields = line.split("\t");
               // Overwritten on every line, so the first column of the last line read is returned.
               UniProtAC = fields[0];

            }
             rd.close();

        }
                catch (Exception e)
                {
                    // On failure a dialog is shown and the value read so far is returned, "" if no
                    // line had been read.
                    JOptionPane.showMessageDialog(parenttask, "Error when get official uniprot list:"+e.getMessage());

                }

        return UniProtAC;
        
    }



    private void FindingOfficialGeneName(ArrayList<EntrezUniProt> eulist)
    {

        String EntrezIDListStr = "";
        ArrayList<String> EIList = new ArrayList<String>();
        ArrayList <Integer> PosofEntreZID = new ArrayList<Integer>();
        BufferedReader rd = null;

        try
        {
          // get entreze id list
            for (int i=0;i<eulist.size();i++)
               if (eulist.get(i).UniprotID.size() == 0)
               {
                   // Records, in list order, the positions of entries with no accession; the k-th
                   // Name tag read below is written to the entry at position k of PosofEntreZID.
                   EntrezIDListStr = EntrezIDListStr + eulist.get(i).EntrezID + ",";
                   EIList.add(eulist.get(i).EntrezID);
                   PosofEntreZID.add(i);
               }
           // With no such entry the method returns without sending a request.
           if (EntrezIDListStr.length()>0)
           {
               EntrezIDListStr = EntrezIDListStr.substring(0,EntrezIDListStr.length()-1);

               // get the list official Genename from Entreze ID
               Hashtable HashOfficialName;
               HashOfficialName = new Hashtable();

               // All collected IDs go in one request, without batching.
               URL u = new URL("http://eutils.ncbi.nlm.nih.gov/entrez/eutils/esummary.fcgi?db=gene&id="+EntrezIDListStr);
               System.out.print(u);

               HttpURLConnection urlConnection= (HttpURLConnection) u.openConnection();
               rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
               String line;
               String OfficialSymbol = "";
               int pos = 0;
               while ((line = rd.readLine()) != null)
               {
                
                    String kw1 = "";
                    String kw2 = "";
                    kw1 = "<Name>";
                    kw2 = "</Name>";

                    // A line must hold both tags; the text between the first <Name> and first
                    // </Name> becomes the gene name. Names are matched to entries purely by the
                    // order of the tags, so the response is expected to list one Name per
                    // requested ID in request order. A tag beyond the requested count makes
                    // PosofEntreZID.get throw, which the catch reports.
                    if((line.contains(kw1)) && (line.contains(kw2)))
                        {
                            OfficialSymbol = line.substring(line.indexOf(kw1)+kw1.length(),line.indexOf(kw2));
                            eulist.get(PosofEntreZID.get(pos)).OfficialGeneName = OfficialSymbol;
                            pos = pos + 1;
                        }

               }
             rd.close();
          }

           else
            return;
     }
     catch (Exception e)
            {
                    // Names assigned before the failure stay in place.
                    e.printStackTrace();
                    try { if (rd != null) rd.close(); } catch (Exception ec) { }
                    JOptionPane.showMessageDialog(parenttask, "Error when get official gene name list"+e.getMessage());
            }
     

}


// finding official uniprot ac in ouniprots are unofficial uniprotac.
   // if there is no any official uniprot ac in multile uniprot id, the uniprot ac in last position is selected

    private void FindingOfficialUniprot(ArrayList<String> oul1,ArrayList<EntrezUniProt> UniprotList)
    {

           for(int i=0;i<UniprotList.size();i++)
           {
               // Example: accessions [A, B, C] with only B in oul1 give B; with none in oul1 they
               // give C; a single [A] gives A without consulting oul1.
               if (UniprotList.get(i).UniprotID.size()==1)
               {
               UniprotList.get(i).OfficialUniprotAC=UniprotList.get(i).UniprotID.get(0);
               }
               else if (UniprotList.get(i).UniprotID.size()>1) // find
               {
                   boolean ok= true;
                   for(int j=0;j<UniprotList.get(i).UniprotID.size();j++)
                   {
                       String temp = UniprotList.get(i).UniprotID.get(j);
                       if(CheckExistOfficialUniprotID(temp,oul1).length()>0)
                       {
                           UniprotList.get(i).OfficialUniprotAC=UniprotList.get(i).UniprotID.get(j);
                           ok=false;
                           break;
                       }

                   }
                   if (ok==true) UniprotList.get(i).OfficialUniprotAC=UniprotList.get(i).UniprotID.get(UniprotList.get(i).UniprotID.size()-1);
               }
                   

           }

    }
    
    // check exist official uniprot ac
    private String CheckExistOfficialUniprotID(String UniprotID,ArrayList<String> OfficialUniprotList)
    {
        // Returns the ID itself on a match and "" otherwise; the caller tests only the length.
        String temp = "";
        for(int i=0;i<OfficialUniprotList.size();i++)
           if(OfficialUniprotList.get(i).compareTo(UniprotID)==0)
           {
                    temp = UniprotID;
                    break;
           }

        return temp;
    }

    
    // get official uniprotac list

    private ArrayList<String> OfficialUniprotList(ArrayList<String> UnOfficialUniprotList)
    {
        ArrayList<String> temp_uniprot= new ArrayList<String>();

        Integer len_uniprotlist = UnOfficialUniprotList.size();
        // Same batching as DownloadGoTerm with SIZE_QUERY = 100: 250 accessions give batches 0–99
        // and 100–199 and a tail of 200–249; an empty input still makes one call with an empty
        // string.
        Integer Num_loop = len_uniprotlist/SIZE_QUERY;


        String uniprotstring = "";
        int i=0;
        do
        {
            if (i<Num_loop)
            {
              uniprotstring = "";
              for (int j=i*SIZE_QUERY;j<i*SIZE_QUERY + SIZE_QUERY;j++)
              {
                  uniprotstring = uniprotstring  + UnOfficialUniprotList.get(j) + ",";
              }

            if (uniprotstring.length()>0)
                uniprotstring = uniprotstring.substring(0,uniprotstring.length()-1);

            ArrayList<String> tempnew = new ArrayList<String>();
            tempnew = GetOfficialUniprotList(uniprotstring);
            i=i+1;

            for (int j=0;j<tempnew.size();j++)
                temp_uniprot.add(tempnew.get(j));                
            }
        }

        while (i!=Num_loop);
        uniprotstring = "";
         for (int j=i*SIZE_QUERY;j<UnOfficialUniprotList.size();j++)
        {
            uniprotstring = uniprotstring + UnOfficialUniprotList.get(j) + ",";
        }
        if(uniprotstring.length()>0)
            uniprotstring=uniprotstring.substring(0,uniprotstring.length()-1);
        ArrayList<String> tempnew = new ArrayList<String>();
        tempnew = GetOfficialUniprotList(uniprotstring);

        for (int j=0;j<tempnew.size();j++)
                temp_uniprot.add(tempnew.get(j));
       return temp_uniprot;
    }



    // get official Uniprot AC based on unofficial Uniprot AC

    private ArrayList<String> GetOfficialUniprotList(String UnOfficialUniprotList)
    {
        // Returns the first column of every line read; when the request fails, the lines read
        // before the failure.
        ArrayList<String> temp_uniprot= new ArrayList<String>();

       try
        {

         // Asks for reviewed entries among the given accessions, which go into the query
         // unencoded.
         URL u = new URL("http://www.uniprot.org/uniprot/?query=reviewed:yes+and+organism:9606+AND+entry:"+UnOfficialUniprotList + "&format=tab");            

         HttpURLConnection urlConnection= (HttpURLConnection) u.openConnection();
         BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
         String line;
         while ((line = rd.readLine()) != null)
         {
                String[] fields = line.split("\t");

                // First columns are appended in response order, with no link to which queued
                // accession each answers; FindingOfficialUniprot only tests membership, so order
                // does not matter there.
                temp_uniprot.add(fields[0]);

          }
          rd.close();                  

        }
                catch (Exception e)
                {
                      taskMonitor.setStatusMessage("Identifier may be selected wrongly or The type of data is not proper to analyze gene ontology");
                      try {
                                       Thread.sleep(5000);
                           } catch (InterruptedException ev) { }
                         return temp_uniprot;
                    
                }

        return temp_uniprot;

    }

    // get list of Entrez Id from ununiprot list
    // return list of Entre z id

    private ArrayList<String> GetEntreZIDList(ArrayList<EntrezUniProt> UniprotList)
    {
        ArrayList<String> temp_entrezid_list = new ArrayList<String>();
        for(int i=0;i<UniprotList.size();i++)
        {
            // Skips empty EntrezIDs; order follows the list and duplicates are kept.
            if (UniprotList.get(i).EntrezID.length()>0)
            {
              
                   temp_entrezid_list.add(UniprotList.get(i).EntrezID);

            }

        }
        return temp_entrezid_list;
    }

    /**
     * Sends EntrezIDList to the UniProt mapping tool in batches of SIZE_QUERY_IDMAPPING, using the
     * same full-batches-then-remainder loop as DownloadGoTerm, and merges each tab-separated
     * answer into EULIST. An exception stops the remaining batches and shows a dialog.
     */
    private static void ExecuteIDMapping(ArrayList<String> EntrezIDList,ArrayList<EntrezUniProt> EULIST)
    {
        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        String LocalEntrezIDList = "";
        Integer len_entrezId_List= EntrezIDList.size();
        Integer Num_loop=len_entrezId_List/SIZE_QUERY_IDMAPPING;
        String entrezidstring = "";
        try
        {
           int i=0;
           do
           {
              if (i<Num_loop)
              {
                            entrezidstring = "";
                            for (int j=i*SIZE_QUERY_IDMAPPING;j<i*SIZE_QUERY_IDMAPPING + SIZE_QUERY_IDMAPPING;j++)
                            {
                                entrezidstring = entrezidstring + EntrezIDList.get(j) + ",";
                            }
                            if(entrezidstring.length()>0)

                                entrezidstring=entrezidstring.substring(0,entrezidstring.length()-1);

                             // ParameterNameValue URL-encodes each value, so the commas in the
                             // joined query become %2C.
                             IDMappingfromEntreztoUniprotAC(
                              "mapping",
                               new ParameterNameValue[] {
                                new ParameterNameValue("from", "P_ENTREZGENEID"),
                                new ParameterNameValue("to","ACC"),
                                new ParameterNameValue("query", entrezidstring),
                                new ParameterNameValue("format", "tab")
                             }, EULIST);
                            i=i+1;
              }
            }
            while (i!=Num_loop);
             entrezidstring = "";
             for (int j=i*SIZE_QUERY_IDMAPPING;j<EntrezIDList.size();j++)
            {
                entrezidstring = entrezidstring + EntrezIDList.get(j) + ",";
            }

             if(entrezidstring.length()>0)
                                entrezidstring=entrezidstring.substring(0,entrezidstring.length()-1);
            // Remainder call, made even when the remainder string is empty.
            IDMappingfromEntreztoUniprotAC(
                              "mapping",
                               new ParameterNameValue[] {
                                new ParameterNameValue("from", "P_ENTREZGENEID"),
                                new ParameterNameValue("to","ACC"),
                                new ParameterNameValue("query", entrezidstring),
                                new ParameterNameValue("format", "tab")
                             }, EULIST);
        }
        catch (Exception e)
               {
                       e.printStackTrace();
                       JOptionPane.showMessageDialog(null, "ID mapping failure! Errors: "+e.getMessage());
               }

    }
    




// Class contain function to MappingID ( Entrez id to Uniprot ID
        private static class ParameterNameValue {
        /**
         * Both fields hold already-encoded text; IDMappingfromEntreztoUniprotAC appends them as
         * they are.
         */
        private final String name;
        private final String value;

        public ParameterNameValue(String name, String value) throws UnsupportedEncodingException {
            // UTF-8 form encoding: "1017,1018" becomes "1017%2C1018" and a space becomes "+".
            this.name = URLEncoder.encode(name, "UTF-8");
            this.value = URLEncoder.encode(value, "UTF-8");
        }
    }
// check this entre z id exist or not
    private static int CheckEntreZID(String ezid,ArrayList<EntrezUniProt> list)
    {
        // Index of the first entry whose EntrezID equals ezid, or -1; a linear scan for every
        // response row.
        int pos = - 1;
        for(int i=0;i<list.size();i++)
        {
            if(ezid.compareTo(list.get(i).EntrezID)==0)
            {
                pos = i;
                break;
            }

        }

        return pos;
    }

    // contain and function to send entrez id list and get list of uniprot id return in the same list
    private static void IDMappingfromEntreztoUniprotAC(String tool, ParameterNameValue[] params,ArrayList<EntrezUniProt> EUList) throws Exception
    {
        // Build the server URL from the tool name
        StringBuilder locationBuilder = new StringBuilder(UNIPROT_SERVER).append(tool).append("/?");
        // The first pair follows "?" directly and each later one is preceded by "&"; with the four
        // pairs from ExecuteIDMapping this gives from=P_ENTREZGENEID&to=ACC&query=…&format=tab.
        for (int i = 0; i < params.length; i++) {
            ParameterNameValue nameValue = params[i];
            if (i > 0) {
                locationBuilder.append('&');
            }
            locationBuilder.append(nameValue.name).append('=').append(nameValue.value);
        }
        String location = locationBuilder.toString();

         // build a get URL

        URL url = new URL(location);
        LOG.info("Submitting...");

        //open the connection
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // setFollowRedirects is static: it sets the default for HttpURLConnection objects created
        // afterwards in the whole JVM, including the retry connections below.
        HttpURLConnection.setFollowRedirects(true); //tells the connection to automatically redirect wherever the server tells it to
        conn.setDoInput(true);
        conn.connect();                             //connect to the returned location to get results

        int status = conn.getResponseCode();        // check status for retry-after HTTP status code.
                                                    // If this is set, it means that we should not retry for some time.
        while(true) {
            int wait = 0;                           //assume that we don't
            // Retry-After is read as whole seconds: "30" sleeps 30,000 ms, then reconnects and
            // reads the header again, repeating until the server omits it or sends 0. A value that
            // is not an integer makes Integer.valueOf throw, which reaches the catch in
            // ExecuteIDMapping.
            String header = conn.getHeaderField("Retry-After");
            if (header != null)                     //is set, so different from null (we never know which web server gives us back), so just update the waiting time
                wait = Integer.valueOf(header);
            if (wait == 0)                          //if the headerField is not set, so wait equals to 0, break the loop
                break;
            LOG.info("Waiting (" + wait + ")...");
            conn.disconnect();
            Thread.sleep(wait * 1000);
            conn = (HttpURLConnection) new URL(location).openConnection(); //Waited the needed time, try again and check to see if the status code changed to 200 (OK):
            conn.setDoInput(true);
            conn.connect();
            status = conn.getResponseCode();
        }

        // read the result
        if (status == HttpURLConnection.HTTP_OK) {

            LOG.info("Got a OK reply");
            InputStream reader = conn.getInputStream();

            // Process the MIME type
            String type = URLConnection.guessContentTypeFromStream(reader);
           
            BufferedReader rd = new BufferedReader(new InputStreamReader(reader));
            String line;
            // A row that throws below still closes the stream and disconnects.
            try {
            while ((line = rd.readLine()) != null)
               {
                    String[] fields = line.split("\t");
                    // Column 0 is the Entrez ID and column 1 one accession; an ID with several
                    // accessions comes back on several rows.
                    String f1_EntrezID = fields[0];
                    String f2_UniprotID = "";
                    f2_UniprotID = fields[1];

                    // check f1_EntrezID in list or not

                    int pos = CheckEntreZID(f1_EntrezID,EUList);
                                       
                    // An ID not yet in the list becomes a new entry with this accession, except a
                    // row whose first column is "From". Later rows for the same ID then find that
                    // entry and add their accessions to it.
                    if (pos==-1)               // f1_EntrezID is not in list
                    {
                        if (f1_EntrezID.compareTo("From")!=0)
                        {
                            EntrezUniProt temp_eu = new EntrezUniProt();
                            temp_eu.EntrezID = f1_EntrezID;
                            temp_eu.UniprotID.add(f2_UniprotID);
                            EUList.add(temp_eu);
                        }

                    }
                    else                                    //f1_EntrezID exist in list
                    {
                        // Accessions accumulate in response order, which decides the last-position
                        // fallback in FindingOfficialUniprot.
                        EUList.get(pos).UniprotID.add(f2_UniprotID);
                    }

               }
            } finally {
                rd.close();
                conn.disconnect();
            }



       }
       else LOG.severe("Failed, got " + conn.getResponseMessage() + " for " + location);

       // disconnect
       conn.disconnect();
    }
}
