/*
 * Checks the About and Help menu items on the event thread: About opens a modal dialog closed by
 * its button, and Help shows the same frame again after a window-closing event hides it.
 */
package javaapplication5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.util.concurrent.Future;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class AboutHelpTest {

    @Test
    void aboutClosesWithItsButton() throws Exception {
        // Armed before the click, since the click does not return until the modal dialog is
        // closed.
        Future<String> title = TestSupport.clickLater("Close");
        // modal: returns once Close has closed it
        TestSupport.edt(TestSupport.host().menuItem(TestSupport.MENU, "About")::doClick);
        assertEquals("About", title.get());
    }

    @Test
    void helpClosedIsShownAgain() throws Exception {
        JMenuItem help = TestSupport.host().menuItem(TestSupport.MENU, "Help...");
        TestSupport.edt(help::doClick);
        // Read after the first click, and the second click must show this same frame again.
        HelpFrame frame = Config.dlg;
        assertTrue(frame.isVisible());
        TestSupport.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertFalse(frame.isVisible());
        TestSupport.edt(help::doClick);
        assertTrue(frame.isVisible());
        TestSupport.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    }
}
