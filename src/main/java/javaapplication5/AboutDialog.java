/*
 * Builds a dialog owned by the given frame, with the software name centred in bold 13-point sans
 * serif and padded by 20 pixels on each side, above a button row. Whether the dialog is modal is
 * left to the caller.
 */
package javaapplication5;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The 'about' dialog: the software name and a Close button.
 */
public class AboutDialog extends JDialog {

    public AboutDialog(Frame parent, boolean modal) {
        super(parent, "About", modal);
        JLabel lblname = new JLabel(MyPlugin.SOFTWARE_NAME, JLabel.CENTER);
        lblname.setFont(new Font("SansSerif", Font.BOLD, 13));
        lblname.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        JButton btnclose = new JButton("Close");
        btnclose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // dispose releases the dialog's window resources instead of only hiding it.
                dispose();
            }
        });
        JPanel pnlbuttons = new JPanel();
        pnlbuttons.add(btnclose);
        getContentPane().add(lblname, BorderLayout.CENTER);
        getContentPane().add(pnlbuttons, BorderLayout.SOUTH);
        // pack comes after both components are added, so the size fits the padded label and the
        // button row.
        pack();
    }
}
