package com.lanvonia.common;

import com.lanvonia.model.Partition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One consumed message.
 */
public class DataRow {

	/**
	 * The bytes of a key or a message.
	 */
	public static class Bytes {
		private byte[] message;

		public Bytes(byte[] message) {
			this.message = null == message ? new byte[0] : message;
		}

		public byte[] getMessage() {
			return message;
		}

		public int getLength() {
			return message.length;
		}
	}

	private Partition partition;
	private long offset;
	private Bytes key;
	private Bytes message;
	private boolean hasKey;
	private long timestamp;
	private Map<String, byte[]> headers;

	public DataRow(Partition partition, long offset, byte[] key, byte[] message, long timestamp, Map<String, byte[]> headers) {
		this.partition = partition;
		this.offset = offset;
		this.hasKey = null != key;
		this.key = new Bytes(key);
		this.message = new Bytes(message);
		this.timestamp = timestamp;
		this.headers = headers;
	}

	public Partition getPartition() {
		return partition;
	}

	public long getOffset() {
		return offset;
	}

	public Bytes getKey() {
		return key;
	}

	public Bytes getMessage() {
		return message;
	}

	public boolean hasKey() {
		return hasKey;
	}

	public Map<String, byte[]> getHeadersMap() {
		return headers;
	}

	public Date getTimestampAsDate() {
		return new Date(timestamp);
	}

	/**
	 * @return offset, key when the row has one, message and timestamp: the table's column order
	 */
	public List<Column> getColumns() {
		List<Column> ret = new ArrayList<>();
		ret.add(new Column(I18NHelper.getUIString("commonui_offset")));
		if (hasKey) {
			ret.add(new Column(I18NHelper.getUIString("commonui_key")));
		}
		ret.add(new Column(I18NHelper.getUIString("commonui_message")));
		ret.add(new Column(I18NHelper.getUIString("commonui_timestamp")));
		return ret;
	}

	/**
	 * @return the column at that index, or null past the last one
	 */
	public Column getColumn(int index) {
		List<Column> columns = getColumns();
		return index >= 0 && index < columns.size() ? columns.get(index) : null;
	}

	/**
	 * @return the bytes of a key or message column, else null
	 */
	public byte[] getValue(Column column) {
		if (column.isKey()) {
			return key.getMessage();
		}
		if (column.isMessage()) {
			return message.getMessage();
		}
		return null;
	}
}
