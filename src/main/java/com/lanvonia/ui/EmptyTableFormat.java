package com.lanvonia.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.lanvonia.common.DataRow;

/**
 * The format of a table with no rows yet: no columns.
 */
public class EmptyTableFormat implements TableFormat<DataRow> {

	@Override
	public int getColumnCount() {
		return 0;
	}

	@Override
	public String getColumnName(int column) {
		return "";
	}

	@Override
	public Object getColumnValue(DataRow row, int column) {
		return "";
	}
}
