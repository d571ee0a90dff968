package com.lanvonia.ui;

import com.lanvonia.common.Column;
import com.lanvonia.common.DataRow;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.model.Partition;
import com.lanvonia.ui.common.SoloTabbedPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Panel to display details of single row or list of rows
 */
public class MessageDetailPanel extends JPanel
{

	protected static final String	PANEL_RESULTS	= "Results";
	protected static final String	PANEL_SUMMARY	= "Summary";
	/**
	 * Switches between the tabbed single-row view and the summary of several rows.
	 */
	protected CardLayout			card			= new CardLayout(0, 0);
	// tabbedPane contain detail panel for a selected row
	private SoloTabbedPane			tabbedPane;
	private JPanel					noDataPanel;
	/**
	 * current row, null if none selected
	 */
	private DataRow					row				= null;
	// detail panel for set of selected rows
	private SelectionSummaryPanel	summary			= new SelectionSummaryPanel();

	/**
	 * Creates the panel with the single row view and the summary view
	 */
	public MessageDetailPanel()
	{
		tabbedPane = new SoloTabbedPane();
		noDataPanel = new JPanel(new BorderLayout());
		noDataPanel.add(new JLabel("No selection", JLabel.CENTER), BorderLayout.CENTER);
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.add("No Data", noDataPanel);
		setLayout(card);
		add(PANEL_RESULTS, tabbedPane);
		add(PANEL_SUMMARY, new JScrollPane(summary));
	}

	/**
	 * @param rows to display
	 * @param columns is a List of selected columns
	 */
	public void setDataRows(List<DataRow> rows, List<Column> columns)
	{
		summary.setDataRows(rows, columns);
		card.show(this, PANEL_SUMMARY);
	}

	/**
	 * @param showPartition indicates whether a partition tab is shown
	 * @param row to display - null to clear
	 * @param selectedCol is column to show - will show "no selection" or defaults if null
	 * @param forceChange will force update of view if it is for same row.
	 */
	public void setDataRow(boolean showPartition, DataRow row, Column selectedCol, boolean forceChange)
	{
		// The single-row card is shown even when clearing.
		card.show(this, PANEL_RESULTS);
		if (row == null)
		{
			// if no data row at all, clear and return
			// clear
			tabbedPane.removeAll();
			// add message
			tabbedPane.add("No Data", noDataPanel);
			// Forgets the row so the next non-null row always rebuilds the tabs.
			this.row = row;
			return;
		}

		// Tabs are rebuilt only for a different row instance or when forced. For the same row,
		// only the selected tab changes.
		if (this.row != row || forceChange)
		{
			tabbedPane.removeAll();

			Partition partition = row.getPartition();
			List<Column> columns = row.getColumns();

			if (showPartition)
			{
				// Added first, so the partition tab is index 0.
				tabbedPane.add(I18NHelper.getUIString("commonui_partition"), new OffsetDetailPanel(true, row));
			}

			for (Column col : columns)
			{
				if (col.isMessage() || col.isKey() )
				{
					// Columns whose decoder produces strings get a text view; all others get a hex
					// view of the raw bytes.
					if  ( (col.isMessage() && partition.getMessageDecoder().isString()) ||
						  (col.isKey()     && partition.getKeyDecoder().isString()
						  ) ) {
						// string view
						byte[] bytes = row.getValue(col);
						StringDetailPanel temp;

						if ( col.isKey() ) {
							temp = new StringDetailPanel(partition, row.getOffset(), bytes, partition.getKeyDecoder(), row.getHeadersMap());
						} else {
							temp = new StringDetailPanel(partition, row.getOffset(), bytes, partition.getMessageDecoder(), row.getHeadersMap());
						}
						tabbedPane.add(col.toString(), temp);
					}
					else {
						// hex view
						tabbedPane.add(col.toString(), new HexDetailPanel(row.getValue(col)));
					}
					
				}
				else if (col.isOffset())
				{
					tabbedPane.add(col.toString(), new OffsetDetailPanel(false, row));
				}
				else if (col.isTimestamp())
				{
					tabbedPane.add(I18NHelper.getUIString("commonui_timestamp"), new TimestampDetailPanel(row));
				}
			}

			CustomDecorators.addTabs(tabbedPane, row);
			// always add headers at end of panel
			tabbedPane.add(I18NHelper.getUIString("commonui_headers"), new HeadersDetailPanel(row));
		}
		this.row = row;

		if (selectedCol != null)
		{
			int selIndex = findColumnIndex(selectedCol);
			if (selIndex != -1 && tabbedPane != null && selIndex < tabbedPane.getTabCount())
			{
				tabbedPane.setSelectedIndex(selIndex);
			}
		}

	}

	/**
	 * Matches tab titles to the column name, ignoring case. Returns -1 when none match, and the
	 * current tab is then kept.
	 */
	private int findColumnIndex(Column selectedCol)
	{
		for (int i = 0; i < tabbedPane.getTabCount(); i++)
		{
			if (tabbedPane.getTitleAt(i).equalsIgnoreCase(selectedCol.getName()))
			{
				return i;
			}
		}

		return -1;
	}
}
