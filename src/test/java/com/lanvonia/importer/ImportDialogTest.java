/*
 * Tests the import wizard and the Importer against a test broker, and holds the public static
 * helpers that the export tests also use. Settings reach the Importer through an
 * ImportSettingsPanel: it is built on the event thread, loaded, filled with the folder, key choice
 * and patterns, and saved into an ImportSettings; the Importer then takes those settings with the
 * panel's selected partitions. The dialog test does the same through the real wizard pages, and
 * the other tests check file-name matching and the error messages. read() checks the results by
 * consuming each partition from its first offset to its end offset.
 */
package com.lanvonia.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvonia.SwingTestUtils;
import com.lanvonia.TestBroker;
import com.lanvonia.export.PartitionWrapper;
import com.lanvonia.model.ServerConnection;
import com.lanvonia.model.Topic;
import com.lanvonia.ui.MainFrame;
import com.lanvonia.ui.common.TopicTree;

import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The import wizard writes a folder of key and message files into a topic.
 */
public class ImportDialogTest {

	/**
	 * Reassigned before every test by start().
	 */
	private static TestBroker broker;

	@BeforeEach
	public void start() throws Exception {
		SwingTestUtils.defaultSettings();
		broker = TestBroker.get();
	}

	@Test
	public void importJob() throws Exception {
		Topic topic = broker.createTopic("impjob", 2);
		// Partition 1's files are written with sequence 3 before 2, yet read back as b then c, so
		// sequence numbers, not listing order, decide the order of messages.
		Path dir = folder("key_0_1.bin", "a", "message_0_1.bin", "A", "key_1_3.bin", "c", "message_1_3.bin", "C", "key_1_2.bin", "b", "message_1_2.bin", "B");
		MainFrame frame = openFrame();
		SwingUtilities.invokeLater(frame::importData);
		ImportDialog dialog = SwingTestUtils.waitForWindow(ImportDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			select(dialog.sourcePanel, topic);
			dialog.next();
			// Filled in the same task as next(), after the settings page has loaded its values, so
			// the typed values win.
			fill(dialog.settingsPanel, dir, true, "message_#pid#_#sid#.bin");
		});
		SwingUtilities.invokeLater(dialog::next);
		SwingTestUtils.waitFor(() -> dialog.currPanel == ImportDialog.PANEL_RESULTS ? true : null);
		// Three key and message pairs give three messages in all.
		assertEquals("3", dialog.resultsPanel.messagesField.getText());
		assertEquals(Arrays.asList("a=A"), read(topic, 0));
		assertEquals(Arrays.asList("b=B", "c=C"), read(topic, 1));
		SwingUtilities.invokeAndWait(() -> {
			dialog.dispose();
			frame.dispose();
		});
	}

	/**
	 * Tokens in any case, leading zeros, names that don't match, and a file whose partition isn't
	 * ticked (it goes to a ticked one).
	 */
	@Test
	public void fileNamePatterns() throws Exception {
		Topic topic = broker.createTopic("imppatterns", 2);
		// Only the first three files match: 01 and 0002 parse with leading zeros, while "x", the
		// .txt extension and the empty sequence are skipped.
		Path dir = folder("msg_01_0002.bin", "second", "msg_1_1.bin", "first", "msg_0_7.bin", "other", "msg_x_3.bin", "x", "msg_1_4.txt", "x", "msg_1_.bin", "x");
		// #PID# is upper case, and only partition 1 is ticked, so the partition 0 file lands in
		// partition 1.
		ImportSettingsPanel panel = settings(topic, dir, false, "msg_#PID#_#sid#.bin", 1);
		new Importer(panel.settings, null, panel.getSelectedPartitions()).imp();
		assertEquals(Arrays.asList(), read(topic, 0));
		// Keys are not imported, so every key is null; the partition 0 file comes first, then
		// partition 1's files by sequence.
		assertEquals(Arrays.asList("null=other", "null=first", "null=second"), read(topic, 1));
	}

	@Test
	public void folderErrors() throws Exception {
		Topic topic = broker.createTopic("imperrors", 1);
		// An empty folder, a folder where nothing matches, and two key files against one message
		// file each give their own message.
		assertEquals("The source folder holds no files.", importError(topic, folder()));
		assertEquals("No file in the folder matches the patterns.", importError(topic, folder("other.bin", "x")));
		assertEquals("Did not find the same number of key and message files, key files 2, message files 1",
				importError(topic, folder("key_0_1.bin", "k", "key_0_2.bin", "k", "message_0_1.bin", "m")));
	}

	@Test
	public void settingsErrors() throws Exception {
		Topic topic = broker.createTopic("impsettings", 1);
		// The pattern lacks #sid#; the error is thrown from inside settings(), before any import.
		Exception ex = assertThrows(Exception.class, () -> settings(topic, folder(), true, "message_#pid#.bin", 0));
		assertEquals("The message file pattern must hold #sid#.", ex.getMessage());
		ex = assertThrows(Exception.class, () -> settings(topic, folder(), true, "message_#sid#.bin"));
		assertEquals("Tick at least one partition.", ex.getMessage());
	}

	/**
	 * Keys on and partition 0 ticked; returns the message the import throws, and fails if nothing
	 * is thrown.
	 */
	private static String importError(Topic topic, Path dir) throws Exception {
		ImportSettingsPanel panel = settings(topic, dir, true, "message_#pid#_#sid#.bin", 0);
		return assertThrows(Exception.class, () -> new Importer(panel.settings, null, panel.getSelectedPartitions()).imp()).getMessage();
	}

	/**
	 * Saves the settings panel of an import into the topic's ticked partitions.
	 */
	private static ImportSettingsPanel settings(Topic topic, Path dir, boolean keys, String messagePattern, int... ticked) throws Exception {
		// Partitions are ticked before the panel is built, so the panel starts from that choice.
		ImportSettings settings = new ImportSettings();
		settings.setTopic(topic);
		tick(settings.getWrappers(), ticked);
		return onEdt(() -> {
			ImportSettingsPanel panel = new ImportSettingsPanel(null, settings);
			// load() runs before fill(), so the filled values replace whatever the user settings
			// held, and save() then copies them into the settings.
			panel.load();
			fill(panel, dir, keys, messagePattern);
			panel.save();
			return panel;
		});
	}

	/**
	 * Each wrapper is included exactly when its id is among the given numbers; with none given,
	 * every wrapper is unticked.
	 */
	public static void tick(List<PartitionWrapper> wrappers, int... ticked) {
		for (PartitionWrapper wrapper : wrappers) {
			wrapper.setIncluded(Arrays.stream(ticked).anyMatch(id -> id == wrapper.getId()));
		}
	}

	/**
	 * Runs the call on the event thread and hands back its result or what it threw.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T onEdt(Callable<T> call) throws Exception {
		// Slot 0 holds the result and slot 1 the exception, because the lambda cannot return a
		// value or throw a checked exception out of invokeAndWait.
		Object[] ret = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			try {
				ret[0] = call.call();
			} catch (Exception ex) {
				// Only Exceptions are caught; an Error such as an assertion failure escapes, and
				// invokeAndWait reports it wrapped in an InvocationTargetException.
				ret[1] = ex;
			}
		});
		if (null != ret[1]) {
			throw (Exception) ret[1];
		}
		return (T) ret[0];
	}

	/**
	 * The key pattern is always key_#pid#_#sid#.bin and message import is always on; only the
	 * folder, key choice and message pattern vary.
	 */
	private static void fill(ImportSettingsPanel panel, Path dir, boolean keys, String messagePattern) {
		panel.directoryField.setText(dir.toString());
		panel.importKeyCheck.setSelected(keys);
		panel.keyPatternField.setText("key_#pid#_#sid#.bin");
		panel.importMessageCheck.setSelected(true);
		panel.messagePatternField.setText(messagePattern);
	}

	/**
	 * @return a new folder holding the files, given as name and content pairs
	 */
	public static Path folder(String... files) throws Exception {
		// Arguments alternate name and content, so their count must be even; with none, the folder
		// is empty.
		Path dir = Files.createTempDirectory("impexp");
		for (int i = 0; i < files.length; i += 2) {
			Files.write(dir.resolve(files[i]), files[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return dir;
	}

	/**
	 * @return the program's main window, not shown
	 */
	public static MainFrame openFrame() throws Exception {
		MainFrame[] frame = new MainFrame[1];
		// Built on the event thread and never made visible.
		SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame());
		return frame[0];
	}

	/**
	 * Selects the topic in the panel's tree, opening its connection.
	 */
	public static void select(Container panel, Topic topic) {
		// Uses the first TopicTree in the container; the root's children are connection nodes,
		// matched by id.
		TopicTree tree = SwingTestUtils.find(panel, TopicTree.class, t -> true);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (Object child : Collections.list(root.children())) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) child;
			if (((ServerConnection) node.getUserObject()).getId().equals(topic.getServerConnection().getId())) {
				// The connection node is expanded before its children are scanned for the topic
				// name; if no child matches, nothing is selected and no error is raised.
				tree.expandPath(new TreePath(node.getPath()));
				for (Object item : Collections.list(node.children())) {
					if (item.toString().equals(topic.getName())) {
						tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) item).getPath()));
					}
				}
			}
		}
	}

	/**
	 * @return every message of the partition as key=message, in offset order
	 */
	public static List<String> read(Topic topic, int partition) {
		List<String> ret = new ArrayList<>();
		TopicPartition tp = new TopicPartition(topic.getName(), partition);
		try (KafkaConsumer<byte[], byte[]> consumer = topic.getServerConnection().createConsumer()) {
			consumer.assign(Collections.singleton(tp));
			consumer.seekToBeginning(Collections.singleton(tp));
			// The end offset is taken once, so the loop stops at the messages present when reading
			// began.
			long end = consumer.endOffsets(Collections.singleton(tp)).get(tp);
			while (consumer.position(tp) < end) {
				for (ConsumerRecord<byte[], byte[]> record : consumer.poll(Duration.ofSeconds(1))) {
					// A missing key is shown as "null"; the value is decoded as UTF-8 with no null
					// check.
					ret.add((null == record.key() ? "null" : new String(record.key(), StandardCharsets.UTF_8)) + "=" + new String(record.value(), StandardCharsets.UTF_8));
				}
			}
		}
		return ret;
	}
}
