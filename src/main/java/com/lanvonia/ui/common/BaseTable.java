package com.lanvonia.ui.common;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table of the program's look: its header's columns may not be reordered.
 */
public class BaseTable extends JTable {

	public BaseTable(TableModel model) {
		super(model);
		getTableHeader().setReorderingAllowed(false);
	}
}
