package com.lanvonia.common;

import com.lanvonia.favorites.BrowserHistoryManager;
import com.lanvonia.model.ServerConnectionSettings;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The program's environment: the settings folder under the user's home, the user settings, the
 * connections and the browser history.
 */
public class Environment {

	private static Logger LOG = LoggerFactory.getLogger(Environment.class);

	private static final String DEFAULT_SETTINGS = "/com/lanvonia/resources/default_settings.properties";
	private static final String SETTINGS_FILE = "settings.properties";
	private static final String CONNECTIONS_FILE = "connections.properties";
	private static final String HISTORY_FILE = "history.xml";
	private static final String LICENSE_FILE = "license.lic";

	private static Environment env;

	private UserSettings userSettings = new UserSettings();
	private ServerConnectionSettings serverConnectionSettings = new ServerConnectionSettings();

	public static synchronized Environment getEnv() {
		if (null == env) {
			env = new Environment();
		}
		return env;
	}

	/**
	 * @return the settings folder, under the current user.home
	 */
	public static File getSettingsDir() {
		return new File(System.getProperty("user.home"), Constants.SETTINGS_DIR);
	}

	/**
	 * @return a file of the settings folder, which is created when missing
	 */
	private static File settingsFile(String name) {
		File dir = getSettingsDir();
		dir.mkdirs();
		return new File(dir, name);
	}

	public static String getLicenseFileUserDir() {
		return new File(getSettingsDir(), LICENSE_FILE).getAbsolutePath();
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public ServerConnectionSettings getServerConnectionSettings() {
		return serverConnectionSettings;
	}

	/**
	 * Creates the settings folder and puts the default settings in it when they are missing.
	 */
	public void copySettings() throws Exception {
		File file = settingsFile(SETTINGS_FILE);
		if (!file.exists()) {
			try (InputStream in = Environment.class.getResourceAsStream(DEFAULT_SETTINGS)) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			LOG.info("Default settings copied to " + file);
		}
	}

	/**
	 * Reads the default settings, then the user's settings over them, the connections and the
	 * browser history.
	 */
	public void loadSettings() throws Exception {
		try (InputStream in = Environment.class.getResourceAsStream(DEFAULT_SETTINGS)) {
			userSettings.load(in);
		}
		File file = settingsFile(SETTINGS_FILE);
		if (file.exists()) {
			userSettings.load(file);
		}
		serverConnectionSettings.load(settingsFile(CONNECTIONS_FILE));
		File history = settingsFile(HISTORY_FILE);
		// The history is read once: fromXml adds to the history in memory.
		if (history.exists() && BrowserHistoryManager.getHistoryItems().isEmpty()) {
			new BrowserHistoryManager().fromXml(new String(Files.readAllBytes(history.toPath()), StandardCharsets.UTF_8));
		}
	}

	public void saveUserSettings() throws Exception {
		userSettings.save(settingsFile(SETTINGS_FILE));
	}

	public void saveServerConnectionSettings() throws Exception {
		serverConnectionSettings.save(settingsFile(CONNECTIONS_FILE));
	}

	public void saveHistory() throws Exception {
		Files.write(settingsFile(HISTORY_FILE).toPath(), BrowserHistoryManager.toXml().getBytes(StandardCharsets.UTF_8));
	}

	public boolean isMAC() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}

	/**
	 * @return the state of the licence installed in the settings folder
	 */
	public LicenseInfo getLicenseInfo() {
		return new LicenseInfo(new File(getLicenseFileUserDir()).exists() ? LicenseInfo.LicenseInfoType.INVALID : LicenseInfo.LicenseInfoType.NONE);
	}

	/**
	 * Checks nothing: checking a licence file needs its maker's signature, which this project does
	 * not hold, so every file is refused, nothing is installed and the licence dialog shows at each
	 * start.
	 */
	public LicenseInfo installLicense(File file) {
		LOG.info("Licence file refused, as no maker's signature is held to check it: " + file);
		return new LicenseInfo(LicenseInfo.LicenseInfoType.INVALID);
	}
}
