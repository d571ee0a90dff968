/*
 * Same column mapping as the plain key/message format, with a partition id column inserted before
 * the offset. The counter column is optional, and hiding it shifts every incoming index by one.
 * For example, with five visible columns, index 0 maps to PARTITION_COL and index 4 maps to
 * TIMESTAMP_COL.
 */
package com.lanvonia.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.lanvonia.common.DataRow;
import com.lanvonia.common.I18NHelper;

public class KeyDataTableFormatPartition extends BaseDataRowFormat implements TableFormat<DataRow> {

	/**
	 * Logical positions with the counter included; every constant after PARTITION_COL is one
	 * higher than in the non-partition format.
	 */
	static final int COUNTER_COL = 0;
	static final int PARTITION_COL = 1;
	static final int OFFSET_COL = 2;
	static final int KEY_COL = 3;
	static final int MESSAGE_COL = 4;
	static final int TIMESTAMP_COL = 5;

	private boolean showCounter;
	private DecoderProvider decoderProvider;

	public KeyDataTableFormatPartition(boolean showCounter, DecoderProvider decoderProvider) {
		this.showCounter = showCounter;
		this.decoderProvider = decoderProvider;
	}

	@Override
	public int getColumnCount() {
		// Six columns with the counter, five without; this must match the highest constant
		// reachable after the shift.
		return showCounter ? 6 : 5;
	}

	@Override
	public Object getColumnValue(DataRow temp, int column) {

		if (!showCounter) {
			column++;
		}

		switch (column) {
		case COUNTER_COL: {
			return "    ";
		}
			
		case PARTITION_COL: {
			// Shows only the partition's id, while the decoders below receive the whole partition
			// object.
			return temp.getPartition().getId();
		}

		case OFFSET_COL: {
			return temp.getOffset();
		}

		case KEY_COL: {
			return decoderProvider.getKeyDecoder().decode(temp.getPartition(), temp.getOffset(), temp.getKey().getMessage(), temp.getHeadersMap());
		}

		case MESSAGE_COL: {

			// Message bytes are decoded with the same partition, offset and headers as the key.
			return decoderProvider.getMessageDecoder().decode(temp.getPartition(), temp.getOffset(), temp.getMessage().getMessage(), temp.getHeadersMap());
		}

		case TIMESTAMP_COL: {
			return format(temp.getTimestampAsDate());
		}
		}
		// Indexes beyond the defined columns give an empty cell.
		return "";
	}

	@Override
	public String getColumnName(int column) {

		if (!showCounter) {
			column++;
		}

		switch (column) {
		
		case PARTITION_COL: {
			return I18NHelper.getUIString("commonui_partition");
		}

		case OFFSET_COL: {
			return I18NHelper.getUIString("commonui_offset");
		}

		case KEY_COL: {
			return I18NHelper.getUIString("commonui_key");
		}

		case MESSAGE_COL: {
			return I18NHelper.getUIString("commonui_message");
		}

		case TIMESTAMP_COL: {
			return I18NHelper.getUIString("commonui_timestamp");
		}

		// The counter column and unknown indexes get an empty header.
		default: {
			return "";
		}
		}

	}
}
