/*
 * Shows a list of PartitionResult objects as a two-column table inside a titled scroll pane, with
 * the partition id first and then the message count; setPartitionResults replaces every row at
 * once.
 */
package com.lanvonia.export;

import ca.odell.glazedlists.gui.TableFormat;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.ui.common.SoloTable;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A row per partition with the number of messages moved.
 */
public class PartitionResultsPanel extends JPanel {

	private SoloTable<PartitionResult> table;

	public PartitionResultsPanel() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("commonui_partitions")));
		// Column 0 is the partition id and any other index is the message count; getColumnCount
		// returns 2, which keeps the index at 0 or 1.
		table = new SoloTable<>(new TableFormat<PartitionResult>() {
			@Override
			public int getColumnCount() {
				return 2;
			}

			@Override
			public String getColumnName(int column) {
				return I18NHelper.getUIString(0 == column ? "commonui_partition_id" : "commonui_messages");
			}

			@Override
			public Object getColumnValue(PartitionResult result, int column) {
				return 0 == column ? result.getPartition() : result.getMessages();
			}
		}, true, null, null);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void setPartitionResults(List<PartitionResult> results) {
		// Clearing first makes each call replace the rows rather than append to them.
		table.clear();
		table.addAll(results);
	}
}
