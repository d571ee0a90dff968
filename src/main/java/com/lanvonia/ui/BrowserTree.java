/*
 * Shows saved connections as a Swing tree under a hidden root and fills it lazily. A will-expand
 * listener asks the opened BrowserTreeItem to load its children. The model is then told that the
 * node's structure changed, whether loading worked or not. Selecting a topic or partition node
 * hands its user object to MainFrame, which opens the data tab. MainFrame also calls addConnection
 * after saving a new connection and reads getSelectedConnection, which relies on each connection
 * sitting directly under the root.
 */
package com.lanvonia.ui;

import com.lanvonia.common.Environment;
import com.lanvonia.model.Partition;
import com.lanvonia.model.ServerConnection;
import com.lanvonia.model.Topic;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The tree of connections, their topics and partitions. Selecting a topic or a partition opens its
 * data tab.
 */
public class BrowserTree extends JTree {

	private static Logger LOG = LoggerFactory.getLogger(BrowserTree.class);

	private MainFrame mainFrame;
	private DefaultMutableTreeNode root;

	public BrowserTree(MainFrame mainFrame) {
		// The root is a plain DefaultMutableTreeNode, not a BrowserTreeItem, so the expansion
		// listener below skips it.
		super(new DefaultMutableTreeNode());
		this.mainFrame = mainFrame;
		this.root = (DefaultMutableTreeNode) getModel().getRoot();
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				Object object = ((DefaultMutableTreeNode) value).getUserObject();
				// The Partitions node is tested on the node itself before its user object, because
				// that user object is a Topic and would otherwise get the topic icon.
				if (value instanceof PartitionContainerTreeItem) {
					setIcon(IconHelper.getFileOpen());
				} else if (object instanceof ServerConnection) {
					setIcon(IconHelper.getBroker());
				} else if (object instanceof Topic) {
					setIcon(IconHelper.getTopic());
				} else if (object instanceof Partition) {
					setIcon(IconHelper.getPartition());
				}
				return this;
			}
		});

		// Connection nodes start unloaded; their topics are only read when a node is first opened.
		for (ServerConnection connection : Environment.getEnv().getServerConnectionSettings().getConnections()) {
			root.add(new BrowserTreeItem(this, connection, true));
		}
		((DefaultTreeModel) getModel()).nodeStructureChanged(root);

		addTreeWillExpandListener(new TreeWillExpandListener() {
			@Override
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
				// The hidden root opens too, when the first connection is added to an empty tree.
				if (!(event.getPath().getLastPathComponent() instanceof BrowserTreeItem)) {
					return;
				}
				BrowserTreeItem item = (BrowserTreeItem) event.getPath().getLastPathComponent();
				// On failure the error is logged and shown, and the veto keeps the node closed.
				try {
					item.loadChildren();
				} catch (Exception ex) {
					LOG.error("Error reading " + item, ex);
					MessageDialog.showExceptionDialog(mainFrame, ex, "commonui_error");
					throw new ExpandVetoException(event);
				} finally {
					((DefaultTreeModel) getModel()).nodeStructureChanged(item);
				}
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) {
			}
		});

		// Connection nodes and the Partitions node are selected without opening a tab, since
		// getSelectedObject gives a connection or null for them.
		addTreeSelectionListener(event -> {
			Object object = getSelectedObject();
			if (object instanceof Topic || object instanceof Partition) {
				mainFrame.openDataTab(object);
			}
		});
	}

	/**
	 * Adds a new connection at the end and selects it.
	 */
	public void addConnection(ServerConnection connection) {
		BrowserTreeItem item = new BrowserTreeItem(this, connection, true);
		root.add(item);
		((DefaultTreeModel) getModel()).nodesWereInserted(root, new int[] { root.getIndex(item) });
		setSelectionPath(new TreePath(item.getPath()));
	}

	/**
	 * @return the selected node's object (for the Partitions node, its topic), or null
	 */
	public Object getSelectedObject() {
		TreePath path = getSelectionPath();
		// The Partitions node's user object is its topic; returning null keeps the selection
		// listener from opening that topic's tab again.
		if (null == path || path.getLastPathComponent() instanceof PartitionContainerTreeItem) {
			return null;
		}
		return ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

	/**
	 * @return the connection of the selected node, or null when nothing is selected
	 */
	public ServerConnection getSelectedConnection() {
		TreePath path = getSelectionPath();
		// Element 0 of a path is the hidden root and element 1 is the connection, so a topic or
		// partition node also resolves to its connection.
		if (null == path || path.getPathCount() < 2) {
			return null;
		}
		return (ServerConnection) ((DefaultMutableTreeNode) path.getPathComponent(1)).getUserObject();
	}
}
