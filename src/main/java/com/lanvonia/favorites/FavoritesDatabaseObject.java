package com.lanvonia.favorites;

import com.lanvonia.model.ServerConnection;

/**
 * Generic interface class that defines favorites items.
 */
public interface FavoritesDatabaseObject {
	/**
	 * This joins the components of a user object. FavoritesNode.getToolTip splits on it and reads
	 * the first component as a server connection ID.
	 */
	public final static String COMPONENT_SEPARATOR_STR = "###";

	/**
	 * @return a string unambiguously identifying the object
	 */
	String getUserObject();

	/**
	 * @return an integer denoting the type of object (e.g., kafka topic, storm topology, etc.)
	 */
	int getType();

	/**
	 * @return the ServerConnection object associated with the current favorites object
	 */
	ServerConnection getServerConnection();
}
