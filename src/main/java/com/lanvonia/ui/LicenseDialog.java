/*
 * Modal dialog showing three localized text rows, with OK and Install buttons. OK only closes the
 * dialog. Install runs the static installLicenseInt flow: choose a file, hand it to Environment
 * for installation, check its validity and confirm success. The dialog closes only when that flow
 * returns true. Any failure is shown in an exception dialog and leaves the dialog open.
 */
package com.lanvonia.ui;

import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.common.LicenseInfo;
import com.lanvonia.ui.common.LicenseFileFilter;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseDialog extends JDialog {

	static private Logger LOG = LoggerFactory.getLogger(LicenseDialog.class);

	private JFrame parentFrame;
	private LicenseInfo licenseInfo;

	/**
	 * Set from the result of the last install attempt, and false after a failure.
	 */
	private boolean licenseInstalled = false;

	public LicenseDialog(JFrame parentFrame, LicenseInfo licenseInfo) {

		// The true argument makes the dialog modal, so it blocks input to the parent frame while
		// open.
		super(parentFrame, I18NHelper.getUIString("licdialog_title"), true);

		this.parentFrame = parentFrame;
		this.licenseInfo = licenseInfo;

		init();
	}

	protected void init() {

		try {

			initControls();

			// pack lays out the components first, then setSize replaces the packed size with a
			// fixed 500x260.
			pack();
			setSize(new Dimension(500, 260));
			setLocationRelativeTo(parentFrame);

		} catch (Exception ex) {
			LOG.error("Error creating license dialog", ex);
		}

	}

	protected void initControls() {

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weightx = 1;
		constraints.weighty = 0.01;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(12, 2, 2, 2);
		// REMAINDER puts each component added with these constraints on its own row; the empty
		// labels act as vertical spacers between the text rows.
		constraints.gridwidth = GridBagConstraints.REMAINDER;

		getContentPane().setLayout(new GridBagLayout());

		getContentPane().add(new JLabel(""), constraints);
		getContentPane().add(new JLabel(I18NHelper.getUIString("licdialog_row1"), JLabel.CENTER), constraints);
		getContentPane().add(new JLabel(""), constraints);
		getContentPane().add(new JLabel(I18NHelper.getUIString("licdialog_row2"), JLabel.CENTER), constraints);
		getContentPane().add(new JLabel(""), constraints);
		getContentPane().add(new JLabel(I18NHelper.getUIString("licdialog_row3"), JLabel.CENTER), constraints);
		getContentPane().add(new JLabel(""), constraints);

		getContentPane().add(new JSeparator(JSeparator.HORIZONTAL), constraints);

		// fill rest of place with nothing
		constraints.weighty = 1;

		JPanel buttonPanel = new JPanel(new GridBagLayout());

		// buttons
		JButton okButton = new JButton(I18NHelper.getUIString("licdialog_okbutton"));
		JButton installButton = new JButton(I18NHelper.getUIString("licdialog_installbutton"));

		buttonPanel.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.01D, 0.1D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		// Grid x 0 places Install to the left of OK, even though OK is added first.
		buttonPanel.add(installButton, new GridBagConstraints(0, 0, 1, 1, 0.01D, 0.1D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(buttonPanel, constraints);

		// actions
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LicenseDialog.this.dispose();
			}
		});

		installButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				installLicense();
			}
		});

	}

	void installLicense() {

		try {
			licenseInstalled = installLicenseInt(parentFrame);
			if (licenseInstalled) {
				// Closes only on success; a cancelled chooser returns false and the dialog stays
				// open.
				dispose();
			}
		} catch (Exception e) {
			MessageDialog.showExceptionDialog(this, e, "commonui_error");
			licenseInstalled = false;
		}
	}

	/**
	 * Static, so it can be called with just a parent frame and no dialog. Returns false when the
	 * user cancels, returns true once a valid license is installed, and throws an exception whose
	 * message is localized text or the license type when the file is missing or invalid.
	 */
	static boolean installLicenseInt(Frame parentFrame) throws Exception {

		JFileChooser chooser = new JFileChooser();
		File file = null;

		chooser.addChoosableFileFilter(new LicenseFileFilter());
		// Only files accepted by LicenseFileFilter can be chosen.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);

		int returnOpen = chooser.showDialog(parentFrame, I18NHelper.getUIString("commonui_openfile"));

		switch (returnOpen) {
		case JFileChooser.APPROVE_OPTION: {
			file = chooser.getSelectedFile();
			break;
		}
		}

		if (null != file) {

			// The user-directory license path, used only in the success message.
			String fileName = Environment.getLicenseFileUserDir();

			if (!file.exists()) {
				throw new Exception(I18NHelper.getUIString("licdialog_nofile"));
			} else {

				LicenseInfo lic = Environment.getEnv().installLicense(file);

				if (!lic.isValid()) {
					// The exception message is the license type's text, which the caller shows in
					// its error dialog.
					throw new Exception(lic.getLicenseInfoType().toString());
				} else {

					JOptionPane.showMessageDialog(parentFrame, I18NHelper.getUIString("licdialog_file_successfully_installed", fileName), I18NHelper.getUIString("commonui_success"),
							JOptionPane.INFORMATION_MESSAGE);
					return true;
				}

			}

		}
		return false;
	}

}
