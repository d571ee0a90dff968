/*
 * Panel that lists a row's headers in a read-only monospaced text area, with one line per header,
 * each ending in a newline.
 */
package com.lanvonia.ui;

import com.lanvonia.common.DataRow;
import com.lanvonia.ui.common.UIUtils;

import java.awt.BorderLayout;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a message's headers, one "name: value" line each, the value as UTF-8 text.
 */
public class HeadersDetailPanel extends JPanel {

	public HeadersDetailPanel(DataRow dataRow) {
		StringBuilder b = new StringBuilder();
		// A null header map leaves the area empty.
		if (null != dataRow.getHeadersMap()) {
			for (Map.Entry<String, byte[]> header : dataRow.getHeadersMap().entrySet()) {
				b.append(header.getKey()).append(": ");
				// A null value leaves just the name, colon and space on its line.
				if (null != header.getValue()) {
					b.append(new String(header.getValue(), StandardCharsets.UTF_8));
				}
				b.append('\n');
			}
		}
		JTextArea textArea = new JTextArea(b.toString());
		textArea.setEditable(false);
		UIUtils.setMonospaceFont(textArea);
		setLayout(new BorderLayout());
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}
}
