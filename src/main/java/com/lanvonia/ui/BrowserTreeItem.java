package com.lanvonia.ui;

import com.lanvonia.model.Partition;
import com.lanvonia.model.ServerConnection;
import com.lanvonia.model.Topic;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the browser tree: a connection, a topic, a topic's Partitions node or a partition. Its
 * children are read from the cluster when it is first opened.
 */
public class BrowserTreeItem extends DefaultMutableTreeNode {

	protected BrowserTree tree;
	private boolean loaded = false;

	/**
	 * @param parent the object shown: a connection, a topic, or a partition; for the Partitions node,
	 *            its topic
	 */
	public BrowserTreeItem(BrowserTree tree, Object parent, boolean allowsChildren) {
		super(parent, allowsChildren);
		this.tree = tree;
	}

	@Override
	public boolean isLeaf() {
		return !hasChildren();
	}

	protected boolean hasChildren() {
		return getAllowsChildren();
	}

	/**
	 * Reads the children once: a connection's topics, a topic's Partitions node, the partitions of a
	 * Partitions node.
	 */
	public void loadChildren() throws Exception {
		if (loaded || !getAllowsChildren()) {
			return;
		}
		Object object = getUserObject();
		if (this instanceof PartitionContainerTreeItem) {
			for (Partition partition : ((Topic) object).getPartitions(true)) {
				add(new BrowserTreeItem(tree, partition, false));
			}
		} else if (object instanceof ServerConnection) {
			for (Topic topic : ((ServerConnection) object).getTopics()) {
				add(new BrowserTreeItem(tree, topic, true));
			}
		} else if (object instanceof Topic) {
			add(new PartitionContainerTreeItem(tree, object));
		}
		loaded = true;
	}
}
