/*
 * Tests the export wizard and the Exporter against a test broker, using the static helpers of
 * ImportDialogTest for folders, event-thread calls, ticking and reading partitions. One test
 * drives the dialog on the Swing event thread and checks its results page and the files it writes.
 * One exports a topic and imports the files into a second topic, then compares the partitions. One
 * collects validation messages. Settings always flow the same way: the folder and message pattern
 * go into user settings, the settings panel loads and saves them into an ExportSettings, and an
 * Exporter is built with the panel's selected partitions.
 */
package com.lanvonia.export;

import static com.lanvonia.importer.ImportDialogTest.folder;
import static com.lanvonia.importer.ImportDialogTest.onEdt;
import static com.lanvonia.importer.ImportDialogTest.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvonia.SwingTestUtils;
import com.lanvonia.TestBroker;
import com.lanvonia.common.Environment;
import com.lanvonia.common.UserSettings;
import com.lanvonia.importer.ImportDialogTest;
import com.lanvonia.importer.ImportSettings;
import com.lanvonia.importer.Importer;
import com.lanvonia.model.Topic;
import com.lanvonia.ui.MainFrame;
import com.lanvonia.ui.common.SoloTable;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The export wizard writes a topic's messages to a folder as files the import reads back.
 */
public class ExportDialogTest {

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
	public void exportJob() throws Exception {
		// Three messages give partition 0 one message and partition 1 two, the last without a key;
		// these counts reappear as "0=1 1=2 " and the total 3.
		Topic topic = broker.createTopic("expjob", 2);
		broker.send(topic, 0, "k0", "m0");
		broker.send(topic, 1, "k1", "m1");
		broker.send(topic, 1, null, "m2");
		Path dir = folder();
		// Written before the frame opens, so the settings page loads this folder and pattern when
		// the wizard reaches it.
		setDirAndPattern(dir.toString(), "message_#pid#_#sid#.bin");
		MainFrame frame = ImportDialogTest.openFrame();
		SwingUtilities.invokeLater(frame::export);
		ExportDialog dialog = SwingTestUtils.waitForWindow(ExportDialog.class);
		// The topic is selected and the source page left in one event-thread task, so the
		// selection is in place when next() reads it.
		SwingUtilities.invokeAndWait(() -> {
			ImportDialogTest.select(dialog.sourcePanel, topic);
			dialog.next();
		});
		// This second next() starts the export; the test then polls until the results panel is
		// current, as the lambda yields null until then.
		SwingUtilities.invokeLater(dialog::next);
		SwingTestUtils.waitFor(() -> dialog.currPanel == ExportDialog.PANEL_RESULTS ? true : null);

		// The total of exported messages, 1 + 2 = 3, appears in some text field of the results
		// page.
		assertNotNull(SwingTestUtils.find(dialog.resultsPanel, JTextField.class, field -> "3".equals(field.getText())));
		StringBuilder rows = new StringBuilder();
		// Each row of the results table is a PartitionResult, joined as partition=messages.
		for (Object row : SwingTestUtils.find(dialog.resultsPanel, SoloTable.class, table -> true).getList()) {
			rows.append(((PartitionResult) row).getPartition() + "=" + ((PartitionResult) row).getMessages() + " ");
		}
		assertEquals("0=1 1=2 ", rows.toString());
		// A TreeMap sorts the file names, so the comparison below does not depend on the order
		// Files.list returns.
		Map<String, String> files = new TreeMap<>();
		for (Path file : Files.list(dir).toArray(Path[]::new)) {
			files.put(file.getFileName().toString(), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
		}
		// #pid# becomes the partition and #sid# a sequence counting from 0 in each partition; the
		// keyless message at partition 1, sequence 1 still gets a key file, and it is empty.
		assertEquals("{key_0_0.bin=k0, key_1_0.bin=k1, key_1_1.bin=, message_0_0.bin=m0, message_1_0.bin=m1, message_1_1.bin=m2}", files.toString());
		SwingUtilities.invokeAndWait(() -> {
			dialog.dispose();
			frame.dispose();
		});
	}

	@Test
	public void exportImportsBack() throws Exception {
		Topic topic = broker.createTopic("expsource", 2);
		// i % 2 puts six messages in each partition; keys are null for i = 0, 3, 6, 9, so each
		// partition holds two keyless messages (0 and 6 in partition 0, 3 and 9 in partition 1).
		for (int i = 0; i < 12; i++) {
			broker.send(topic, i % 2, i % 3 == 0 ? null : "k" + i, "m" + i);
		}
		Path dir = folder();
		// A message pattern with no extension, with partitions 0 and 1 ticked.
		exporter(topic, dir.toString(), "m_#pid#_#sid#", 0, 1).export();

		Topic target = broker.createTopic("exptarget", 2);
		UserSettings user = Environment.getEnv().getUserSettings();
		// The importer reads its folder and patterns from user settings; the key pattern matches
		// the key file names the export wrote in exportJob.
		user.getSetting("dataimport_source_dir").setNewValue(dir.toString());
		user.getSetting("dataimport_key_file_pattern").setNewValue("key_#pid#_#sid#.bin");
		user.getSetting("dataimport_message_file_pattern").setNewValue("m_#pid#_#sid#");
		user.getSetting("dataimport_import_key").setNewValue(true);
		// Built after the settings are written, and passed straight to the Importer with all its
		// wrappers, with no settings panel in between.
		ImportSettings settings = new ImportSettings();
		settings.setTopic(target);
		new Importer(settings, null, settings.getWrappers()).imp();
		// Comparing key=message lists per partition means order, values and null keys must all
		// survive the round trip.
		assertEquals(read(topic, 0), read(target, 0));
		assertEquals(read(topic, 1), read(target, 1));
		// Without this count, two empty partitions would also pass the comparisons above.
		assertEquals(6, read(target, 1).size());
	}

	@Test
	public void settingsErrors() throws Exception {
		Topic topic = broker.createTopic("experrors", 2);
		String dir = folder().toString();
		// A folder of only a space counts as no folder.
		assertEquals("Choose the folder to write to.", error(topic, " ", "m_#sid#", 0));
		assertEquals("The folder does not exist.", error(topic, dir + "/missing", "m_#sid#", 0));
		assertEquals("The message file pattern must hold #sid#.", error(topic, dir, "m_#pid#", 0));
		// No partition numbers are given, so tick() leaves every partition unticked.
		assertEquals("Tick at least one partition.", error(topic, dir, "m_#sid#"));
	}

	/**
	 * Returns the message of whatever exporter() throws, and fails the test if nothing is thrown.
	 */
	private static String error(Topic topic, String dir, String messagePattern, int... ticked) {
		return assertThrows(Exception.class, () -> exporter(topic, dir, messagePattern, ticked)).getMessage();
	}

	/**
	 * Saves the folder and message pattern in the settings, which the settings page loads and
	 * saves again.
	 */
	private static Exporter exporter(Topic topic, String dir, String messagePattern, int... ticked) throws Exception {
		setDirAndPattern(dir, messagePattern);
		ExportSettings settings = new ExportSettings();
		settings.setTopic(topic);
		// Partitions are ticked on the settings' wrappers before the panel exists, so the panel
		// starts from that choice.
		ImportDialogTest.tick(settings.getWrappers(), ticked);
		// Run through onEdt, so an exception from load, save or the Exporter constructor reaches
		// the caller as thrown.
		return onEdt(() -> {
			ExportSettingsPanel panel = new ExportSettingsPanel(null, settings);
			panel.load();
			panel.save();
			return new Exporter(settings, panel.getSelectedPartitions());
		});
	}

	/**
	 * Both values live in the shared user settings, which the export settings page reads.
	 */
	private static void setDirAndPattern(String dir, String messagePattern) {
		Environment.getEnv().getUserSettings().getSetting("dataexport_dir").setNewValue(dir);
		Environment.getEnv().getUserSettings().getSetting("dataexport_message_file_pattern").setNewValue(messagePattern);
	}
}
