package myrbn;

import java.util.ArrayList;

/**
 * A gene of a module list: its Entrez ID, the UniProt accessions mapped to it, the chosen
 * (reviewed) accession and the official gene name. The strings start as "".
 */
public class EntrezUniProt {

    public String EntrezID = "";
    public ArrayList<String> UniprotID = new ArrayList<String>();
    public String OfficialUniprotAC = "";
    public String OfficialGeneName = "";
}
