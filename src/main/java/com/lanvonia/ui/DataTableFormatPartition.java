package com.lanvonia.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.lanvonia.common.DataRow;
import com.lanvonia.common.I18NHelper;

/**
 * Same layout as DataTableFormat, with a partition column after the counter.
 */
public class DataTableFormatPartition extends BaseDataRowFormat implements TableFormat<DataRow> {

	static final int COUNTER_COL = 0;
	static final int PARTITION_COL = 1;
	static final int OFFSET_COL = 2;
	static final int MESSAGE_COL = 3;
	static final int TIMESTAMP_COL = 4;

	private boolean showCounter;
	private DecoderProvider decoderProvider;

	public DataTableFormatPartition(boolean showCounter, DecoderProvider decoderProvider) {
		this.showCounter = showCounter;
		this.decoderProvider = decoderProvider;
	}

	@Override
	public int getColumnCount() {
		return showCounter ? 5 : 4;
	}

	@Override
	public Object getColumnValue(DataRow temp, int column) {
		if (!showCounter) {
			column++;
		}
		switch (column) {
		case COUNTER_COL:
			return "    ";
		case PARTITION_COL:
			return temp.getPartition().getId();
		case OFFSET_COL:
			return temp.getOffset();
		case MESSAGE_COL:
			return decoderProvider.getMessageDecoder().decode(temp.getPartition(), temp.getOffset(), temp.getMessage().getMessage(), temp.getHeadersMap());
		case TIMESTAMP_COL:
			return format(temp.getTimestampAsDate());
		}
		return "";
	}

	@Override
	public String getColumnName(int column) {
		if (!showCounter) {
			column++;
		}
		switch (column) {
		case PARTITION_COL:
			return I18NHelper.getUIString("commonui_partition");
		case OFFSET_COL:
			return I18NHelper.getUIString("commonui_offset");
		case MESSAGE_COL:
			return I18NHelper.getUIString("commonui_message");
		case TIMESTAMP_COL:
			return I18NHelper.getUIString("commonui_timestamp");
		default:
			return "";
		}
	}
}
