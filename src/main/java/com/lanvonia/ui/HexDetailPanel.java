/*
 * Panel that renders bytes as a read-only monospaced hex dump.
 */
package com.lanvonia.ui;

import com.lanvonia.ui.common.UIUtils;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows bytes as a hex dump: sixteen bytes a line, after their position and before their printable
 * characters.
 */
public class HexDetailPanel extends JPanel {

	public HexDetailPanel(byte[] bytes) {
		StringBuilder b = new StringBuilder();
		// A null array gives an empty area; for example, 20 bytes give two lines, at offsets
		// 00000000 and 00000010.
		for (int line = 0; null != bytes && line < bytes.length; line += 16) {
			StringBuilder chars = new StringBuilder();
			b.append(String.format("%08x  ", line));
			for (int i = line; i < line + 16; i++) {
				if (i < bytes.length) {
					b.append(String.format("%02x ", bytes[i]));
					// Only bytes 32 to 126 print as themselves; negative and control bytes show as
					// dots.
					chars.append(bytes[i] >= 32 && bytes[i] < 127 ? (char) bytes[i] : '.');
				} else {
					// Pads the missing cells of the last line so its character column lines up
					// with the full lines.
					b.append("   ");
				}
			}
			b.append(' ').append(chars).append('\n');
		}
		JTextArea textArea = new JTextArea(b.toString());
		textArea.setEditable(false);
		UIUtils.setMonospaceFont(textArea);
		setLayout(new BorderLayout());
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}
}
