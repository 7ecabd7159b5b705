// Stand-in for the UniProt, QuickGO, NCBI E-utilities and connectivity-check (google) web services
// that GeneOntologyTask and GeneOntologyAnalysis call at fixed http:// addresses, which are not
// reachable here. A small HTTP server on 127.0.0.1 is made the JVM's http proxy, so those requests
// reach it in proxy form (absolute URI, Host header = the real host). Each answer is computed from
// the query and the data file genes.tsv (real human genes) beside this class.
package stubhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebServiceStandIn {

    /** One row of genes.tsv. */
    private static class Gene {
        String entrezID, symbol, reviewed;
        String[] unreviewed;
        String[][] terms;   // {GO ID, GO name, aspect}
    }

    private static final ArrayList<Gene> GENES = new ArrayList<>();
    private static HttpServer server;

    /** Starts the server once per JVM and makes it the http proxy. */
    public static synchronized void startAsProxy() {
        if (server != null)
            return;
        try {
            loadGenes();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", WebServiceStandIn::answer);
            // started from a daemon thread: the server's threads inherit it and never keep the JVM alive
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void loadGenes() throws IOException {
        try (BufferedReader rd = new BufferedReader(new InputStreamReader(
                WebServiceStandIn.class.getResourceAsStream("genes.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = rd.readLine()) != null) {
                if (line.startsWith("#") || line.isBlank())
                    continue;
                String[] f = line.split("\t");
                Gene g = new Gene();
                g.entrezID = f[0];
                g.symbol = f[1];
                g.reviewed = f[2].equals("-") ? null : f[2];
                g.unreviewed = f[3].equals("-") ? new String[0] : f[3].split(",");
                String[] terms = f[4].equals("-") ? new String[0] : f[4].split(";");
                g.terms = new String[terms.length][];
                for (int i = 0; i < terms.length; i++)
                    g.terms[i] = terms[i].split("\\|");
                GENES.add(g);
            }
        }
    }

    private static void answer(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null)
            host = ex.getRequestURI().getHost();
        host = host.replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        String body = null;
        if (host.equals("www.google.com"))
            body = "";
        else if (host.equals("www.uniprot.org") && path.equals("/mapping/"))
            body = mapping(q.getOrDefault("query", ""));
        else if (host.equals("www.uniprot.org") && path.equals("/uniprot/"))
            body = uniprotQuery(q.getOrDefault("query", ""));
        else if (host.equals("eutils.ncbi.nlm.nih.gov") && path.equals("/entrez/eutils/esummary.fcgi"))
            body = esummary(q.getOrDefault("id", ""));
        else if (host.equals("www.ebi.ac.uk") && path.equals("/QuickGO/GAnnotation"))
            body = annotations(q.getOrDefault("protein", ""));
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null)
            return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Entrez IDs -> UniProt accessions: one row per (ID, accession), reviewed first. */
    private static String mapping(String ids) {
        StringBuilder sb = new StringBuilder("From\tTo\n");
        for (String id : ids.split(","))
            for (Gene g : GENES)
                if (g.entrezID.equals(id)) {
                    if (g.reviewed != null)
                        sb.append(id).append('\t').append(g.reviewed).append('\n');
                    for (String acc : g.unreviewed)
                        sb.append(id).append('\t').append(acc).append('\n');
                }
        return sb.toString();
    }

    /**
     * UniProt search, e.g. "reviewed:yes AND organism:9606 AND entry:A,B" (the reviewed accessions
     * among A and B) or "... AND gene:SYMBOL" (the reviewed accession of that symbol).
     */
    private static String uniprotQuery(String query) {
        StringBuilder sb = new StringBuilder();
        for (String term : query.split(" ")) {
            if (term.startsWith("entry:")) {
                for (String acc : term.substring(6).split(","))
                    for (Gene g : GENES)
                        if (acc.equals(g.reviewed))
                            sb.append(g.reviewed).append('\t').append(g.symbol).append('\n');
            } else if (term.startsWith("gene:")) {
                for (Gene g : GENES)
                    if (g.reviewed != null && g.symbol.equals(term.substring(5)))
                        sb.append(g.reviewed).append('\t').append(g.symbol).append('\n');
            }
        }
        return sb.toString();
    }

    /** NCBI gene summary: one Name line per known ID, in request order. */
    private static String esummary(String ids) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<eSummaryResult>\n");
        for (String id : ids.split(","))
            for (Gene g : GENES)
                if (g.entrezID.equals(id))
                    sb.append("<DocSum>\n\t<Id>").append(id).append("</Id>\n\t<Name>").append(g.symbol)
                            .append("</Name>\n</DocSum>\n");
        return sb.append("</eSummaryResult>\n").toString();
    }

    /** QuickGO annotations of the accessions: one row per (accession, GO term), aspect in column 11. */
    private static String annotations(String accs) {
        StringBuilder sb = new StringBuilder(
                "DB\tID\tSplice\tSymbol\tTaxon\tQualifier\tGO ID\tGO Name\tReference\tEvidence\tWith\tAspect\n");
        for (String acc : accs.split(","))
            for (Gene g : GENES)
                if (acc.equals(g.reviewed))
                    for (String[] t : g.terms)
                        sb.append("UniProtKB\t").append(acc).append("\t\t").append(g.symbol).append("\t9606\t\t")
                                .append(t[0]).append('\t').append(t[1]).append("\t\t\t\t").append(t[2]).append('\n');
        return sb.toString();
    }
}
