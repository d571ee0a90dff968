/*
 * Deletes the settings file, runs MainApp.main and expects the licence dialog first. Once that
 * dialog is confirmed, the main window must show four menus with Help last, a memory bar and a
 * browser tree, and a new settings file must exist.
 */
package com.lanvonia.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvonia.SwingTestUtils;
import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

/**
 * The program starts as MainApp starts it.
 */
public class MainAppTest {

	@Test
	public void startShowsLicenceDialogThenMainWindow() throws Exception {
		Files.deleteIfExists(new File(Environment.getSettingsDir(), "settings.properties").toPath());
		// main runs on its own thread so the test thread stays free to find and click the licence
		// dialog.
		Thread main = new Thread(() -> MainApp.main(new String[0]));
		main.start();

		LicenseDialog licenseDialog = SwingTestUtils.waitForWindow(LicenseDialog.class);
		SwingTestUtils.click(licenseDialog, I18NHelper.getUIString("licdialog_okbutton"));
		// Waits at most 30 seconds for main to return; the frame is then looked up whether or not
		// it did.
		main.join(30000);

		MainFrame frame = SwingTestUtils.waitForWindow(MainFrame.class);
		JMenuBar menuBar = frame.getJMenuBar();
		assertEquals(4, menuBar.getMenuCount());
		assertEquals(I18NHelper.getUIString("mainmenu_help"), menuBar.getMenu(3).getText());
		assertNotNull(SwingTestUtils.find(frame.getContentPane(), MemoryBar.class, m -> true));
		assertNotNull(SwingTestUtils.find(frame.getContentPane(), BrowserTree.class, m -> true));
		assertTrue(new File(Environment.getSettingsDir(), "settings.properties").isFile());
		frame.dispose();
	}
}
