/*
 * Static cache of PNG icons loaded from the icon resource folder by name; each icon is created on
 * first request and the same object is returned afterwards.
 */
package com.lanvonia.ui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Loads the icons of the resources, each once.
 */
public class IconHelper {

	private static final String ICON_PATH = "/com/lanvonia/resources/icons/";

	private static Map<String, ImageIcon> icons = new HashMap<>();

	/**
	 * Synchronized because the cache is a plain HashMap; computeIfAbsent builds the ImageIcon only
	 * on the first call for a name, for example loading topic.png under ICON_PATH for "topic".
	 */
	private static synchronized ImageIcon get(String name) {
		return icons.computeIfAbsent(name, n -> new ImageIcon(IconHelper.class.getResource(ICON_PATH + n + ".png")));
	}

	public static ImageIcon getFileOpen() {
		return get("file_open");
	}

	public static ImageIcon getBroker() {
		return get("broker");
	}

	public static ImageIcon getConsumer() {
		return get("consumer");
	}

	public static ImageIcon getPartition() {
		return get("partition");
	}

	public static ImageIcon getTopic() {
		return get("topic");
	}

	public static ImageIcon getConsumerStorm() {
		return get("consumer_storm");
	}

	public static ImageIcon getNewConnection() {
		return get("new_connection");
	}

	public static ImageIcon getSettings() {
		return get("settings");
	}

	public static ImageIcon getGarbageCollector() {
		return get("garbage_collector");
	}

	public static ImageIcon getBrowserHistory() {
		return get("browser_history");
	}
}
