package com.lanvonia.ui.common;

import com.lanvonia.common.Environment;
import com.lanvonia.model.ServerConnection;
import com.lanvonia.model.Topic;
import com.lanvonia.ui.MessageDialog;

import java.awt.Frame;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The saved connections, each with its topics, read from the cluster when the connection is first
 * opened. One topic can be selected.
 */
public class TopicTree extends JTree {

	private Frame parent;

	public TopicTree(Frame parent, DefaultMutableTreeNode root) {
		super(root);
		this.parent = parent;
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		for (ServerConnection connection : Environment.getEnv().getServerConnectionSettings().getConnections()) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(connection);
			// placeholder so the connection can be opened
			node.add(new DefaultMutableTreeNode());
			root.add(node);
		}
		((DefaultTreeModel) getModel()).nodeStructureChanged(root);

		addTreeWillExpandListener(new TreeWillExpandListener() {
			@Override
			public void treeWillExpand(TreeExpansionEvent event) {
				loadTopics((DefaultMutableTreeNode) event.getPath().getLastPathComponent());
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) {
			}
		});
	}

	/**
	 * Reads a connection's topics the first time it is opened.
	 */
	protected void loadTopics(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof ServerConnection) || node.getChildCount() != 1
				|| null != ((DefaultMutableTreeNode) node.getFirstChild()).getUserObject()) {
			return;
		}
		node.removeAllChildren();
		try {
			for (Topic topic : ((ServerConnection) node.getUserObject()).getTopics()) {
				node.add(new DefaultMutableTreeNode(topic, false));
			}
		} catch (Exception ex) {
			MessageDialog.showExceptionDialog(parent, ex, "commonui_error");
		}
		((DefaultTreeModel) getModel()).nodeStructureChanged(node);
	}

	/**
	 * @return the selected topic, or null when no topic is selected
	 */
	public Topic getSelectedTopic() {
		TreePath path = getSelectionPath();
		if (null == path) {
			return null;
		}
		Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return userObject instanceof Topic ? (Topic) userObject : null;
	}
}
