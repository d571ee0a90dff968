package com.lanvonia.ui.zookeeper;

import com.lanvonia.common.I18NHelper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.Watcher.Event.KeeperState;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.data.Stat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The ZooKeeper tree from "/". Each node's user object is its name; a node that has children in
 * ZooKeeper allows children, which are read when it first opens.
 */
public class ZookeeperTreeModel extends DefaultTreeModel {

	private static Logger LOG = LoggerFactory.getLogger(ZookeeperTreeModel.class);

	private final ZooKeeper zookeeper;

	private ZookeeperTreeModel(ZooKeeper zookeeper) {
		super(new DefaultMutableTreeNode("/"), true);
		this.zookeeper = zookeeper;
	}

	/**
	 * Connects to a ZooKeeper, waits until it answers and reads the children of "/".
	 * 
	 * @param sessionTimeout the session timeout, also the longest wait for an answer, in milliseconds
	 * @throws Exception with the zookeeper_no_answer message when it does not answer in time
	 */
	public static ZookeeperTreeModel connect(String connectString, int sessionTimeout) throws Exception {
		CountDownLatch connected = new CountDownLatch(1);
		ZooKeeper zookeeper = new ZooKeeper(connectString, sessionTimeout, event -> {
			if (KeeperState.SyncConnected == event.getState()) {
				connected.countDown();
			}
		});
		if (!connected.await(sessionTimeout, TimeUnit.MILLISECONDS)) {
			zookeeper.close();
			throw I18NHelper.createException("umessages", "zookeeper_no_answer", connectString);
		}
		ZookeeperTreeModel model = new ZookeeperTreeModel(zookeeper);
		try {
			model.loadChildren((DefaultMutableTreeNode) model.getRoot());
		} catch (Exception ex) {
			model.close();
			throw ex;
		}
		return model;
	}

	/**
	 * @return the ZooKeeper path of a node of this tree, such as /brokers/ids
	 */
	public static String getPath(DefaultMutableTreeNode node) {
		StringBuilder path = new StringBuilder();
		Object[] names = node.getUserObjectPath();
		for (int i = 1; i < names.length; i++) {
			path.append('/').append(names[i]);
		}
		return path.length() > 0 ? path.toString() : "/";
	}

	/**
	 * Reads the children of a node from ZooKeeper, once.
	 */
	public void loadChildren(DefaultMutableTreeNode node) throws KeeperException, InterruptedException {
		if (node.getChildCount() > 0) {
			return;
		}
		String path = getPath(node);
		List<String> names = zookeeper.getChildren(path, false);
		Collections.sort(names);
		for (String name : names) {
			Stat stat = zookeeper.exists(("/".equals(path) ? "" : path) + "/" + name, false);
			node.add(new DefaultMutableTreeNode(name, null != stat && stat.getNumChildren() > 0));
		}
		nodeStructureChanged(node);
	}

	/**
	 * @param stat filled with the node's stat
	 * @return the node's data, or null when it has none
	 */
	public byte[] getData(DefaultMutableTreeNode node, Stat stat) throws KeeperException, InterruptedException {
		return zookeeper.getData(getPath(node), false, stat);
	}

	public void close() {
		try {
			zookeeper.close();
		} catch (InterruptedException ex) {
			LOG.warn("Interrupted while closing ZooKeeper", ex);
			Thread.currentThread().interrupt();
		}
	}
}
