package javaapplication5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import myrbn.GENE;
import myrbn.GO;
import myrbn.Module;
import myrbn.MyRBN;
import myrbn.Node;

import org.junit.jupiter.api.Test;

/**
 * Gene ontology comparison: GeneOntologyTask's rules, and the Entrez, UniProt and export paths
 * through the started program against the web-service stand-in.
 */
public class GeneOntologyTest {

    /** p53, EGFR/MAPK and PI3K/AKT groups of genes of the stand-in's data, by Entrez ID. */
    private static final String[] ENTREZ = {
        "472 1 7157", "472 1 11200", "11200 1 7157", "7157 1 4193", "4193 -1 7157", "7157 1 1026",
        "7157 1 581", "7157 1 27113", "27113 -1 596", "596 -1 581", "581 1 842", "842 1 836",
        "7157 -1 406991", "406991 -1 5728",
        "1950 1 1956", "1956 1 2885", "2885 1 6654", "6654 1 3845", "6654 1 3265", "3845 1 5894",
        "3845 1 673", "3265 1 5894", "5894 1 5604", "673 1 5604", "5604 1 5594", "5604 1 5595", "5594 -1 6654",
        "5290 1 5170", "5728 -1 5290", "5728 -1 207", "5170 1 207", "207 -1 7249", "7249 -1 6009",
        "6009 1 2475", "207 -1 2309", "207 -1 2932", "2475 1 207", "2309 1 5728",
        "1956 1 5290", "207 1 4193"};

    /** The p53 and EGFR/MAPK groups by UniProt accession. */
    private static final String[] UNIPROT = {
        "Q13315 1 P04637", "Q13315 1 O96017", "O96017 1 P04637", "P04637 1 Q00987", "Q00987 -1 P04637",
        "P04637 1 P38936", "P04637 1 Q07812", "P04637 1 Q9BXH1", "Q9BXH1 -1 P10415", "P10415 -1 Q07812",
        "Q07812 1 P55211", "P55211 1 P42574",
        "P01133 1 P00533", "P00533 1 P62993", "P62993 1 Q07889", "Q07889 1 P01116", "Q07889 1 P01112",
        "P01116 1 P04049", "P01116 1 P15056", "P01112 1 P04049", "P04049 1 Q02750", "P15056 1 Q02750",
        "Q02750 1 P28482", "Q02750 1 P27361", "P28482 -1 Q07889", "P28482 1 P04637"};

    /** The positions in the module list of the modules holding the nodes. */
    private static int[] modules(String... nodes) {
        List<Module> modules = MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn;
        int[] pos = new int[nodes.length];
        for (int k = 0; k < nodes.length; k++)
            for (Node n : MyRBN.nodes)
                if (n.NodeID.equals(nodes[k]))
                    for (int i = 0; i < modules.size(); i++)
                        if (modules.get(i).ClusterID == n.ClusterID) pos[k] = i;
        return pos;
    }

    /**
     * Started program: import, analyse, Select Modules (list 1: the modules of the first two
     * nodes, list 2: those of the last two), Analyze with p-value 0.1.
     */
    private static void analyse(String name, String[] sif, String[] nodes, int identifier, int subontology) throws Exception {
        TestSupport.openAnalysis();
        TestSupport.host().importSif(TestSupport.sif(name, sif));
        TestSupport.runPipeline();
        SwingUtilities.invokeLater(GeneOntologyAnalysis.btnselectionmodule::doClick);
        TestSupport.waitUntil(30000, () -> List.of(Window.getWindows()).stream().anyMatch(w -> w instanceof SelectModules && w.isShowing()));
        TestSupport.edt(() -> {
            SelectModules d = (SelectModules) List.of(Window.getWindows()).stream().filter(w -> w instanceof SelectModules && w.isShowing()).findFirst().get();
            d.lstmodule1.setSelectedIndices(modules(nodes[0], nodes[1]));
            d.lstmodule2.setSelectedIndices(modules(nodes[2], nodes[3]));
            TestSupport.find(d, JButton.class, "OK").doClick();
            GeneOntologyAnalysis.cbidentifier.setSelectedIndex(identifier);
            GeneOntologyAnalysis.CBsubontology.setSelectedIndex(subontology);
            GeneOntologyAnalysis.txtpvalue.setText("0.1");
            GeneOntologyAnalysis.btnanalyze.doClick();
        });
        TestSupport.waitUntil(60000, () -> !ControlPanelAction.GOAnalysis.thread.isAlive());
    }

    private static String category(String goid) {
        for (GO go : MyRBN.GoList)
            if (go.GOID.equals(goid)) return go.Category;
        return null;
    }

    /** Checks that every row is a term of the category with a p-value of at most 0.1; returns the row of goid. */
    private static int rowsOf(String category, String goid) {
        JTable t = GeneOntologyAnalysis.TblGeneOntology;
        int found = -1;
        assertTrue(t.getRowCount() > 0);
        for (int r = 0; r < t.getRowCount(); r++) {
            assertEquals(category, category((String) t.getValueAt(r, 0)));
            assertTrue(Double.parseDouble((String) t.getValueAt(r, 7)) <= 0.1);
            if (t.getValueAt(r, 0).equals(goid)) found = r;
        }
        assertTrue(found >= 0, goid);
        return found;
    }

    @Test
    public void entrezPath() throws Exception {
        analyse("go-entrez", ENTREZ, new String[] {"7157", "581", "1956", "5594"}, 0, 0);
        // TP53 maps to P04637 and K7PPA8; the reviewed P04637 carries its terms
        assertTrue(((String) GeneOntologyAnalysis.TblGeneOntology.getValueAt(rowsOf("Process", "GO:0006915"), 5)).contains("7157"));
        assertTrue(((String) GeneOntologyAnalysis.TblGeneOntology.getValueAt(rowsOf("Process", "GO:0000165"), 6)).contains("5594"));

        // export of the shown sub-ontology
        TestSupport.edt(() -> GeneOntologyAnalysis.CBsubontology.setSelectedIndex(1));
        JTable t = GeneOntologyAnalysis.TblGeneOntology;
        rowsOf("Component", "GO:0005634");
        File dir = Files.createTempDirectory("go").toFile();
        Future<?> chosen = TestSupport.chooseFolderLater(dir);
        Future<String> saved = TestSupport.clickLater("OK");
        SwingUtilities.invokeLater(GeneOntologyAnalysis.btnexport::doClick);
        chosen.get(30, TimeUnit.SECONDS);
        assertTrue(saved.get(30, TimeUnit.SECONDS).startsWith("Result of go analysis were saved"));
        List<String> lines = Files.readAllLines(new File(dir, "Component.txt").toPath());
        assertEquals(t.getRowCount() + 1, lines.size());
        for (int r = 0; r < t.getRowCount(); r++)
            assertTrue(lines.get(r + 1).startsWith(t.getValueAt(r, 0) + "\t" + t.getValueAt(r, 1) + "\t"));
    }

    @Test
    public void uniprotPath() throws Exception {
        analyse("go-uniprot", UNIPROT, new String[] {"P04637", "Q07812", "P00533", "P28482"}, 1, 2);
        JTable t = GeneOntologyAnalysis.TblGeneOntology;
        int r = rowsOf("Function", "GO:0005515");
        // protein binding: TP53, MDM2, CDKN1A, BAX, BCL2, CASP3, BBC3 against EGFR, GRB2
        assertEquals("P04637,P10415,P38936,P42574,Q00987,Q07812,Q9BXH1", t.getValueAt(r, 5));

        Future<String> refused = TestSupport.clickLater("OK");
        TestSupport.edt(() -> GeneOntologyAnalysis.txtpvalue.setText("0.5"));
        SwingUtilities.invokeLater(GeneOntologyAnalysis.btnanalyze::doClick);
        assertEquals("pvalue is required to input value from 0 to 0.1", refused.get(30, TimeUnit.SECONDS));
    }

    /** Accessions analysed as Entrez IDs: the run stops early and still releases the waiting thread. */
    @Test
    public void wrongIdentifierEndsTheRun() throws Exception {
        analyse("go-wrong-identifier", UNIPROT, new String[] {"P04637", "Q07812", "P00533", "P28482"}, 0, 0);
        assertTrue(MyRBN.GoList.isEmpty());
    }

    /** The UniProt query for reviewed entries fails (its proxy port refuses): the run goes on and ends with results. */
    @Test
    public void failedUniprotRequestEndsTheRun() throws Exception {
        ProxySelector standIn = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI u) {
                return String.valueOf(u.getQuery()).contains("entry:")
                        ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : standIn.select(u);
            }

            public void connectFailed(URI u, SocketAddress a, IOException e) {
            }
        });
        try {
            analyse("go-uniprot-down", ENTREZ, new String[] {"7157", "581", "1956", "5594"}, 0, 0);
        } finally {
            ProxySelector.setDefault(standIn);
        }
        rowsOf("Process", "GO:0000165");
    }

    @Test
    public void geneSearchFindsEveryMatch() {
        ArrayList<GENE> genes = new ArrayList<>();
        for (String index : new String[] {"a", "b", "b", "c"}) {
            GENE g = new GENE();
            g.Index = index;
            genes.add(g);
        }
        assertEquals(List.of(2, 1), Common.searchUsingBinaryGENEArray("b", genes));
    }

    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = GeneOntologyTask.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(new GeneOntologyTask(null), args);
    }

    private static double pvalue(int x0, int x1, int n0, int n1) throws Exception {
        Class<?> i = Integer.class;
        return (Double) call("CalculatePvalue", new Class<?>[] {i, i, i, i}, x0, x1, n0, n1);
    }

    private static int check(String goid, String gene, ArrayList<GO> golist, int list) throws Exception {
        return (Integer) call("CheckExistGoIDinGoList",
                new Class<?>[] {String.class, String.class, ArrayList.class, int.class}, goid, gene, golist, list);
    }

    @Test
    public void pvalueIsTwoSided() throws Exception {
        // 5 of 10 against 2 of 20: z = 2.44
        assertEquals(0.0146, pvalue(5, 2, 10, 20), 1e-4);
        // the term more frequent in list 2 gets the same p-value, not 2 - p
        assertEquals(pvalue(5, 2, 10, 20), pvalue(2, 5, 20, 10), 1e-12);
    }

    @Test
    public void termBookkeeping() throws Exception {
        GO other = new GO();
        other.GOID = "GO:0000165";
        GO apoptosis = new GO();
        apoptosis.GOID = "GO:0006915";
        apoptosis.AnnotatedGenesList1.add("7157");
        ArrayList<GO> golist = new ArrayList<>(List.of(other, apoptosis));
        assertEquals(-1, check("GO:0005634", "7157", golist, 1));
        // a gene already recorded under the term for this list
        assertEquals(-2, check("GO:0006915", "7157", golist, 1));
        // a new gene, or the same gene for the other list: the term's position
        assertEquals(1, check("GO:0006915", "581", golist, 1));
        assertEquals(1, check("GO:0006915", "7157", golist, 2));
    }
}
