package com.lanvonia.ui;

import com.lanvonia.common.DataRow;

/**
 * Row layout of messages without keys, with a partition column: the layout of KeyDataTableFormatPartition with its key
 * column left out.
 */
public class DataTableFormatPartition extends KeyDataTableFormatPartition {

	/**
	 * The view index of the key column left out.
	 */
	private int keyColumn;

	public DataTableFormatPartition(boolean showCounter, DecoderProvider decoderProvider) {
		super(showCounter, decoderProvider);
		keyColumn = showCounter ? KEY_COL : KEY_COL - 1;
	}

	@Override
	public int getColumnCount() {
		return super.getColumnCount() - 1;
	}

	@Override
	public Object getColumnValue(DataRow temp, int column) {
		return super.getColumnValue(temp, column < keyColumn ? column : column + 1);
	}

	@Override
	public String getColumnName(int column) {
		return super.getColumnName(column < keyColumn ? column : column + 1);
	}
}
