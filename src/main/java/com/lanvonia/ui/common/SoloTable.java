package com.lanvonia.ui.common;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * Table over a list of objects, one row each, whose columns a TableFormat gives.
 */
public class SoloTable<T> extends BaseTable {

	private EventList<T> list;

	/**
	 * @param format the columns
	 * @param singleSelection one row at a time can be selected
	 * @param unused1 not used
	 * @param unused2 not used
	 */
	public SoloTable(TableFormat<? super T> format, boolean singleSelection, Object unused1, Object unused2) {
		this(new BasicEventList<T>(), format, singleSelection);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private SoloTable(EventList<T> list, TableFormat format, boolean singleSelection) {
		super(new EventTableModel<T>(list, format));
		this.list = list;
		if (singleSelection) {
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}

	/**
	 * Shows and edits that column as a check box.
	 */
	public void setBooleanRenderer(int column) {
		getColumnModel().getColumn(column).setCellRenderer(getDefaultRenderer(Boolean.class));
		getColumnModel().getColumn(column).setCellEditor(getDefaultEditor(Boolean.class));
	}

	public void clear() {
		list.clear();
	}

	public void addAll(List<T> items) {
		list.addAll(items);
	}

	/**
	 * @return a copy of the rows
	 */
	public List<T> getList() {
		return new ArrayList<>(list);
	}
}
