/*
 * Opens the ZooKeeper browser for a connection whose ZooKeeper port is the only value that varies.
 * One test connects to the test broker's ZooKeeper, walks the tree from the root through brokers,
 * ids and 0, and selects that node. It then checks the node path, the children of ids and the
 * broker endpoint shown in the text area. The other test points at a port with nothing listening
 * and a one-second timeout. It expects an error dialog naming the address within five seconds,
 * with the browser disposed.
 */
package com.lanvonia.ui.zookeeper;

import static com.lanvonia.SwingTestUtils.defaultSettings;
import static com.lanvonia.SwingTestUtils.find;
import static com.lanvonia.SwingTestUtils.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvonia.TestBroker;
import com.lanvonia.common.Environment;
import com.lanvonia.enums.ClusterVersion;
import com.lanvonia.model.ServerConnection;

import java.awt.Window;
import java.net.ServerSocket;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/**
 * The ZooKeeper browser of a connection.
 */
public class ZookeeperBrowserDialogTest {

	private ZookeeperBrowserDialog open(int zookeeperPort) throws Exception {
		// Only the ZooKeeper port differs between the tests; the other connection values are
		// fixed.
		ServerConnection connection = new ServerConnection(null, "zk", ClusterVersion.VERSION_2_4_0, "127.0.0.1:1", "127.0.0.1", zookeeperPort);
		ZookeeperBrowserDialog[] dialog = new ZookeeperBrowserDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new ZookeeperBrowserDialog(null, connection);
			dialog[0].setVisible(true);
		});
		return dialog[0];
	}

	@Test
	public void showsTheBrokerNodeAndItsData() throws Exception {
		defaultSettings();
		TestBroker broker = TestBroker.get();
		ZookeeperBrowserDialog dialog = open(broker.getZookeeperPort());
		JTree tree = find(dialog, JTree.class, t -> true);
		// The ZooKeeper model may be set after the dialog shows, so the test polls for it.
		waitFor(() -> tree.getModel() instanceof ZookeeperTreeModel ? true : null);
		TreePath[] path = { new TreePath(tree.getModel().getRoot()) };
		SwingUtilities.invokeAndWait(() -> {
			// Each name is matched among the children of the last node after expanding it, so the
			// path grows root, brokers, ids, 0; get() throws if a name is absent.
			for (String name : new String[] { "brokers", "ids", "0" }) {
				tree.expandPath(path[0]);
				TreeNode node = (TreeNode) path[0].getLastPathComponent();
				path[0] = path[0].pathByAddingChild(Collections.list(node.children()).stream().filter(n -> name.equals(n.toString())).findFirst().get());
			}
			tree.setSelectionPath(path[0]);
		});
		DefaultMutableTreeNode ids = (DefaultMutableTreeNode) path[0].getParentPath().getLastPathComponent();
		assertEquals("/brokers/ids", ZookeeperTreeModel.getPath(ids));
		// The single test broker has id 0, so ids has exactly one child.
		assertEquals("[0]", Collections.list(ids.children()).toString());
		assertTrue(find(dialog, JTextArea.class, a -> true).getText().contains("PLAINTEXT://" + broker.getBootstrapServers()));
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	public void silentZookeeperIsReportedWithinTheTimeout() throws Exception {
		defaultSettings();
		Environment.getEnv().getUserSettings().getSetting("zookeeper_timeout").setNewValue(1000);
		int port;
		// Port 0 lets the system pick a free port; closing the socket at once leaves a port where
		// nothing listens.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		long start = System.currentTimeMillis();
		ZookeeperBrowserDialog dialog = open(port);
		JDialog error = waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog && "Error".equals(((JDialog) window).getTitle())) {
					return (JDialog) window;
				}
			}
			return null;
		});
		// With the 1000 ms timeout set above, the error must arrive well inside 5 seconds.
		assertTrue(System.currentTimeMillis() - start < 5000);
		// The browser must already be disposed once the error shows.
		assertFalse(dialog.isDisplayable());
		assertTrue(find(error, JOptionPane.class, p -> true).getMessage().toString().contains("127.0.0.1:" + port));
		SwingUtilities.invokeAndWait(error::dispose);
	}
}
