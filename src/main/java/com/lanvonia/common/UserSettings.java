package com.lanvonia.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The user's settings, read from and written to a properties file of the settings folder.
 */
public class UserSettings {

	/**
	 * One setting; its value is the text read from the file until a new value is set.
	 */
	public static class Setting {
		private Object value;

		Setting(Object value) {
			this.value = value;
		}

		public Object getNewValue() {
			return value;
		}

		public void setNewValue(Object value) {
			this.value = value;
		}
	}

	private Map<String, Setting> settings = new TreeMap<>();

	/**
	 * An unknown key is added with no value, so it can be set and saved.
	 */
	public synchronized Setting getSetting(String key) {
		return settings.computeIfAbsent(key, k -> new Setting(null));
	}

	public String getStringSetting(String key) {
		Object value = getSetting(key).getNewValue();
		return null == value ? null : value.toString();
	}

	public boolean getBooleanSetting(String key) {
		return Boolean.parseBoolean(getStringSetting(key));
	}

	/**
	 * @return null when the setting is missing or not a whole number
	 */
	public Integer getIntSetting(String key) {
		try {
			return Integer.valueOf(StringUtils.trim(getStringSetting(key)));
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	public synchronized void load(InputStream in) throws Exception {
		Properties props = new Properties();
		props.load(in);
		for (String key : props.stringPropertyNames()) {
			getSetting(key).setNewValue(props.getProperty(key));
		}
	}

	public void load(File file) throws Exception {
		try (InputStream in = new FileInputStream(file)) {
			load(in);
		}
	}

	public synchronized void save(File file) throws Exception {
		Properties props = new Properties();
		for (Map.Entry<String, Setting> entry : settings.entrySet()) {
			if (null != entry.getValue().getNewValue()) {
				props.setProperty(entry.getKey(), entry.getValue().getNewValue().toString());
			}
		}
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		}
	}

	/**
	 * Puts a dialog where it was last saved, or sizes it to a fraction of its parent (of the screen
	 * when there is no parent).
	 */
	public void loadDialog(Window window, String key, double fraction, Component parent) {
		Integer x = getIntSetting(key + ".x"), y = getIntSetting(key + ".y");
		Integer width = getIntSetting(key + ".width"), height = getIntSetting(key + ".height");
		if (null != x && null != y && null != width && null != height) {
			window.setBounds(x, y, width, height);
			return;
		}
		Dimension size = (null != parent && parent.getWidth() > 0) ? parent.getSize() : Toolkit.getDefaultToolkit().getScreenSize();
		window.setSize((int) (size.width * fraction), (int) (size.height * fraction));
		window.setLocationRelativeTo(parent);
	}

	/**
	 * Keeps a dialog's bounds for the next loadDialog.
	 */
	public void saveDialog(String key, Window window) {
		getSetting(key + ".x").setNewValue(window.getX());
		getSetting(key + ".y").setNewValue(window.getY());
		getSetting(key + ".width").setNewValue(window.getWidth());
		getSetting(key + ".height").setNewValue(window.getHeight());
	}
}
