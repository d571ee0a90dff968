package com.lanvonia.ui;

import com.lanvonia.model.Partition;
import com.lanvonia.ui.common.UIUtils;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a key or message decoded as text.
 */
public class StringDetailPanel extends JPanel {

	public StringDetailPanel(Partition partition, long offset, byte[] bytes, MessageDecoder decoder, Map<String, byte[]> headers) {
		JTextArea textArea = new JTextArea(decoder.decode(partition, offset, bytes, headers));
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		UIUtils.setMonospaceFont(textArea);
		setLayout(new BorderLayout());
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}
}
