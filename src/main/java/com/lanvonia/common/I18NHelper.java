package com.lanvonia.common;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the texts of the user interface ("uistrings") and of the messages ("umessages").
 */
public class I18NHelper {

	private static Logger LOG = LoggerFactory.getLogger(I18NHelper.class);

	private static final String BUNDLE_PATH = "com/lanvonia/resources/";
	private static final String UI_BUNDLE = "uistrings";

	/**
	 * A missing key is logged and comes back as the key itself.
	 */
	public static String getString(String bundle, String key, Object param1, Object param2) {
		String text;
		try {
			text = ResourceBundle.getBundle(BUNDLE_PATH + bundle).getString(key);
		} catch (MissingResourceException ex) {
			LOG.warn("Missing text " + bundle + ":" + key);
			return key;
		}
		if (null == param1 && null == param2) {
			return text;
		}
		return MessageFormat.format(text, param1, param2);
	}

	public static String getUIString(String key) {
		return getString(UI_BUNDLE, key, null, null);
	}

	public static String getUIString(String key, Object param1) {
		return getString(UI_BUNDLE, key, param1, null);
	}

	public static String getUIString(String key, Object param1, Object param2) {
		return getString(UI_BUNDLE, key, param1, param2);
	}

	/**
	 * @return an exception whose message is the text of the key
	 */
	public static Exception createException(String key) {
		return new Exception(getUIString(key));
	}

	public static Exception createException(String bundle, String key, Object param) {
		return new Exception(getString(bundle, key, param, null));
	}

	public static String formatLong(long value) {
		return NumberFormat.getIntegerInstance().format(value);
	}
}
