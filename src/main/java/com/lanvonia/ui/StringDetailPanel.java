package com.lanvonia.ui;

import com.lanvonia.model.Partition;
import com.lanvonia.ui.common.UIUtils;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a key or message decoded as text, or any other text.
 */
public class StringDetailPanel extends JPanel {

	public StringDetailPanel(Partition partition, long offset, byte[] bytes, MessageDecoder decoder, Map<String, byte[]> headers) {
		this(decoder.decode(partition, offset, bytes, headers));
	}

	/**
	 * Shows the text as it is.
	 */
	public StringDetailPanel(String text) {
		JTextArea textArea = new JTextArea(text);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		UIUtils.setMonospaceFont(textArea);
		setLayout(new BorderLayout());
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}
}
