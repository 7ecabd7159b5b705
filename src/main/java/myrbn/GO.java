package myrbn;

import java.util.ArrayList;

/**
 * A Gene Ontology term with the genes of each module list it annotates and its p-value.
 */
public class GO {

    public String GOID;
    public String GOName;
    public String Category;
    public int TermSize;
    public int SizeList1;
    public int SizeList2;
    public ArrayList<String> AnnotatedGenesList1 = new ArrayList<String>();
    public ArrayList<String> AnnotatedGenesList2 = new ArrayList<String>();
    public double PercentOfList1;
    public double PercentOfList2;
    public double Pvalue;
}
