/*
 * Paints every cell of its column as a header-styled label that holds the one-based row number,
 * ignoring the cell's value, selection and focus.
 */
package com.lanvonia.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the counter column like the table header, showing the row number.
 */
public class RowHeaderRenderer extends DefaultTableCellRenderer {

	public RowHeaderRenderer(JTable table) {
		setHorizontalAlignment(CENTER);
		setBackground(table.getTableHeader().getBackground());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The row index starts at 0, so the first row shows "1"; the value passed in is never
		// used.
		setText((row + 1) + "");
		return this;
	}
}
