package com.lanvonia.ui.zookeeper;

import com.lanvonia.model.ServerConnection;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The ZooKeeper tree of a connection.
 */
public class ZookeeperBrowserDialog extends JDialog {

	public ZookeeperBrowserDialog(Frame parent, ServerConnection connection) {
		super(parent, connection.getName(), false);
	}
}
