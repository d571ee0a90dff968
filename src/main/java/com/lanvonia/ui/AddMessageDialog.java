package com.lanvonia.ui;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.model.Partition;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Adds one message to a partition: its key and its value, each typed (as text or hex, after the
 * entry method of the partition's key or message decoder) or read from a file.
 */
public class AddMessageDialog extends AddMessagesDialog {

	protected MessagePanel keyPanel;
	protected MessagePanel messagePanel;

	public AddMessageDialog(Window parent, Partition partition) {
		super(parent, "add_message_dialog_title", partition);
		keyPanel = new MessagePanel(partition.getKeyDecoder().getMessageEntryMethod());
		keyPanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("commonui_key")));
		messagePanel = new MessagePanel(partition.getMessageDecoder().getMessageEntryMethod());
		messagePanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("commonui_message")));

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		panel.add(keyPanel, c);
		panel.add(messagePanel, c);
		init(panel);
	}

	@Override
	protected void send() throws Exception {
		send(Collections.singletonList(keyPanel.getValue()), Collections.singletonList(messagePanel.getValue()));
	}
}
