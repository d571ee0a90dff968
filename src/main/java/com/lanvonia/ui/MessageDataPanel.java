/*
 * Shows the messages of a topic or of a single partition in a sortable, filterable table, with a
 * detail panel below it. Rows pass through a chain of Glazed Lists. eventList holds the raw rows,
 * sortedList orders them by the column headers, and filterList keeps only rows whose decoded text
 * matches the filter field. The table model and the selection model both read from filterList. The
 * first batch added to an empty list picks the table format from its first row, which also fixes
 * whether a key column is shown. setTopic or setPartition chooses the decoders used to render and
 * filter rows. Each selection change pushes the selected row, column or set of rows into the
 * detail panel.
 */
package com.lanvonia.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.ListSelection;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.matchers.TextMatcherEditor;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.lanvonia.common.Column;
import com.lanvonia.common.DataRow;
import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.model.Partition;
import com.lanvonia.model.Topic;
import com.lanvonia.ui.common.BaseTable;
import com.lanvonia.ui.common.SoloSplitPane;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class MessageDataPanel extends JPanel implements DecoderProvider
{

	// ------ Components -----------------------------------
	protected BaseTable				dataTable						= null;
	// ------ Data Holders ---------------------------------
	protected EventTableModel<DataRow>	tableModel;
	/**
	 * Source list for the whole chain; writers take its write lock through addData, and
	 * getRowCount counts it before any filtering.
	 */
	protected EventList<DataRow>		eventList;
	protected SortedList<DataRow>		sortedList;
	protected JTextField				filterEdit;
	protected FilterList<DataRow>			filterList;
	protected TextComponentMatcherEditor<DataRow>	textComponentMatcherEditor;
	protected EventSelectionModel<DataRow>			dataSelectionModel;

	// ------ Table sorter ---------------------------------
	protected TableComparatorChooser<DataRow>			tableSorter;
	// ------ Containers -----------------------------------
	protected JScrollPane			scrollPane;
	// ------ Cell renderer --------------------------------
	protected CustomCellRenderer	customCellRenderer				= new CustomCellRenderer();

	// ------ data holder ----------------------------------
	protected Partition				partition;
	/**
	 * At most one of topic and partition is non-null, because each setter clears the other; a
	 * non-null topic means topic mode, which adds a leading partition column.
	 */
	protected Topic					topic;

	// ------ others ---------------------------------------
	protected boolean				hideDetailPanel;
	/**
	 * Supplies the filter-by flags read by the filterator and is told when the detail panel is
	 * hidden or shown.
	 */
	protected AsyncDataPanel		asyncDataPanel;
	protected MessageDetailPanel	detailPanel;
	protected JSplitPane			verticalSplitPanel;
	/**
	 * Saved when the detail panel is hidden and reused when it is shown again, but only if it is
	 * greater than 1.
	 */
	protected Integer				oldDetailDividerLocation		= null;
	/**
	 * Set by getTableFormat from the first row of the first batch; the filter matches on key text
	 * only while this is true.
	 */
	protected boolean keyShown	=	false;

	/***********************************************************************************************
	 * Pane to display messages of a topic or a partition
	 **********************************************************************************************/
	public MessageDataPanel(AsyncDataPanel asyncDataPanel, boolean hideDetailPanel, int detailPanelDividerLocation)
	{
		// Builds the strings each row is matched against. Example: with offset filtering on, a row
		// at offset 42 adds "42", so the filter "42" keeps it. Message and key text come from the
		// current decoders, so matching works on the decoded text rather than the raw bytes.
		TextFilterator<DataRow> tableFilterator = (baseList, dataRow) -> {
	        if ( asyncDataPanel.filterByOffset() ) {
	        	baseList.add(dataRow.getOffset()+"");
	        }

	        if ( asyncDataPanel.filterByMessage() ) {
	            baseList.add( getMessageDecoder().decode(dataRow.getPartition(),dataRow.getOffset(),dataRow.getMessage().getMessage(),dataRow.getHeadersMap()) );
	        }

	        if ( keyShown && asyncDataPanel.filterByKey() ) {
	            baseList.add( getKeyDecoder().decode(dataRow.getPartition(),dataRow.getOffset(),dataRow.getKey().getMessage(),dataRow.getHeadersMap())  );
	        }
	    };

		this.hideDetailPanel = hideDetailPanel;
		this.asyncDataPanel = asyncDataPanel;

		this.eventList = new BasicEventList<DataRow>();
		this.sortedList = new SortedList<DataRow>(eventList, null); // this pushes sorting of table from screen to backend
		filterEdit = new JTextField();
		// Text typed in filterEdit drives the matcher, and tableFilterator supplies the strings
		// for each row.
		this.textComponentMatcherEditor = new SafeRegexTextComponentMatcherEditor<DataRow>( filterEdit, tableFilterator );
		this.filterList = new FilterList<DataRow>(sortedList, textComponentMatcherEditor);
		this.tableModel = new EventTableModel<DataRow>(filterList, new EmptyTableFormat());
		this.dataTable = new BaseTable(tableModel);
		// Built over filterList, so selected indexes refer to visible rows and getEventList gives
		// the selected rows themselves.
		this.dataSelectionModel = new EventSelectionModel<DataRow>(filterList); //<< gets selection from dataTable
		dataTable.setSelectionModel(this.dataSelectionModel);
		dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// -------------- REGISTER SORTING -----
		this.tableSorter = new TableComparatorChooser<DataRow>(dataTable, sortedList, false);
		// -------------------------------------
		// defensive multiple interval selection
		this.dataSelectionModel.setSelectionMode(ListSelection.MULTIPLE_INTERVAL_SELECTION_DEFENSIVE);
		// Cell selection keeps both a row anchor and a column anchor, and selectionChanged uses
		// both to choose the detail tab.
		dataTable.setCellSelectionEnabled(true);
		// Moving across columns of the same row must change the detail tab, so column selection
		// also refreshes the detail panel.
		dataTable.getColumnModel().addColumnModelListener(new TableColumnModelListener()
		{
			public void columnSelectionChanged(ListSelectionEvent e)
			{
				selectionChanged();
			}

			public void columnRemoved(TableColumnModelEvent e)
			{
			}

			public void columnMoved(TableColumnModelEvent e)
			{
			}

			public void columnMarginChanged(ChangeEvent e)
			{
			}

			public void columnAdded(TableColumnModelEvent e)
			{
			}
		});

		dataTable.getSelectionModel().addListSelectionListener( event -> {
			// Skips events while a drag is still in progress, so the detail panel is rebuilt once
			// when the selection settles.
			if ( !event.getValueIsAdjusting() ) {
				selectionChanged();
			}
		});

		dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		if (!Environment.getEnv().isMAC())
		{
			dataTable.setFont(getGridFont());
		}
		scrollPane = new JScrollPane(dataTable);

		// ADDING scrollPane to upper
		JPanel upperPanel = new JPanel(new BorderLayout());
		upperPanel.add(scrollPane, BorderLayout.CENTER);

		// ADDING MESSAGE DETAIL PANEL TO DOWN
		this.detailPanel = new MessageDetailPanel();
		verticalSplitPanel = new SoloSplitPane(JSplitPane.VERTICAL_SPLIT);
		verticalSplitPanel.setLeftComponent(upperPanel);
		verticalSplitPanel.setRightComponent(detailPanel);
		verticalSplitPanel.setDividerSize(3);
		verticalSplitPanel.setOneTouchExpandable(false);

		setLayout(new BorderLayout());
		add(verticalSplitPanel, BorderLayout.CENTER);

		// oldDetailDividerLocation is still null here, so a shown panel uses the given location,
		// or 70% of the height when that location is 0 or less.
		handleDetailPanel(detailPanelDividerLocation);
	}

	protected Font getGridFont()
	{
		// Uses the logical Dialog font, plain, at 12 points; it is applied only on platforms other
		// than Mac.
		return new Font("Dialog", Font.PLAIN, 12);
	}

	/***********************************************************************************************
	 * regexChanged - event invoked after changing use of regex in filtering
	 **********************************************************************************************/
	public void regexChanged(boolean isRegex) {
		// Clears the filter text first, so every row is shown again until new text is typed in the
		// new mode.
		filterEdit.setText("");
		if ( isRegex ) {
			this.textComponentMatcherEditor.setMode( TextMatcherEditor.REGULAR_EXPRESSION );
		} else {
			this.textComponentMatcherEditor.setMode( TextMatcherEditor.CONTAINS );
		}
	}

	public int getRowCount()
	{
		// Counts rows loaded, including those the filter currently hides.
		return eventList.size();
	}

	public void clear()
	{
		lockTable();
		// Resetting the format together with emptying eventList makes the next addData pick the
		// format and keyShown again from its first row.
		tableModel.setTableFormat(new EmptyTableFormat());
		eventList.clear();
		sortedList.clear();
		filterList.clear();
		unlockTable();
	}

	public JTextField getFilterEditControl()
	{
		return filterEdit;
	}

	private void lockTable()
	{
		eventList.getReadWriteLock().writeLock().lock();
	}

	private void unlockTable()
	{
		eventList.getReadWriteLock().writeLock().unlock();
	}

	/**
	 * The write lock covers the whole batch, and finally releases it even if adding fails; the
	 * failure then goes on to the caller.
	 */
	public void addData(List<DataRow> dataRows)
	{
		try
		{
			lockTable();
			addDataInt(dataRows);
		}
		catch (Exception ex){
			throw ex;
		}
		finally
		{
			unlockTable();
		}
	}

	private boolean showCounter()
	{
		// Returns false, so no row-counter column is added and column indexes need no counter
		// shift.
		return false; 
	}

	/**
	 * Takes no lock itself; addData holds the write lock around it. Rows are appended to the
	 * source list, and the first non-empty batch into an empty list also sets up the format, the
	 * renderers and the first selection.
	 */
	public void addDataInt(List<DataRow> dataRows)
	{
		boolean firstRows = false;
		boolean showCounter = showCounter();
		// Example: an empty table receiving 10 rows takes this branch; a later batch, or a first
		// batch of 0 rows, does not.
		if (eventList.size() < 1 && dataRows.size() > 0)
		{
			TableFormat<DataRow> tableFormat = getTableFormat(dataRows);
			int colCount = tableFormat.getColumnCount();
			tableModel.setTableFormat(tableFormat);
			if (showCounter)
			{
				dataTable.getColumnModel().getColumn(0).setCellRenderer(new RowHeaderRenderer(dataTable));
			}
			if (showCounter)
			{
				colCount++;
			}
			// Every column gets the custom renderer except a counter column, so this has to run
			// after setTableFormat has created the columns.
			for (int i = 0; i < colCount; i++)
			{
				TableColumn col = dataTable.getColumnModel().getColumn(i);
				if (i == 0 && showCounter)
				{
					// do nothing
				}
				else
				{
					col.setCellRenderer(customCellRenderer);
				}
			}
			firstRows = true;
		}
		// The added rows pass through sortedList and filterList to the table model, so they appear
		// sorted and filtered.
		eventList.addAll(dataRows);

		if (firstRows)
		{
			// Selecting cell (0,0) fires the selection listeners, so the detail panel shows the
			// first visible row straight away.
			dataTable.getSelectionModel().setSelectionInterval(0, 0);
			if (showCounter)
			{
				dataTable.getColumnModel().getSelectionModel().setSelectionInterval(1, 1);
			}
			else
			{
				dataTable.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
			}
			if (eventList.size() > 0)
			{
				setColumnWidths(showCounter, scrollPane.getWidth());
			}
		}
	}

	private void setColumnWidths(boolean countColumnShown, int scrollerWidth)
	{
		// Returns early when there are no rows or the scroll pane has not been laid out yet and so
		// has width 0.
		if (sortedList.size() < 1  || scrollerWidth < 1)
		{
			return;
		}
		int width = scrollerWidth;
		if (scrollPane.getVerticalScrollBar() != null)
		{
			JScrollBar bar = scrollPane.getVerticalScrollBar();
			if ( bar.isVisible() )
			{
				width -= bar.getWidth();
			}
		}
	}

	public boolean isKeyShown(){
		return keyShown;
	}

	protected TableFormat<DataRow> getTableFormat(List<DataRow> dataRows)
	{
		// The first row decides the format for the whole table: a key column is shown only if that
		// row has a key.
		DataRow dataRow = dataRows.get(0);
		keyShown = (dataRow != null && dataRow.hasKey());
		// In topic mode the Partition formats are used, matching the extra leading column that
		// selectionChanged and getSelectedColumns skip over.
		if (topicMode())
		{
			if (keyShown)
			{
				return new KeyDataTableFormatPartition(showCounter(), this);
			}
			else
			{
				return new DataTableFormatPartition(showCounter(), this);
			}
		}
		else
		{
			if (keyShown)
			{
				return new KeyDataTableFormat(showCounter(), this);
			}
			else
			{
				return new DataTableFormat(showCounter(), this);
			}
		}
	}

	protected boolean topicMode() {
		return this.topic!=null;
	}
	
	public void setPartition(Partition p)
	{
		this.partition = p;
		this.topic = null;
	}

	public void setTopic(Topic t)
	{
		this.topic = t;
		this.partition = null;
	}

	public MessageDecoder getKeyDecoder()
	{
		// A set topic wins over a partition; with neither set, a new ByteArrayDecoder is returned.
		if (null != topic)
		{
			return this.topic.getKeyDecoder();
		}
		if (null == this.partition)
		{
			return new ByteArrayDecoder();
		}
		else
		{
			return this.partition.getKeyDecoder();
		}
	}

	public MessageDecoder getMessageDecoder()
	{
		if (null != topic)
		{
			return this.topic.getMessageDecoder();
		}
		if (null == this.partition)
		{
			return new ByteArrayDecoder();
		}
		else
		{
			return this.partition.getMessageDecoder();
		}
	}

	public void  toggleDetailPanel(int dividerLocation)
	{
		// Flips the flag, applies it to the split pane, then reports the new state to
		// asyncDataPanel.
		hideDetailPanel = !hideDetailPanel;
		handleDetailPanel(dividerLocation);
		asyncDataPanel.setHideDetailPanel(hideDetailPanel);
	}

	private void handleDetailPanel(int dividerLocation)
	{
		if (hideDetailPanel)
		{
			verticalSplitPanel.remove(detailPanel);
			// Stores the current divider position so showing the panel again restores the same
			// split.
			oldDetailDividerLocation = verticalSplitPanel.getDividerLocation();
		}
		else
		{
			verticalSplitPanel.setRightComponent(detailPanel);
			// A stored location of 0 or 1 is not reused and falls through to the given location,
			// or to 0.7, which leaves 70% of the height to the table.
			if (null != oldDetailDividerLocation && oldDetailDividerLocation.intValue() > 1)
			{
				verticalSplitPanel.setDividerLocation(oldDetailDividerLocation.intValue());
			}
			else
			{
				if (dividerLocation <= 0)
				{
					verticalSplitPanel.setDividerLocation(0.7);
				}
				else
				{
					verticalSplitPanel.setDividerLocation(dividerLocation);
				}
			}
		}
	}

	private void selectionChanged()
	{
		EventList<DataRow> dataRows = dataSelectionModel.getEventList();
		Column column = null;
		// The anchors are the last clicked row and column in view indexes; the row index points
		// into filterList.
		int rowIndex = dataTable.getSelectionModel().getAnchorSelectionIndex();
		int vColIndex = dataTable.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
		if (rowIndex >= 0 && vColIndex >= 0 && rowIndex < filterList.size())
		{
			DataRow dataRow = filterList.get(rowIndex);
			if (dataRow != null)
			{
				if (showCounter())
				{
					vColIndex--;
				}
				if (topicMode())
				{
					// In topic mode view column 0 is the partition, so data columns are shifted by
					// one. Example: view column 2 maps to dataRow.getColumn(1).
					if (vColIndex == 0)
					{
						column = new Column(I18NHelper.getUIString("commonui_partition"));
					}
					else
					{
						column = dataRow.getColumn(vColIndex - 1);
					}
					if (column != null)
					{
						List<Column> columns = getSelectedColumns();
						// More than one selected column or row shows the summary view; otherwise
						// the single-row view opens with this column's tab.
						if (columns.size() > 1 || dataRows.size() > 1)
						{
							detailPanel.setDataRows(dataRows, columns);
						}
						else
						{
							detailPanel.setDataRow(topicMode(), dataRow, column, false);
						}
						return;
					}
				}
				else
				{
					if (vColIndex < dataRow.getColumns().size())
					{
						column = dataRow.getColumn(vColIndex);
					}
					if (column != null)
					{
						List<Column> columns = getSelectedColumns();
						if (columns.size() > 1 || dataRows.size() > 1)
						{
							detailPanel.setDataRows(dataRows, columns);
						}
						else
						{
							detailPanel.setDataRow(topicMode(), dataRow, column, false);
						}
						return;
					}
				}
			}
		}

		// Reached when there is no usable anchor or column: shows the first selected row with no
		// tab chosen, or clears the panel when nothing is selected.
		if (dataRows.size() > 0)
		{
			detailPanel.setDataRow(topicMode(), dataRows.get(0), null, false);
		}
		else
		{
			detailPanel.setDataRow(topicMode(), null, null, false);
		}
	}

	public List<Column> getSelectedColumns()
	{
		ListSelectionModel colSelModel = dataTable.getColumnModel().getSelectionModel();
		// getSelectedColumn gives the first selected view column, or -1; with nothing selected the
		// max index is also -1, so the loop does not run.
		int colIndexStart = dataTable.getSelectedColumn();
		int colIndexEnd = colSelModel.getMaxSelectionIndex();
		DataRow row;
		List<Column> ret = new ArrayList<Column>();

		if ( filterList.size() < 1 ) {
			return ret;
		}

		// Column objects are taken from the first row of sortedList. Example: in topic mode with
		// view columns 0 to 2 selected, column 0 maps to -1 and is skipped, and columns 1 and 2
		// give getColumn(0) and getColumn(1).
		row = sortedList.get( 0 );

		for (; colIndexStart <= colIndexEnd; colIndexStart++)
		{
			if (colSelModel.isSelectedIndex(colIndexStart))
			{
				int index = colIndexStart;
				// skip first column
				if (showCounter())
				{
					index--;
				}
				if (topicMode())
				{
					index--;
				}
				if (index >= 0)
				{
					Column c = row.getColumn(index);
					if  ( null!=c ) {
						ret.add(c);
					}
				}
			}
		}

		return ret;
	}
}
