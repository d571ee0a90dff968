/*
 * Tests browsing messages in data tabs against a test broker. Selecting a topic in the main
 * frame's browser tree opens an AsyncDataPanel tab, which fetches rows on its fetchThread into a
 * MessageDataPanel with a detail panel and a selection summary. Selecting a partition opens a
 * second tab, and both selections go into the history, which is saved to history.xml. Other tests
 * close a tab whose fetch hangs on an unreachable broker, and filter rows by plain text, by regex
 * and by the max-rows setting. waitForEnd polls until fetchThread is null and then drains the
 * event queue before any check.
 */
package com.lanvonia.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jidesoft.swing.JideTabbedPane;
import com.lanvonia.SwingTestUtils;
import com.lanvonia.TestBroker;
import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.enums.ClusterVersion;
import com.lanvonia.favorites.BrowserHistoryManager;
import com.lanvonia.favorites.FavoritesNode;
import com.lanvonia.model.Partition;
import com.lanvonia.model.ServerConnection;
import com.lanvonia.model.Topic;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/**
 * Browsing topics and partitions in their data tabs.
 */
public class AsyncDataPanelTest {

	/**
	 * Opens a node's children as the tree does and gives the first child whose object passes.
	 */
	private static DefaultMutableTreeNode child(BrowserTree tree, DefaultMutableTreeNode node, Predicate<Object> test) {
		// Expanded first, so the children are counted and searched after expansion.
		tree.expandPath(new TreePath(node.getPath()));
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			if (test.test(child.getUserObject())) {
				return child;
			}
		}
		// No matching child fails the test.
		throw new AssertionError("No child of " + node);
	}

	private static void waitForEnd(AsyncDataPanel panel) throws Exception {
		// The lambda yields null while the fetch thread is set, so the wait lasts until it clears.
		SwingTestUtils.waitFor(() -> panel.fetchThread != null ? null : true);
		// An empty task waits until events queued before the fetch ended have run, so the table
		// holds its final rows.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	public void treeOpensTopicTabWithPartitionsDetailsSummaryAndHistory() throws Exception {
		SwingTestUtils.defaultSettings();
		TestBroker broker = TestBroker.get();
		// Three partitions with nine messages, i % 3 giving three messages to each.
		Topic topic = broker.createTopic("browse_tree", 3);
		for (int i = 0; i < 9; i++) {
			broker.send(topic, i % 3, "k" + i, "m" + i);
		}
		Long id = topic.getServerConnection().getId();
		MainFrame[] frame = new MainFrame[1];
		DefaultMutableTreeNode[] topicNode = new DefaultMutableTreeNode[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new MainFrame();
			// Made visible, because the summary check below requires isShowing().
			frame[0].setVisible(true);
			BrowserTree tree = frame[0].browserTree;
			// The root's children are connection nodes matched by id; the topic node is matched by
			// its text.
			DefaultMutableTreeNode connection = child(tree, (DefaultMutableTreeNode) tree.getModel().getRoot(), o -> id.equals(((ServerConnection) o).getId()));
			topicNode[0] = child(tree, connection, o -> "browse_tree".equals(o.toString()));
			// Selecting the topic opens its tab, which becomes the tabbed pane's selected
			// component, read right after.
			tree.setSelectionPath(new TreePath(topicNode[0].getPath()));
		});
		AsyncDataPanel panel = (AsyncDataPanel) frame[0].tabbedPane.getSelectedComponent();
		waitForEnd(panel);
		SwingUtilities.invokeAndWait(() -> {
			MessageDataPanel data = panel.dataPanel;
			// The topic view lists all nine rows with the partition first, holding Long values,
			// three of them 2.
			assertEquals(9, data.dataTable.getRowCount());
			assertEquals(I18NHelper.getUIString("commonui_partition"), data.dataTable.getColumnName(0));
			List<Object> partitions = new ArrayList<>();
			for (int row = 0; row < 9; row++) {
				partitions.add(data.dataTable.getValueAt(row, 0));
			}
			assertEquals(3, Collections.frequency(partitions, 2L));

			// Selecting a cell in column 3 is expected to bring the Message tab of the details to
			// the front.
			data.dataTable.changeSelection(1, 3, false, false);
			JTabbedPane tabs = SwingTestUtils.find(data.detailPanel, JTabbedPane.class, t -> true);
			List<String> titles = new ArrayList<>();
			for (int i = 0; i < tabs.getTabCount(); i++) {
				titles.add(tabs.getTitleAt(i));
			}
			assertEquals(Arrays.asList("Partition", "Offset", "Key", "Message", "Timestamp"), titles.subList(0, 5));
			assertEquals("Headers", titles.get(titles.size() - 1));
			assertEquals("Message", tabs.getTitleAt(tabs.getSelectedIndex()));

			// Rows 2 to 4 make three selected rows, and the summary is expected to show with the
			// Message column still selected.
			data.dataTable.setRowSelectionInterval(2, 4);
			SelectionSummaryPanel summary = SwingTestUtils.find(data.detailPanel, SelectionSummaryPanel.class, s -> true);
			assertTrue(summary.isShowing());
			assertTrue(SwingTestUtils.find(summary, JTextArea.class, t -> true).getText().startsWith("Rows: 3\nColumns: [Message]"));

			BrowserTree tree = frame[0].browserTree;
			// The partition nodes sit under the topic node's first child; "1" picks partition 1.
			DefaultMutableTreeNode partition = child(tree, child(tree, topicNode[0], o -> true), o -> "1".equals(o.toString()));
			tree.setSelectionPath(new TreePath(partition.getPath()));
			// The partition opens in a second tab, beside the topic's.
			assertEquals(2, frame[0].tabbedPane.getTabCount());
			frame[0].dispose();
		});

		// The history lists the newest first: the partition, then the topic.
		FavoritesNode recorded = BrowserHistoryManager.getHistoryItems().get(0);
		assertEquals(id + "###browse_tree###1", recorded.getUserObject());
		assertEquals(id + "###browse_tree", BrowserHistoryManager.getHistoryItems().get(1).getUserObject());
		// The saved history file must hold the partition's key as a quoted attribute value.
		Environment.getEnv().saveHistory();
		String saved = new String(Files.readAllBytes(new File(Environment.getSettingsDir(), "history.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(saved.contains("\"" + id + "###browse_tree###1\""));
	}

	@Test
	public void closeButtonStopsAFetchStillWaitingForItsBroker() throws Exception {
		SwingTestUtils.defaultSettings();
		// Nothing listens on port 1 of the loopback address, so a fetch on this connection keeps
		// waiting.
		ServerConnection gone = new ServerConnection(0L, "gone", ClusterVersion.VERSION_2_4_0, "127.0.0.1:1", "127.0.0.1", 1);
		MainFrame[] frame = new MainFrame[1];
		AsyncDataPanel[] panel = new AsyncDataPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new MainFrame();
			frame[0].setVisible(true);
			panel[0] = frame[0].openDataTab(new Partition(new Topic(gone, "gone"), 0));
			frame[0].tabbedPane.validate();
		});
		// Gives the fetch time to start and block on the broker before the tab is closed.
		Thread.sleep(1000);
		long start = System.currentTimeMillis();
		SwingUtilities.invokeAndWait(() -> {
			assertNotNull(panel[0].fetchThread);
			SwingTestUtils.find(frame[0].tabbedPane, JideTabbedPane.NoFocusButton.class,
					b -> b.getType() == JideTabbedPane.BUTTON_CLOSE && b.getIndex() == 0 && b.isShowing()).doClick(0);
			// Checked in the same event-thread task as the click, so closing the tab must clear
			// fetchThread at once.
			assertNull(panel[0].fetchThread);
			assertEquals(0, frame[0].tabbedPane.getTabCount());
			frame[0].dispose();
		});
		// Closing must not wait for the broker attempt to time out.
		assertTrue(System.currentTimeMillis() - start < 5000);
		// An empty task lets events queued by the ending fetch run before the label is checked.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertNotNull(SwingTestUtils.find(panel[0], JLabel.class, l -> I18NHelper.getUIString("asyncdatapanel_stopped").equals(l.getText())));
	}

	@Test
	public void partitionRowsFilteredByTextAndUnfinishedRegexUpToMaxRows() throws Exception {
		SwingTestUtils.defaultSettings();
		TestBroker broker = TestBroker.get();
		Topic topic = broker.createTopic("browse_filter", 2);
		// All twelve messages go to partition 1, keys k0 to k11 and values m0 to m11.
		for (int i = 0; i < 12; i++) {
			broker.send(topic, 1, "k" + i, "m" + i);
		}
		Partition partition = topic.getPartition(1);
		AsyncDataPanel[] panel = new AsyncDataPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new AsyncDataPanel(partition);
			panel[0].run();
		});
		waitForEnd(panel[0]);
		MessageDataPanel data = panel[0].dataPanel;
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(12, data.dataTable.getRowCount());
			assertTrue(panel[0].keyShown());
			// A partition view starts with the offset column, with no partition column.
			assertEquals(I18NHelper.getUIString("commonui_offset"), data.dataTable.getColumnName(0));
			// "m1" matches m1, m10 and m11, three rows; "k7" matches by key alone.
			data.getFilterEditControl().setText("m1");
			assertEquals(3, data.dataTable.getRowCount());
			data.getFilterEditControl().setText("k7");
			assertEquals(1, data.dataTable.getRowCount());

			// Switching on regex with the text still "k7" shows all twelve rows.
			panel[0].regexChanged(true);
			assertEquals(12, data.dataTable.getRowCount());
			// "m[" is an unfinished regex, and all twelve rows stay shown; "m1[01]" then matches
			// only m10 and m11.
			data.getFilterEditControl().setText("m[");
			assertEquals(12, data.dataTable.getRowCount());
			data.getFilterEditControl().setText("m1[01]");
			assertEquals(2, data.dataTable.getRowCount());
			panel[0].regexChanged(false);

			// With max rows at 5, the rerun fetches only five of the twelve messages.
			Environment.getEnv().getUserSettings().getSetting("browserwindow_maxrows").setNewValue(5);
			panel[0].run();
		});
		waitForEnd(panel[0]);
		Environment.getEnv().loadSettings(); // max rows back to the saved value
		assertEquals(5, data.getRowCount());
		assertNotNull(SwingTestUtils.find(panel[0], JLabel.class, l -> I18NHelper.getUIString("asyncdatapanel_done").equals(l.getText())));

		// messages without keys show no key column
		broker.send(topic, 0, null, "plain");
		// Partition 0 holds only the keyless message.
		Partition keyless = topic.getPartition(0);
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new AsyncDataPanel(keyless);
			panel[0].run();
		});
		waitForEnd(panel[0]);
		JTable table = panel[0].dataPanel.dataTable;
		assertFalse(panel[0].keyShown());
		// Without keys the table has three columns, the message at 1 and the timestamp at 2.
		assertEquals(3, table.getColumnCount());
		assertEquals("plain", table.getValueAt(0, 1));
		assertEquals(I18NHelper.getUIString("commonui_timestamp"), table.getColumnName(2));
	}
}
