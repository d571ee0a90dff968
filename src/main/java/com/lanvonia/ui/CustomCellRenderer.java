package com.lanvonia.ui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the message cells on one line each.
 */
public class CustomCellRenderer extends DefaultTableCellRenderer {

	@Override
	protected void setValue(Object value) {
		String text = null == value ? "" : value.toString();
		int end = text.indexOf('\n');
		super.setValue(end < 0 ? text : text.substring(0, end) + " ...");
	}
}
