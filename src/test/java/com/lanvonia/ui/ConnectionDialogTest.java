/*
 * Drives the new-connection dialog of a main window that starts with an empty settings folder.
 * Pressing OK with no name brings up a refusal pane owned by the dialog. Once name, servers and
 * ZooKeeper port of the shared test broker are filled in, OK closes the dialog, and the tree holds
 * just that connection, selected. Reloading settings gives the connection back. The test swaps
 * user.home for a fresh temporary folder and restores it afterwards, reloading settings so later
 * tests see the old ones again.
 */
package com.lanvonia.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvonia.SwingTestUtils;
import com.lanvonia.TestBroker;
import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.model.ServerConnection;

import java.awt.Window;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/**
 * A new connection asked through File > New connection.
 */
public class ConnectionDialogTest {

	@Test
	public void emptyNameRefusedThenConnectionAddedAndKept() throws Exception {
		TestBroker broker = TestBroker.get();
		// A first start: no connection saved yet, so the tree is empty.
		String home = System.getProperty("user.home");
		System.setProperty("user.home", Files.createTempDirectory("fresh").toString());
		try {
			added(broker);
		} finally {
			// Restored in finally, so an assertion failure inside added still puts the real home
			// back before settings are reloaded.
			System.setProperty("user.home", home);
			Environment.getEnv().loadSettings();
		}
	}

	private void added(TestBroker broker) throws Exception {
		Environment.getEnv().loadSettings();
		MainFrame[] frame = new MainFrame[1];
		// The frame is built on the event thread and kept in a one-element array, since a lambda
		// can assign to an array slot but not to a local.
		SwingUtilities.invokeAndWait(() -> frame[0] = new MainFrame());
		// invokeLater lets the test thread go on to wait for the dialog while the event thread
		// shows it.
		SwingUtilities.invokeLater(frame[0]::addServerDialog);
		ConnectionDialog dialog = SwingTestUtils.waitForWindow(ConnectionDialog.class);

		SwingTestUtils.click(dialog, I18NHelper.getUIString("connectiondialog_okbutton"));
		// Only showing windows owned by the dialog are searched, so a hidden pane left over
		// elsewhere is not picked up.
		JOptionPane refusal = SwingTestUtils.waitFor(() -> {
			for (Window window : dialog.getOwnedWindows()) {
				JOptionPane pane = window.isShowing() ? SwingTestUtils.find(window, JOptionPane.class, p -> true) : null;
				if (null != pane) {
					return pane;
				}
			}
			return null;
		});
		assertEquals(I18NHelper.getUIString("connectiondialog_no_name"), refusal.getMessage());
		SwingTestUtils.click(refusal, UIManager.getString("OptionPane.okButtonText"));

		SwingUtilities.invokeAndWait(() -> {
			assertTrue(dialog.isShowing());
			dialog.nameField.setText("local");
			dialog.serversField.setText(broker.getBootstrapServers());
			dialog.zookeeperPortField.setText(broker.getZookeeperPort() + "");
		});
		SwingTestUtils.click(dialog, I18NHelper.getUIString("connectiondialog_okbutton"));
		// Returning null keeps waitFor polling; true ends the wait once the dialog has closed.
		SwingTestUtils.waitFor(() -> dialog.isShowing() ? null : true);
		SwingUtilities.invokeAndWait(() -> {
			ServerConnection selected = frame[0].browserTree.getSelectedConnection();
			assertEquals("local", selected.getName());
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame[0].browserTree.getModel().getRoot();
			assertEquals(1, root.getChildCount());
			assertEquals(selected, ((DefaultMutableTreeNode) root.getFirstChild()).getUserObject());
			frame[0].dispose();
		});

		// Reloading after the frame is disposed shows the connection survives a settings reload;
		// get(0) is the only entry because the folder started empty.
		Environment.getEnv().loadSettings();
		ServerConnection reloaded = Environment.getEnv().getServerConnectionSettings().getConnections().get(0);
		assertEquals("local", reloaded.getName());
		assertEquals(broker.getBootstrapServers(), reloaded.getBootstrapServers());
		assertEquals(broker.getZookeeperPort(), reloaded.getZookeeperPort());
	}
}
