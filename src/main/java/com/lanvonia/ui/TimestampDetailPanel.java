/*
 * Builds a read-only monospaced text area with two localized lines: the row's timestamp formatted
 * by BaseDataRowFormat, then the same instant in epoch milliseconds.
 */
package com.lanvonia.ui;

import com.lanvonia.common.DataRow;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.ui.common.UIUtils;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a message's timestamp as a date and in milliseconds.
 */
public class TimestampDetailPanel extends JPanel {

	public TimestampDetailPanel(DataRow dataRow) {
		// getTime gives milliseconds since the epoch, which does not depend on any time zone the
		// formatted line may use.
		JTextArea textArea = new JTextArea(I18NHelper.getUIString("commonui_timestamp") + ": " + new BaseDataRowFormat().format(dataRow.getTimestampAsDate()) + "\n"
				+ I18NHelper.getUIString("timestampdetail_millis") + ": " + dataRow.getTimestampAsDate().getTime() + "\n");
		textArea.setEditable(false);
		UIUtils.setMonospaceFont(textArea);
		setLayout(new BorderLayout());
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}
}
