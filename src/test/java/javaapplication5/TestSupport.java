package javaapplication5;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import stubhost.HostLauncher;

/**
 * Shared test helpers: one host per test JVM, SIF files, and answering modal windows from a
 * background thread.
 */
public final class TestSupport {

    static final String MENU = "Apps.MORO";

    private static HostLauncher host;

    private TestSupport() {
    }

    /** The host with the app loaded, started once per JVM (the app keeps its state in statics). */
    public static synchronized HostLauncher host() {
        if (host == null) {
            host = HostLauncher.start();
        }
        return host;
    }

    /** Opens "Single Network Analysis" (its panels register the app's network listener). */
    public static void openAnalysis() throws Exception {
        edt(() -> host().menuItem(MENU, "Single Network Analysis").doClick());
    }

    /** A SIF file named name + ".sif" in a new temporary folder, one line per interaction. */
    public static File sif(String name, String... lines) throws IOException {
        File f = new File(Files.createTempDirectory("sif").toFile(), name + ".sif");
        Files.write(f.toPath(), String.join("\n", lines).concat("\n").getBytes());
        f.deleteOnExit();
        return f;
    }

    /** Runs r on the Swing thread and waits for it. */
    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * From a background thread: waits (up to 30 s) for a showing window holding a button with
     * the first text, then clicks the buttons with the given texts in that window in order. The
     * result is the message of the window's JOptionPane, else its title.
     */
    public static Future<String> clickLater(String... buttonTexts) {
        return CompletableFuture.supplyAsync(() -> {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && find(w, AbstractButton.class, buttonTexts[0]) != null) {
                        String text = message(w);
                        for (String t : buttonTexts) {
                            AbstractButton b = find(w, AbstractButton.class, t);
                            SwingUtilities.invokeLater(b::doClick);
                        }
                        return text;
                    }
                }
                sleep(50);
            }
            throw new AssertionError("no window with button " + buttonTexts[0]);
        });
    }

    /** The message of a showing JOptionPane (closed when close is set), or null when none shows. */
    public static String optionPaneMessage(boolean close) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && find(w, JOptionPane.class, null) != null) {
                if (close) SwingUtilities.invokeLater(w::dispose);
                return message(w);
            }
        }
        return null;
    }

    /**
     * Waits up to ms for c; fails at once with the message of any option pane shown meanwhile
     * (and closes it, so later tests do not see it).
     */
    public static void waitUntil(long ms, BooleanSupplier c) {
        long end = System.currentTimeMillis() + ms;
        while (!c.getAsBoolean()) {
            String msg = optionPaneMessage(true);
            if (msg != null) throw new AssertionError("message shown: " + msg);
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            sleep(50);
        }
    }

    private static String message(Window w) {
        JOptionPane p = find(w, JOptionPane.class, null);
        if (p != null) return String.valueOf(p.getMessage());
        return w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : w.getName();
    }

    /** Runs the analysis pipeline as Execute starts it, on the current network, and waits for it. */
    public static void runPipeline() throws Exception {
        edt(() -> PnlMainNew.lblestimatetime.setText(""));
        new Thread(ControlPanelAction.PnlMainNew).start();
        waitUntil(60000, () -> PnlMainNew.lblestimatetime.getText().startsWith("Running time"));
    }

    /** Presses Execute, picks mode (e.g. "without OpenCL") in the settings dialog and waits for the run. */
    public static void execute(String mode) throws Exception {
        edt(() -> PnlMainNew.lblestimatetime.setText(""));
        Future<String> dialog = clickLater(mode, "OK");
        SwingUtilities.invokeLater(PnlMainNew.btnexecute::doClick);
        dialog.get(30, TimeUnit.SECONDS);
        waitUntil(120000, () -> PnlMainNew.lblestimatetime.getText().startsWith("Running time"));
    }

    /** From a background thread: waits (up to 30 s) for a showing folder chooser and picks dir. */
    public static Future<?> chooseFolderLater(File dir) {
        return CompletableFuture.runAsync(() -> {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    JFileChooser c = w.isShowing() ? find(w, JFileChooser.class, null) : null;
                    if (c != null) {
                        SwingUtilities.invokeLater(() -> {
                            c.setSelectedFile(dir);
                            c.approveSelection();
                        });
                        return;
                    }
                }
                sleep(50);
            }
            throw new AssertionError("no folder chooser");
        });
    }

    /** The first component of type t under c (an AbstractButton also needs the given text). */
    public static <T extends Component> T find(Container c, Class<T> t, String text) {
        for (Component k : c.getComponents()) {
            if (t.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) {
                return t.cast(k);
            }
            if (k instanceof Container) {
                T r = find((Container) k, t, text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
