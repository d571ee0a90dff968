/*
 * Each test gets a new visible MainFrame over default settings, built and disposed on the event
 * thread. The tests work it as a user would: opening settings, answering option panes, choosing
 * licence files, exiting, using the Edit menu and reading the memory bar. Actions that show a
 * dialog are queued with invokeLater so the test thread can poll for the window with waitFor. The
 * answer helper clicks a JOptionPane button and hands back the pane's message for the assertion.
 * Settings are checked both in the reopened dialog and after reloading.
 */
package com.lanvonia.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvonia.SwingTestUtils;
import com.lanvonia.TestBroker;
import com.lanvonia.common.Constants;
import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.model.Partition;
import com.lanvonia.model.Topic;
import com.lanvonia.ui.common.SoloComboBox;
import com.lanvonia.ui.common.ValidatingField;
import com.lanvonia.ui.settings.SettingsDialog;
import com.lanvonia.ui.settings.SettingsPanel;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Settings, about and licence, exit, edit and the memory bar of the main window.
 */
public class MainFrameTest {

	/**
	 * A shared environment whose settings the tests change; open calls defaultSettings before each
	 * test.
	 */
	private Environment env = Environment.getEnv();
	private MainFrame frame;

	@BeforeEach
	public void open() throws Exception {
		SwingTestUtils.defaultSettings();
		SwingUtilities.invokeAndWait(() -> {
			frame = new MainFrame();
			frame.setVisible(true);
		});
	}

	@AfterEach
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	public void settingsSavedAndReloaded() throws Exception {
		SettingsDialog dialog = openSettings();
		SwingUtilities.invokeAndWait(() -> {
			timeoutField(dialog).setText("4321");
			keyCombo(dialog).setSelectedIndex(1);
		});
		SwingTestUtils.click(dialog, I18NHelper.getUIString("settingsdialog_okbutton"));
		SwingTestUtils.waitFor(() -> dialog.isShowing() ? null : true);

		SettingsDialog again = openSettings();
		assertEquals("4321", timeoutField(again).getText());
		// Index 1 of the key combo, chosen above, is expected to be the byte-array decoder.
		assertEquals(MessageDecoder.KEY_BYTE_ARRAY, ((MessageDecoder) keyCombo(again).getSelectedItem()).key());
		SwingTestUtils.click(again, I18NHelper.getUIString("settingsdialog_cancelbutton"));

		// The in-memory value is set to 100 first, so reading 4321 after loadSettings shows the
		// value came from what was saved, not from memory.
		env.getUserSettings().getSetting("zookeeper_timeout").setNewValue(100);
		env.loadSettings();
		assertEquals(Integer.valueOf(4321), env.getUserSettings().getIntSetting("zookeeper_timeout"));
	}

	@Test
	public void settingsOpenAtTheRequestedPanel() throws Exception {
		SettingsDialog[] dialog = new SettingsDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new SettingsDialog(frame, false, SettingsPanel.PANELKEY_TOPIC));
		// The key combo sits on the topic settings panel, so that panel being visible shows the
		// dialog opened there.
		assertTrue(SwingUtilities.getAncestorOfClass(TopicsSettingsPanel.class, keyCombo(dialog[0])).isVisible());
		SwingUtilities.invokeAndWait(dialog[0]::dispose);
	}

	@Test
	public void timeoutBelow100Refused() throws Exception {
		SettingsDialog dialog = openSettings();
		SwingUtilities.invokeAndWait(() -> timeoutField(dialog).setText("99"));
		SwingTestUtils.click(dialog, I18NHelper.getUIString("settingsdialog_okbutton"));
		// 99 is refused with this message; after OK the dialog stays open and the stored timeout
		// keeps its default of 10000.
		assertEquals(I18NHelper.getUIString("settingspanel_zookeeper_timeout_invalid"), answer("OptionPane.okButtonText"));
		assertTrue(dialog.isShowing());
		assertEquals(Integer.valueOf(10000), env.getUserSettings().getIntSetting("zookeeper_timeout"));
		SwingTestUtils.click(dialog, I18NHelper.getUIString("settingsdialog_cancelbutton"));
	}

	@Test
	public void contentTypeDecidesHowKeyShows() throws Exception {
		TestBroker broker = TestBroker.get();
		Topic topic = broker.createTopic("settings_keys", 1);
		broker.send(topic, 0, "k0", "m0");
		env.getUserSettings().getSetting("topics_key_content_type").setNewValue(MessageDecoder.KEY_BYTE_ARRAY);
		Partition partition = topic.getPartition(0);
		AsyncDataPanel[] panel = new AsyncDataPanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = frame.openDataTab(partition));
		// Keeps waiting while the fetch thread is still set or no row is loaded yet.
		SwingTestUtils.waitFor(() -> panel[0].fetchThread != null || panel[0].dataPanel.getRowCount() < 1 ? null : true);
		JTable table = SwingTestUtils.find(panel[0], JTable.class, t -> t.getColumnCount() > 2);
		int key = table.getColumn(I18NHelper.getUIString("commonui_key")).getModelIndex();
		// With the byte-array content type the key k0 shows as the hex of its two bytes, 0x6b and
		// 0x30.
		assertEquals("6b30", table.getModel().getValueAt(0, key));

		env.getUserSettings().getSetting("topics_key_content_type").setNewValue(MessageDecoder.KEY_STRING);
		// After the setting changes, the same model cell gives the string at once, with no new
		// fetch.
		assertEquals("k0", table.getModel().getValueAt(0, key));
	}

	@Test
	public void licenceFilesRefusedAndAboutTellsState() throws Exception {
		SwingUtilities.invokeLater(frame::checkLicense);
		LicenseDialog dialog = SwingTestUtils.waitForWindow(LicenseDialog.class);
		File existing = File.createTempFile("settings", ".lic");
		existing.deleteOnExit();
		// A file that does not exist comes first, then an existing empty temporary file; the
		// expected message is chosen per file below.
		for (File file : new File[] { new File(existing.getPath() + ".missing"), existing }) {
			SwingTestUtils.click(dialog, I18NHelper.getUIString("licdialog_installbutton"));
			JFileChooser chooser = SwingTestUtils.waitFor(() -> {
				for (Window window : Window.getWindows()) {
					JFileChooser found = window.isShowing() ? SwingTestUtils.find(window, JFileChooser.class, c -> true) : null;
					if (null != found) {
						return found;
					}
				}
				return null;
			});
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			});
			// A missing file gives the no-file message, and the existing empty file is reported
			// invalid.
			String expected = I18NHelper.getUIString(file.exists() ? "licinfo_invalid" : "licdialog_nofile");
			assertEquals(expected, answer("OptionPane.okButtonText"));
		}
		// Neither attempt installed a licence, so About then reports none.
		assertFalse(env.getLicenseInfo().isValid());
		SwingTestUtils.click(dialog, I18NHelper.getUIString("licdialog_okbutton"));

		SwingUtilities.invokeLater(frame::about);
		assertEquals(I18NHelper.getUIString("about_text", Constants.APP_NAME + " " + Constants.VERSION_STRING, I18NHelper.getUIString("licinfo_none")),
				answer("OptionPane.okButtonText"));
	}

	@Test
	public void exitDeclinedKeepsWindowAndCloseSaves() throws Exception {
		SwingUtilities.invokeLater(frame::wantToExit);
		// Answering No must leave the frame displayable.
		assertEquals(I18NHelper.getUIString("mainframe_confirm_exit"), answer("OptionPane.noButtonText"));
		assertTrue(frame.isDisplayable());

		// With confirm_exit off, close goes ahead without asking; history.xml is deleted first, so
		// its presence afterwards shows close wrote it.
		env.getUserSettings().getSetting("confirm_exit").setNewValue(false);
		File history = new File(Environment.getSettingsDir(), "history.xml");
		history.delete();
		boolean[] closed = new boolean[1];
		SwingUtilities.invokeAndWait(() -> closed[0] = frame.close());
		assertTrue(closed[0] && !frame.isDisplayable() && history.isFile());
		// The confirm_exit change made above must appear in settings.properties after close.
		assertTrue(new String(Files.readAllBytes(new File(Environment.getSettingsDir(), "settings.properties").toPath())).contains("confirm_exit=false"));
	}

	@Test
	public void editCopiesAndPastesBetweenFields() throws Exception {
		JTextField from = new JTextField("abc");
		JTextField to = new JTextField(10);
		JPanel fields = new JPanel();
		fields.add(from);
		fields.add(to);
		SwingUtilities.invokeAndWait(() -> frame.tabbedPane.addTab("edit", fields));
		JMenu edit = frame.getJMenuBar().getMenu(1);
		focus(frame.browserTree);
		// With the tree focused rather than a text field, the first three Edit items are all off.
		assertFalse(edit.getItem(0).isEnabled() || edit.getItem(1).isEnabled() || edit.getItem(2).isEnabled());

		focus(from);
		assertTrue(edit.getItem(0).isEnabled() && edit.getItem(1).isEnabled() && edit.getItem(2).isEnabled());
		SwingUtilities.invokeAndWait(() -> {
			from.selectAll();
			frame.copy();
		});
		focus(to);
		SwingUtilities.invokeAndWait(frame::paste);
		assertEquals("abc", to.getText());

		SwingUtilities.invokeAndWait(() -> to.setEditable(false));
		focus(from);
		focus(to);
		// Focus goes to from and back, so to gains focus anew after becoming read-only; then only
		// item 1 stays on.
		assertTrue(!edit.getItem(0).isEnabled() && edit.getItem(1).isEnabled() && !edit.getItem(2).isEnabled());
	}

	@Test
	public void memoryBarShowsUsage() throws Exception {
		JProgressBar bar = SwingTestUtils.find(frame.memoryBar, JProgressBar.class, b -> true);
		// The bar's text must look like 12M / 256M; null keeps polling until it does.
		SwingTestUtils.waitFor(() -> null != bar.getString() && bar.getString().matches("\\d+M / \\d+M") ? true : null);
	}

	private SettingsDialog openSettings() throws Exception {
		SwingUtilities.invokeLater(frame::settings);
		return SwingTestUtils.waitFor(() -> {
			for (Window window : Window.getWindows()) {
				// Only a showing SettingsDialog owned by this frame counts, so a dialog from
				// elsewhere is skipped.
				if (window instanceof SettingsDialog && window.isShowing() && window.getOwner() == frame) {
					return (SettingsDialog) window;
				}
			}
			return null;
		});
	}

	private static ValidatingField timeoutField(SettingsDialog dialog) {
		// The first ValidatingField found is taken as the timeout field.
		return SwingTestUtils.find(dialog, ValidatingField.class, f -> true);
	}

	private static SoloComboBox<?> keyCombo(SettingsDialog dialog) {
		// The key combo is the SoloComboBox whose first item is a MessageDecoder.
		return SwingTestUtils.find(dialog, SoloComboBox.class, c -> c.getItemAt(0) instanceof MessageDecoder);
	}

	private void focus(Component comp) throws Exception {
		SwingTestUtils.waitFor(() -> {
			// The request is repeated each round until it takes; the 100 ms sleep gives the focus
			// change time before isFocusOwner is read.
			SwingUtilities.invokeAndWait(comp::requestFocusInWindow);
			Thread.sleep(100);
			return comp.isFocusOwner() ? true : null;
		});
		// An empty task on the event thread makes the test wait until events queued by the focus
		// change have run.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/**
	 * Waits for a message or a question, answers it with the button of that UIManager text and
	 * gives its message.
	 */
	private static Object answer(String buttonKey) throws Exception {
		JDialog dialog = SwingTestUtils.waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && null != SwingTestUtils.find(window, JOptionPane.class, p -> true)) {
					return (JDialog) window;
				}
			}
			return null;
		});
		// The message is read before the click, since the pane goes away with its dialog.
		Object message = SwingTestUtils.find(dialog, JOptionPane.class, p -> true).getMessage();
		SwingTestUtils.click(dialog, UIManager.getString(buttonKey));
		SwingTestUtils.waitFor(() -> dialog.isShowing() ? null : true);
		return message;
	}
}
