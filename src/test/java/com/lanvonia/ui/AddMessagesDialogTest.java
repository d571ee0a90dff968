/*
 * Tests adding messages to a partition through the dialogs of its data tab, and the line rules of
 * MultiMessagePanel.save directly. openDialog builds an AsyncDataPanel on the event thread, clicks
 * the named button, waits for the dialog, fills it, clicks OK and waits for the dialog to close.
 * The dialog tests then wait until the data table shows the new rows and read the partition back
 * with a consumer. The save tests vary the flags for key order, keys, messages and hexadecimal
 * input, and check the lists or the error text that result.
 */
package com.lanvonia.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvonia.SwingTestUtils;
import com.lanvonia.TestBroker;
import com.lanvonia.enums.MultiMessageLineType;
import com.lanvonia.model.Partition;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.junit.jupiter.api.Test;

/**
 * The dialogs of a partition's data tab add messages to it; MultiMessagePanel's line rules.
 */
public class AddMessagesDialogTest {

	@Test
	public void addOneMessageFromTextAndFile() throws Exception {
		// Partition 1 of a new topic with two partitions.
		Partition partition = partition("addone", 1);
		File file = File.createTempFile("message", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "from file".getBytes(StandardCharsets.UTF_8));
		AsyncDataPanel panel = openDialog(partition, "Add a message...", AddMessageDialog.class, dialog -> {
			// The key is typed by hand and the message comes from the file, so the record mixes
			// both sources.
			dialog.keyPanel.manualButton.doClick();
			dialog.keyPanel.textArea.setText("typed key");
			dialog.messagePanel.fileField.setText(file.getPath());
		});
		// The data table refreshes after OK; waiting for its row avoids reading the partition
		// before the write shows.
		SwingTestUtils.waitFor(() -> panel.dataPanel.getRowCount() == 1 ? true : null);
		assertEquals(Collections.singletonList("typed key=from file"), read(partition));
	}

	@Test
	public void addSeveralMessagesByLineType() throws Exception {
		Partition partition = partition("addmulti", 0);
		openDialog(partition, "Add several messages...", AddMultipleMessagesDialog.class, dialog -> {
			// MESSAGES_KEYS reads each line as message, separator, key, and the blank line between
			// them adds no message.
			dialog.lineTypeCombo.setSelectedItem(MultiMessageLineType.MESSAGES_KEYS);
			dialog.separatorField.setText("::");
			dialog.multiMessagePanel.textArea.setText("m1::k1\n\nm2::k2");
		});
		AsyncDataPanel panel = openDialog(partition, "Add several messages...", AddMultipleMessagesDialog.class, dialog -> {
			// MESSAGES takes the whole line as the value, "=" included, with no key.
			dialog.lineTypeCombo.setSelectedItem(MultiMessageLineType.MESSAGES);
			dialog.multiMessagePanel.textArea.setText("m3=no key");
		});
		// Two messages from the first dialog and one from the second make three rows.
		SwingTestUtils.waitFor(() -> panel.dataPanel.getRowCount() == 3 ? true : null);
		assertEquals(Arrays.asList("k1=m1", "k2=m2", "null=m3=no key"), read(partition));
	}

	@Test
	public void saveSplitsLinesAsAsked() throws Exception {
		MultiMessagePanel panel = new MultiMessagePanel();
		// Lines may end in CRLF, and the whitespace-only middle line is skipped, leaving two
		// lines.
		panel.textArea.setText("a=b=c\r\n  \nd=e");
		// Each line splits at its first separator only, so "a=b=c" gives key "a" and message
		// "b=c".
		panel.save(true, true, true, "=", false);
		assertEquals(Arrays.asList("a", "d"), strings(panel.getKeys()));
		assertEquals(Arrays.asList("b=c", "e"), strings(panel.getMessages()));
		// With the first flag false the parts swap: the part before the separator becomes the
		// message.
		panel.save(false, true, true, "=", false);
		assertEquals(Arrays.asList("b=c", "e"), strings(panel.getKeys()));
		assertEquals(Arrays.asList("a", "d"), strings(panel.getMessages()));
		// With messages off, each whole line becomes a key and no message is kept.
		panel.save(true, true, false, "=", false);
		assertEquals(Arrays.asList("a=b=c", "d=e"), strings(panel.getKeys()));
		assertEquals(0, panel.getMessages().size());
		// With keys off, each whole line becomes a message.
		panel.save(true, false, true, "=", false);
		assertEquals(0, panel.getKeys().size());
		assertEquals(Arrays.asList("a=b=c", "d=e"), strings(panel.getMessages()));
		panel.textArea.setText("6b=7a7a");
		// The last flag reads both parts as hexadecimal digit pairs, giving the expected "k=zz".
		panel.save(true, true, true, "=", true);
		assertEquals("k=zz", string(panel.getKeys().get(0)) + "=" + string(panel.getMessages().get(0)));
	}

	@Test
	public void saveRefusesBadText() throws Exception {
		MultiMessagePanel panel = new MultiMessagePanel();
		// Pairs of input and expected message: a blank text, a line without the separator (named
		// even after a good line), an empty key part, and an odd hexadecimal value.
		String[][] cases = { { " \n ", "Enter at least one message." }, { "6b=7a\nno separator", "This line has no separator: no separator" },
				{ "=v", "This line has no separator: =v" }, { "6b=zz", "Not hexadecimal digits in pairs: zz" } };
		for (String[] c : cases) {
			panel.textArea.setText(c[0]);
			assertEquals(c[1], assertThrows(Exception.class, () -> panel.save(true, true, true, "=", true)).getMessage());
		}
	}

	/**
	 * Resets settings first, then makes a two-partition topic and returns the given partition.
	 */
	private static Partition partition(String topic, int id) throws Exception {
		SwingTestUtils.defaultSettings();
		return TestBroker.get().createTopic(topic, 2).getPartition(id);
	}

	/**
	 * Opens the dialog from a data tab of the partition, fills it on the event thread and clicks OK.
	 */
	private static <T extends AddMessagesDialog> AsyncDataPanel openDialog(Partition partition, String button, Class<T> klass,
			java.util.function.Consumer<T> fill) throws Exception {
		AsyncDataPanel[] panel = new AsyncDataPanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = new AsyncDataPanel(partition));
		SwingTestUtils.click(panel[0], button);
		T dialog = SwingTestUtils.waitForWindow(klass);
		SwingUtilities.invokeAndWait(() -> fill.accept(dialog));
		SwingTestUtils.click(dialog, "OK");
		// The lambda yields null while the dialog still shows, so the wait lasts until OK has
		// closed it.
		SwingTestUtils.waitFor(() -> dialog.isShowing() ? null : true);
		return panel[0];
	}

	/**
	 * @return the partition's messages as key=message
	 */
	private static List<String> read(Partition partition) {
		// Reads from the first offset to the end offset taken at the start; a missing key or value
		// is shown as "null".
		List<String> ret = new ArrayList<>();
		try (KafkaConsumer<byte[], byte[]> consumer = partition.getTopic().getServerConnection().createConsumer()) {
			TopicPartition tp = new TopicPartition(partition.getTopic().getName(), (int) partition.getId());
			consumer.assign(Collections.singleton(tp));
			consumer.seekToBeginning(Collections.singleton(tp));
			long end = consumer.endOffsets(Collections.singleton(tp)).get(tp);
			while (consumer.position(tp) < end) {
				for (ConsumerRecord<byte[], byte[]> record : consumer.poll(Duration.ofMillis(500))) {
					ret.add(string(record.key()) + "=" + string(record.value()));
				}
			}
		}
		return ret;
	}

	private static List<String> strings(List<byte[]> bytes) {
		return bytes.stream().map(AddMessagesDialogTest::string).collect(Collectors.toList());
	}

	private static String string(byte[] bytes) {
		return null == bytes ? "null" : new String(bytes, StandardCharsets.UTF_8);
	}
}
