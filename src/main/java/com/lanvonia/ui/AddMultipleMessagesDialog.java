package com.lanvonia.ui;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.enums.MultiMessageLineType;
import com.lanvonia.model.Partition;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adds several messages to a partition, one a line: keys, messages, or both in either order split
 * by a separator.
 */
public class AddMultipleMessagesDialog extends AddMessagesDialog {

	protected LineTypeCombo lineTypeCombo = new LineTypeCombo();
	protected JTextField separatorField = new JTextField("=", 5);
	protected MultiMessagePanel multiMessagePanel = new MultiMessagePanel();

	public AddMultipleMessagesDialog(Window parent, Partition partition) {
		super(parent, "add_multiple_messages_dialog_title", partition);
		lineTypeCombo.setSelectedItem(MultiMessageLineType.KEYS_MESSAGES);

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(I18NHelper.getUIString("add_multiple_messages_dialog_line_type")), c);
		panel.add(lineTypeCombo, c);
		panel.add(new JLabel(I18NHelper.getUIString("add_multiple_messages_dialog_separator")), c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;
		panel.add(separatorField, c);
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1;
		panel.add(multiMessagePanel, c);
		init(panel);
	}

	/**
	 * Hex is read when the entry method of the message decoder is hex, or of the key decoder for
	 * keys only.
	 */
	@Override
	protected void send() throws Exception {
		MultiMessageLineType type = lineTypeCombo.getSelectedType();
		boolean hasKey = MultiMessageLineType.MESSAGES != type;
		boolean hasMessage = MultiMessageLineType.KEYS != type;
		MessageDecoder decoder = hasMessage ? partition.getMessageDecoder() : partition.getKeyDecoder();
		multiMessagePanel.save(MultiMessageLineType.KEYS_MESSAGES == type, hasKey, hasMessage, separatorField.getText(), decoder.getMessageEntryMethod().isHex());
		send(hasKey ? multiMessagePanel.getKeys() : null, hasMessage ? multiMessagePanel.getMessages() : null);
	}
}
