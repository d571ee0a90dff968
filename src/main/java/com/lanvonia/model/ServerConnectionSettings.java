/*
 * Keeps the server connections in memory and reads or writes them as a properties file. In that
 * file each connection's fields are keys prefixed with its id, such as 3.name, 3.version,
 * 3.bootstrap, 3.zkhost and 3.zkport. Every method is synchronized on the instance, and
 * getConnections hands out a copy of the list.
 */
package com.lanvonia.model;

import com.lanvonia.enums.ClusterVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The saved connections, kept in a properties file of the settings folder.
 */
public class ServerConnectionSettings {

	private List<ServerConnection> connections = new ArrayList<>();

	public synchronized List<ServerConnection> getConnections() {
		return new ArrayList<>(connections);
	}

	/**
	 * @return the connection with that id, or null
	 */
	public synchronized ServerConnection findConnection(Long id) {
		for (ServerConnection connection : connections) {
			// Every connection held here has an id, given either by addConnection or by load.
			if (connection.getId().equals(id)) {
				return connection;
			}
		}
		return null;
	}

	/**
	 * Gives the connection the next free id and adds it.
	 */
	public synchronized void addConnection(ServerConnection connection) {
		// Ids start at 1 and go one past the highest in use: with ids 1 and 4 the new connection
		// gets 5, and with no connections it gets 1.
		long id = 1;
		for (ServerConnection temp : connections) {
			id = Math.max(id, temp.getId() + 1);
		}
		connection.setId(id);
		connections.add(connection);
	}

	public synchronized void load(File file) throws Exception {
		// The list is emptied first, so a missing file leaves no connections.
		connections.clear();
		if (!file.exists()) {
			return;
		}
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		}
		for (String key : props.stringPropertyNames()) {
			// Each .name key marks one connection, and its other fields are looked up under the
			// same id prefix.
			if (key.endsWith(".name")) {
				String id = key.substring(0, key.length() - ".name".length());
				connections.add(new ServerConnection(Long.valueOf(id), props.getProperty(key), ClusterVersion.valueOf(props.getProperty(id + ".version")),
						props.getProperty(id + ".bootstrap"), props.getProperty(id + ".zkhost"), Integer.parseInt(props.getProperty(id + ".zkport"))));
			}
		}
		// Properties keep no order, so the list is sorted by id.
		connections.sort((a, b) -> a.getId().compareTo(b.getId()));
	}

	public synchronized void save(File file) throws Exception {
		Properties props = new Properties();
		for (ServerConnection connection : connections) {
			String id = connection.getId().toString();
			props.setProperty(id + ".name", connection.getName());
			props.setProperty(id + ".version", connection.getVersion().name());
			props.setProperty(id + ".bootstrap", connection.getBootstrapServers());
			props.setProperty(id + ".zkhost", connection.getZookeeperHost());
			props.setProperty(id + ".zkport", connection.getZookeeperPort() + "");
		}
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		}
	}
}
