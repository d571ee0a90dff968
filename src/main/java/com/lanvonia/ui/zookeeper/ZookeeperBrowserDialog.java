/*
 * A non-modal window for browsing one connection's ZooKeeper tree. The constructor builds a
 * placeholder tree and the stat and data panel, then calls connect, whose SwingWorker creates a
 * ZookeeperTreeModel off the event thread and installs it in done. Expanding a node loads its
 * children through the model, and selecting a node runs showNode to fill the labels and the data
 * area. The model field and the closed flag let dispose and done agree on which of them closes the
 * client.
 */
package com.lanvonia.ui.zookeeper;

import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.model.ServerConnection;
import com.lanvonia.ui.BaseDataRowFormat;
import com.lanvonia.ui.MessageDialog;
import com.lanvonia.ui.common.SoloSplitPane;
import com.lanvonia.ui.common.UIUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.zookeeper.data.Stat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The ZooKeeper tree of a connection, with the selected node's stat and data (as UTF-8 text). It
 * connects in the background with the zookeeper_timeout setting as session timeout; a ZooKeeper
 * that does not answer in that time is reported and the window closes.
 */
public class ZookeeperBrowserDialog extends JDialog {

	private static Logger LOG = LoggerFactory.getLogger(ZookeeperBrowserDialog.class);

	/**
	 * These keys must stay in the same order as the values array in showNode, because index i of
	 * one labels index i of the other.
	 */
	private static final String[] STAT_KEYS = { "zookeeperbrowser_czxid", "zookeeperbrowser_mzxid", "zookeeperbrowser_pzxid", "zookeeperbrowser_ctime",
			"zookeeperbrowser_mtime", "zookeeperbrowser_version", "zookeeperbrowser_cversion", "zookeeperbrowser_aversion",
			"zookeeperbrowser_ephemeral_owner", "zookeeperbrowser_data_length", "zookeeperbrowser_children" };

	private final JTree tree;
	private final JLabel[] statLabels = new JLabel[STAT_KEYS.length];
	private final JTextArea dataArea = new JTextArea();
	private ZookeeperTreeModel model;
	/**
	 * Set by dispose and read in the worker's done, both on the event thread, so that a model
	 * arriving after the window has gone gets closed.
	 */
	private boolean closed = false;

	public ZookeeperBrowserDialog(Frame parent, ServerConnection connection) {
		super(parent, I18NHelper.getUIString("zookeeperbrowser_title", connection.getName()), false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		String connect = connection.getZookeeperConnect();
		tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode(I18NHelper.getUIString("zookeeperbrowser_connecting", connect))));
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			@Override
			public void treeWillExpand(TreeExpansionEvent event) {
				try {
					// A failure is shown but does not veto the expansion, so the node opens empty.
					// Because loadChildren skips only nodes that already have children, the next
					// expansion tries again if no child was added.
					model.loadChildren((DefaultMutableTreeNode) event.getPath().getLastPathComponent());
				} catch (Exception ex) {
					LOG.error("Error reading ZooKeeper children", ex);
					MessageDialog.showExceptionDialog(ZookeeperBrowserDialog.this, ex, "commonui_error");
				}
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) {
			}
		});
		tree.addTreeSelectionListener(event -> showNode());

		JPanel nodePanel = new JPanel(new GridBagLayout());
		nodePanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		for (int i = 0; i < STAT_KEYS.length; i++) {
			c.gridwidth = 1;
			c.weightx = 0;
			nodePanel.add(new JLabel(I18NHelper.getUIString(STAT_KEYS[i])), c);
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx = 1;
			statLabels[i] = new JLabel(" ");
			nodePanel.add(statLabels[i], c);
		}
		// The constraints still hold REMAINDER from the last loop pass, so the data caption takes
		// a whole row and the scrolled area below it gets the spare height through weighty 1.
		nodePanel.add(new JLabel(I18NHelper.getUIString("zookeeperbrowser_data")), c);
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1;
		dataArea.setEditable(false);
		dataArea.setLineWrap(true);
		UIUtils.setMonospaceFont(dataArea);
		nodePanel.add(new JScrollPane(dataArea), c);

		JSplitPane splitPane = new SoloSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), nodePanel);
		splitPane.setDividerLocation(300);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(splitPane, BorderLayout.CENTER);
		setSize(900, 600);
		setLocationRelativeTo(parent);
		connect(connect);
	}

	/**
	 * Connects off the event thread; shows the tree when ZooKeeper answers, else reports it and
	 * closes.
	 */
	private void connect(String connect) {
		// Read before the worker starts; ZookeeperTreeModel.connect uses this millisecond value
		// both as the session timeout and as its wait limit.
		int timeout = Environment.getEnv().getUserSettings().getIntSetting("zookeeper_timeout");
		new SwingWorker<ZookeeperTreeModel, Void>() {
			@Override
			protected ZookeeperTreeModel doInBackground() throws Exception {
				return ZookeeperTreeModel.connect(connect, timeout);
			}

			@Override
			protected void done() {
				try {
					// get rethrows a failure of doInBackground wrapped in an ExecutionException,
					// so its cause is shown, which is the ZooKeeper or no-answer error itself.
					model = get();
				} catch (InterruptedException | ExecutionException ex) {
					LOG.error("Error connecting to ZooKeeper " + connect, ex);
					dispose();
					MessageDialog.showExceptionDialog(getOwner(), null == ex.getCause() ? ex : ex.getCause(), "commonui_error");
					return;
				}
				// The user may have closed the window while connecting; dispose then found no
				// model, so the late client is closed here instead.
				if (closed) {
					model.close();
					return;
				}
				tree.setModel(model);
			}
		}.execute();
	}

	/**
	 * Shows the stat and the data of the selected node.
	 */
	private void showNode() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		// Guards against a cleared selection and against the placeholder tree that is shown while
		// connecting.
		if (null == node || !(tree.getModel() instanceof ZookeeperTreeModel)) {
			return;
		}
		try {
			// getData fills this Stat in place, so it must exist before the call and be read after
			// it.
			Stat stat = new Stat();
			byte[] data = model.getData(node, stat);
			BaseDataRowFormat dateFormat = new BaseDataRowFormat();
			// Zxids and the ephemeral owner are shown in hex, so a czxid of 26 appears as "0x1a";
			// ctime and mtime are epoch milliseconds turned into dates.
			Object[] values = { "0x" + Long.toHexString(stat.getCzxid()), "0x" + Long.toHexString(stat.getMzxid()), "0x" + Long.toHexString(stat.getPzxid()),
					dateFormat.format(new Date(stat.getCtime())), dateFormat.format(new Date(stat.getMtime())), stat.getVersion(), stat.getCversion(),
					stat.getAversion(), "0x" + Long.toHexString(stat.getEphemeralOwner()), stat.getDataLength(), stat.getNumChildren() };
			for (int i = 0; i < values.length; i++) {
				statLabels[i].setText(String.valueOf(values[i]));
			}
			dataArea.setText(null == data ? "" : new String(data, StandardCharsets.UTF_8));
			dataArea.setCaretPosition(0);
		} catch (Exception ex) {
			LOG.error("Error reading ZooKeeper node", ex);
			MessageDialog.showExceptionDialog(this, ex, "commonui_error");
		}
	}

	/**
	 * Closes the ZooKeeper client with the window.
	 */
	@Override
	public void dispose() {
		// The flag is set first so that a worker finishing later closes its own client; closing
		// the model ends the ZooKeeper session along with the window.
		closed = true;
		if (null != model) {
			model.close();
		}
		super.dispose();
	}
}
