package com.lanvonia.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.lanvonia.common.DataRow;
import com.lanvonia.common.I18NHelper;

/**
 * Row layout of messages without keys, without a partition column. The column constants assume the
 * counter column is shown.
 */
public class DataTableFormat extends BaseDataRowFormat implements TableFormat<DataRow> {

	static final int COUNTER_COL = 0;
	static final int OFFSET_COL = 1;
	static final int MESSAGE_COL = 2;
	static final int TIMESTAMP_COL = 3;

	private boolean showCounter;
	private DecoderProvider decoderProvider;

	public DataTableFormat(boolean showCounter, DecoderProvider decoderProvider) {
		this.showCounter = showCounter;
		this.decoderProvider = decoderProvider;
	}

	@Override
	public int getColumnCount() {
		return showCounter ? 4 : 3;
	}

	@Override
	public Object getColumnValue(DataRow temp, int column) {
		if (!showCounter) {
			column++;
		}
		switch (column) {
		case COUNTER_COL:
			return "    ";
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
