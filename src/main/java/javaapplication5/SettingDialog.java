package javaapplication5;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import myrbn.MyOpenCL;
import myrbn.MyRBN;

/**
 * Run-mode dialog shown by Execute: plain Java, OpenCL on the CPU device or OpenCL on the GPU
 * device. OK stores the choice in the MyOpenCL statics and sets MyRBN.checkrunmode; Cancel or
 * closing the window clears it, so nothing runs.
 */
public class SettingDialog extends JDialog {

	private final JRadioButton[] radios = { new JRadioButton("without OpenCL"),
			new JRadioButton("OpenCL on CPU"), new JRadioButton("OpenCL on GPU") };

	public SettingDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		setTitle("Settings");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel pnlMode = new JPanel(new GridLayout(radios.length, 1));
		pnlMode.setBorder(BorderFactory.createTitledBorder("Run mode"));
		ButtonGroup group = new ButtonGroup();
		for (JRadioButton r : radios) {
			group.add(r);
			pnlMode.add(r);
		}
		radios[0].setSelected(true);

		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// index 1 is the CPU device (platform 0), index 2 the GPU device (platform 1)
				MyOpenCL.USE_OPENCL = !radios[0].isSelected();
				MyOpenCL.OPENCL_PLATFORM = radios[2].isSelected() ? 1 : 0;
				MyRBN.checkrunmode = true;
				dispose();
			}
		});
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				MyRBN.checkrunmode = false;
				dispose();
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				MyRBN.checkrunmode = false;
			}
		});

		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlButtons.add(btnOK);
		pnlButtons.add(btnCancel);
		getContentPane().add(pnlMode, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Selects radio 0 (without OpenCL), 1 (OpenCL on CPU) or 2 (OpenCL on GPU).
	 */
	public void setIndexOfRadioGroup(int index) {
		radios[index].setSelected(true);
	}
}
