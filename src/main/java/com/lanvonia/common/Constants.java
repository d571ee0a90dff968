package com.lanvonia.common;

/**
 * Application wide constants.
 */
public class Constants {

	public static final String APP_NAME = "Lanvonia Kafka Browser";

	public static final String VERSION_STRING = "1.0.0";

	/**
	 * Name of the settings folder under the user's home.
	 */
	public static final String SETTINGS_DIR = ".lanvonia";
}
