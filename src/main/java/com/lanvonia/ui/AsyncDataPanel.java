/*
 * A Swing panel that shows the messages of a topic or of one partition and reads them on a
 * background thread. run, called on the event thread, stops any running fetch, clears the table
 * and starts fetch on a new thread. fetch assigns a consumer to the partitions, seeks to their
 * beginning and polls until each partition reaches its end offset or the max rows, passing rows
 * and status to the table and status bar through invokeLater. stop and close set the stopped flag
 * and wake the consumer. For a single partition, two buttons open the add message dialogs and run
 * again after a send.
 */
package com.lanvonia.ui;

import com.lanvonia.common.DataRow;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.model.Partition;
import com.lanvonia.model.ServerConnection;
import com.lanvonia.model.Topic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.WakeupException;
import org.apache.kafka.common.header.Header;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The data tab of a topic or a partition. A run reads its messages from the first offset on, up
 * to the status bar's max rows (per partition for a topic), on a thread of its own.
 */
public class AsyncDataPanel extends JPanel {

	private static Logger LOG = LoggerFactory.getLogger(AsyncDataPanel.class);

	private Topic topic;
	private Partition partition;

	protected MessageDataPanel dataPanel;
	protected MessageFilterButton filterButton;
	protected MessageStatusBar statusBar;
	protected JButton runButton;
	protected JButton stopButton;

	private boolean hideDetailPanel = false;
	protected volatile Thread fetchThread;
	private volatile KafkaConsumer<byte[], byte[]> consumer;
	private volatile boolean stopped;

	/**
	 * @param object the topic or the partition shown
	 */
	public AsyncDataPanel(Object object) {
		// Any object that is not a Topic is cast to Partition, so exactly one of topic and
		// partition is set.
		if (object instanceof Topic) {
			topic = (Topic) object;
		} else {
			partition = (Partition) object;
		}
		filterButton = new MessageFilterButton(this);
		dataPanel = new MessageDataPanel(this, hideDetailPanel, 0);
		if (null != topic) {
			dataPanel.setTopic(topic);
		} else {
			dataPanel.setPartition(partition);
		}
		// The flag tells the status bar whether a topic rather than a partition is shown.
		statusBar = new MessageStatusBar(null != topic);

		runButton = new JButton(I18NHelper.getUIString("asyncdatapanel_run"));
		runButton.addActionListener(event -> run());
		stopButton = new JButton(I18NHelper.getUIString("asyncdatapanel_stop"));
		stopButton.addActionListener(event -> stop());
		stopButton.setEnabled(false);

		JPanel queryPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		queryPanel.add(runButton, c);
		queryPanel.add(stopButton, c);
		if (null != partition) {
			queryPanel.add(addMessagesButton("asyncdatapanel_add_message", () -> new AddMessageDialog(SwingUtilities.getWindowAncestor(this), partition)), c);
			queryPanel.add(addMessagesButton("asyncdatapanel_add_messages", () -> new AddMultipleMessagesDialog(SwingUtilities.getWindowAncestor(this), partition)), c);
		}
		queryPanel.add(new JLabel(I18NHelper.getUIString("asyncdatapanel_filter")), c);
		c.weightx = 1;
		queryPanel.add(dataPanel.getFilterEditControl(), c);
		c.weightx = 0;
		queryPanel.add(filterButton, c);

		setLayout(new BorderLayout());
		add(queryPanel, BorderLayout.NORTH);
		add(dataPanel, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
	}

	/**
	 * @return a button that shows the dialog and runs the tab again when the dialog sent messages
	 */
	private JButton addMessagesButton(String key, Supplier<AddMessagesDialog> dialog) {
		JButton button = new JButton(I18NHelper.getUIString(key));
		button.addActionListener(event -> {
			AddMessagesDialog temp = dialog.get();
			temp.setVisible(true);
			// setVisible blocks until the modal dialog closes, so isSent is read after OK or
			// Cancel.
			if (temp.isSent()) {
				run();
			}
		});
		return button;
	}

	/**
	 * @return the topic or the partition shown
	 */
	public Object getObject() {
		return null != topic ? topic : partition;
	}

	public boolean filterByOffset() {
		return filterButton.filterByOffset();
	}

	public boolean filterByKey() {
		return filterButton.filterByKey();
	}

	public boolean filterByMessage() {
		return filterButton.filterByMessage();
	}

	public boolean keyShown() {
		return dataPanel.isKeyShown();
	}

	public void regexChanged(boolean isRegex) {
		dataPanel.regexChanged(isRegex);
	}

	public void setHideDetailPanel(boolean hideDetailPanel) {
		this.hideDetailPanel = hideDetailPanel;
	}

	/**
	 * Clears the table and reads the messages again. Call it on the event thread.
	 */
	public void run() {
		// Stopping first ends any earlier fetch, waiting up to 10 seconds for its thread, before
		// the table is cleared and a new thread starts.
		stop();
		dataPanel.clear();
		// The flag is reset after stop() so the new fetch does not see the old stop request.
		stopped = false;
		runButton.setEnabled(false);
		stopButton.setEnabled(true);
		statusBar.setText(Color.BLUE, I18NHelper.getUIString("asyncdatapanel_running"), 0, MessageStatusBar.TIME_UNDEF, 0, false);
		// Max rows is read here on the event thread and passed in, so the fetch thread does not
		// touch the status bar for it.
		int maxRows = statusBar.getMaxRows();
		Thread thread = new Thread(() -> fetch(maxRows), "Fetch " + getObject());
		fetchThread = thread;
		thread.start();
	}

	/**
	 * Stops the fetch and frees its consumer.
	 */
	public void stop() {
		stopped = true;
		KafkaConsumer<byte[], byte[]> temp = consumer;
		if (null != temp) {
			// wakeup makes a blocking poll or offset call on the fetch thread throw
			// WakeupException, which fetch reports as stopped.
			temp.wakeup();
		}
		Thread thread = fetchThread;
		if (null != thread) {
			try {
				thread.join(10000);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Reads every partition from its first offset to its end or its max rows, handing the rows to
	 * the table batch by batch.
	 */
	private void fetch(int maxRows) {
		long start = System.currentTimeMillis();
		// Single-element arrays let the final invokeLater lambda read counts that the loop keeps
		// changing.
		long[] rowCount = { 0 }, totalBytes = { 0 };
		String status = I18NHelper.getUIString("asyncdatapanel_done");
		Color color = Color.BLACK;
		ServerConnection connection = null != topic ? topic.getServerConnection() : partition.getTopic().getServerConnection();
		// try-with-resources closes the consumer however the fetch ends, including on wakeup.
		try (KafkaConsumer<byte[], byte[]> temp = connection.createConsumer()) {
			consumer = temp;
			if (stopped) {
				// stop() came while the consumer was being made, before it could be woken up
				temp.wakeup();
			}
			Map<TopicPartition, Partition> partitions = new HashMap<>();
			// A topic refreshes its partition list, so newly added partitions are read too.
			for (Partition p : null != topic ? topic.getPartitions(true) : Collections.singletonList(partition)) {
				partitions.put(new TopicPartition(p.getTopic().getName(), (int) p.getId()), p);
			}
			List<TopicPartition> open = new ArrayList<>(partitions.keySet());
			temp.assign(open);
			// The seek is lazy; the position calls below resolve it to each partition's first
			// offset.
			temp.seekToBeginning(open);
			Map<TopicPartition, Long> ends = temp.endOffsets(open);
			Map<TopicPartition, Integer> counts = new HashMap<>();
			// Partitions whose first offset has already reached their end offset are empty and are
			// dropped before polling.
			open.removeIf(tp -> temp.position(tp) >= ends.get(tp));
			// Pausing every partition and then resuming the open ones makes poll return records
			// only for partitions still being read.
			temp.pause(partitions.keySet());
			temp.resume(open);
			while (!stopped && !open.isEmpty()) {
				List<DataRow> batch = new ArrayList<>();
				for (ConsumerRecord<byte[], byte[]> record : temp.poll(Duration.ofMillis(500))) {
					TopicPartition tp = new TopicPartition(record.topic(), record.partition());
					int count = counts.getOrDefault(tp, 0);
					// A poll may return more records than are still wanted, so records for closed
					// partitions or past max rows are skipped. For example, with max rows 100, a
					// partition already at 90 keeps 10 of a 30-record poll.
					if (!open.contains(tp) || count >= maxRows) {
						continue;
					}
					Map<String, byte[]> headers = new HashMap<>();
					for (Header header : record.headers()) {
						headers.put(header.key(), header.value());
					}
					batch.add(new DataRow(partitions.get(tp), record.offset(), record.key(), record.value(), record.timestamp(), headers));
					// Bytes count the key and value lengths, with a null counting as 0.
					totalBytes[0] += (null == record.key() ? 0 : record.key().length) + (null == record.value() ? 0 : record.value().length);
					counts.put(tp, count + 1);
				}
				// A partition is done at its max rows or once its position passes its end offset
				// (which a transaction marker may hold).
				open.removeIf(tp -> counts.getOrDefault(tp, 0) >= maxRows || temp.position(tp) >= ends.get(tp));
				temp.pause(partitions.keySet());
				temp.resume(open);
				rowCount[0] += batch.size();
				if (!batch.isEmpty()) {
					// The totals are copied so the queued update shows this batch's values, and
					// batch is a new list each round, so the event thread owns it.
					long rows = rowCount[0], bytes = totalBytes[0];
					SwingUtilities.invokeLater(() -> {
						dataPanel.addData(batch);
						statusBar.setText(Color.BLUE, I18NHelper.getUIString("asyncdatapanel_running"), (int) rows, System.currentTimeMillis() - start, bytes, false);
					});
				}
			}
			// If the loop ended with stopped set, the status is stopped; otherwise every partition
			// finished and the status stays done.
			if (stopped) {
				status = I18NHelper.getUIString("asyncdatapanel_stopped");
			}
		} catch (WakeupException ex) {
			status = I18NHelper.getUIString("asyncdatapanel_stopped");
		} catch (Exception ex) {
			LOG.error("Error reading " + getObject(), ex);
			status = I18NHelper.getUIString("asyncdatapanel_error", ex.getMessage());
			color = Color.RED;
		}
		// Clearing the field keeps stop() from waking a closed consumer.
		consumer = null;
		String finalStatus = status;
		Color finalColor = color;
		long time = System.currentTimeMillis() - start;
		SwingUtilities.invokeLater(() -> {
			statusBar.setText(finalColor, finalStatus, (int) rowCount[0], time, totalBytes[0], true);
			runButton.setEnabled(true);
			stopButton.setEnabled(false);
		});
		fetchThread = null;
	}

	/**
	 * The tab is closing: the fetch stops and its consumer is freed.
	 */
	public void close() {
		stop();
	}
}
