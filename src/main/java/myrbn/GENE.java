package myrbn;

/**
 * A gene record; Index is the sort and search key chosen by Common.preprocessGeneList.
 */
public class GENE {

    public String Index;
    public String OfficialSymbol;
    public String EntrezID;
    public String UniProtAC;
    public String Organism;
    public String Tag;
}
