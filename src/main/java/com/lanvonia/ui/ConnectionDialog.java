/*
 * Modal dialog that collects the fields of a new connection. It checks them when OK is pressed
 * and, only when all pass, builds a ServerConnection and closes. The caller reads that connection
 * with getConnection after setVisible returns. Cancel, Escape or closing the window leave it null,
 * and Enter triggers OK as the default button.
 */
package com.lanvonia.ui;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.common.StringUtils;
import com.lanvonia.model.ServerConnection;
import com.lanvonia.ui.common.IntegerValidator;
import com.lanvonia.ui.common.ValidatingField;
import com.lanvonia.ui.common.VersionCombo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Asks for a new connection: its name, cluster version, bootstrap servers and ZooKeeper host and
 * port.
 */
public class ConnectionDialog extends JDialog {

	protected JTextField nameField = new JTextField(25);
	protected VersionCombo versionCombo = new VersionCombo();
	protected JTextField serversField = new JTextField("127.0.0.1:9092", 25);
	protected JTextField zookeeperHostField = new JTextField("127.0.0.1", 25);
	/**
	 * Accepts whole numbers from 1 to 65535; ok() reads its validity before building the
	 * connection.
	 */
	protected ValidatingField zookeeperPortField = new ValidatingField(new IntegerValidator(1, 65535, false));
	protected JButton okButton = new JButton(I18NHelper.getUIString("connectiondialog_okbutton"));

	private ServerConnection connection;

	public ConnectionDialog(Frame parent) {
		super(parent, I18NHelper.getUIString("connectiondialog_title"), true);
		zookeeperPortField.setText("2181");
		// Preselects the last entry of the version list.
		versionCombo.setSelectedItem(versionCombo.getItemAt(versionCombo.getItemCount() - 1));

		JPanel fieldPanel = new JPanel(new GridBagLayout());
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		// Labels and fields are paired by index, so both arrays must keep the same order and
		// length.
		String[] labels = { "connectiondialog_name", "connectiondialog_version", "connectiondialog_servers", "connectiondialog_zookeeper_host",
				"connectiondialog_zookeeper_port" };
		JComponent[] fields = { nameField, versionCombo, serversField, zookeeperHostField, zookeeperPortField };
		for (int i = 0; i < labels.length; i++) {
			// Each row has a label of natural width in one cell, then the field taking the rest of
			// the row and all spare width; REMAINDER ends the row.
			c.gridwidth = 1;
			c.weightx = 0;
			fieldPanel.add(new JLabel(I18NHelper.getUIString(labels[i])), c);
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx = 1;
			fieldPanel.add(fields[i], c);
		}

		JButton cancelButton = new JButton(I18NHelper.getUIString("connectiondialog_cancelbutton"));
		okButton.addActionListener(event -> ok());
		cancelButton.addActionListener(event -> dispose());
		// Escape closes the dialog the same way as Cancel, leaving the connection null.
		getRootPane().registerKeyboardAction(event -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().setDefaultButton(okButton);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 3));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fieldPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Checks the fields; an error is shown and the dialog stays open.
	 */
	protected void ok() {
		try {
			// Checks run in order and stop at the first failure; for example, a blank name
			// together with blank servers reports only the missing name.
			if (StringUtils.allWhitespace(nameField.getText())) {
				throw I18NHelper.createException("connectiondialog_no_name");
			}
			if (StringUtils.allWhitespace(serversField.getText())) {
				throw I18NHelper.createException("connectiondialog_no_servers");
			}
			// A blank host and an invalid port share one message.
			if (StringUtils.allWhitespace(zookeeperHostField.getText()) || !zookeeperPortField.isValid()) {
				throw I18NHelper.createException("connectiondialog_no_zookeeper");
			}
			// The text values are trimmed, and the port comes from the validated field as an
			// Integer.
			connection = new ServerConnection(null, nameField.getText().trim(), versionCombo.getSelectedValue(), serversField.getText().trim(),
					zookeeperHostField.getText().trim(), (Integer) zookeeperPortField.getNativeValue());
			dispose();
		} catch (Exception ex) {
			// The dialog is not disposed here, so it stays open for the user to correct the field.
			MessageDialog.showExceptionDialog(this, ex, "commonui_error");
		}
	}

	/**
	 * @return the connection asked for, or null when the dialog was cancelled
	 */
	public ServerConnection getConnection() {
		// Stays null until ok() succeeds.
		return connection;
	}
}
