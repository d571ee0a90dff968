/*
 * Builds a read-only monospaced text summary of a list of rows. One pass over the rows collects
 * the offset range and the byte total over the given columns. Localized lines are then written
 * into the text area, replacing whatever it showed before.
 */
package com.lanvonia.ui;

import com.lanvonia.common.Column;
import com.lanvonia.common.DataRow;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.ui.common.UIUtils;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Summary of several selected rows: how many, their offsets and the bytes of the selected key and
 * message columns.
 */
public class SelectionSummaryPanel extends JPanel {

	private JTextArea textArea = new JTextArea();

	public SelectionSummaryPanel() {
		textArea.setEditable(false);
		UIUtils.setMonospaceFont(textArea);
		setLayout(new BorderLayout());
		add(textArea, BorderLayout.CENTER);
	}

	public void setDataRows(List<DataRow> rows, List<Column> columns) {
		// The bounds start at the opposite extremes so that the first row sets both. With no rows
		// they keep those sentinels, which is why the offset line is skipped further down.
		long minOffset = Long.MAX_VALUE, maxOffset = Long.MIN_VALUE, bytes = 0;
		for (DataRow row : rows) {
			minOffset = Math.min(minOffset, row.getOffset());
			maxOffset = Math.max(maxOffset, row.getOffset());
			for (Column column : columns) {
				byte[] value = row.getValue(column);
				// A null value counts as zero bytes; two rows, each with a 3-byte key and a null
				// message, total 3 + 3 = 6.
				bytes += null == value ? 0 : value.length;
			}
		}
		StringBuilder b = new StringBuilder();
		b.append(I18NHelper.getUIString("summary_rows")).append(": ").append(I18NHelper.formatLong(rows.size())).append('\n');
		b.append(I18NHelper.getUIString("summary_columns")).append(": ").append(columns).append('\n');
		if (!rows.isEmpty()) {
			b.append(I18NHelper.getUIString("summary_offsets")).append(": ").append(minOffset).append(" - ").append(maxOffset).append('\n');
		}
		b.append(I18NHelper.getUIString("summary_bytes")).append(": ").append(I18NHelper.formatLong(bytes)).append('\n');
		textArea.setText(b.toString());
	}
}
