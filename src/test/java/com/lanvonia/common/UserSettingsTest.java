package com.lanvonia.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Settings are kept in the settings folder between two loads.
 */
public class UserSettingsTest {

	@Test
	public void savedSettingsLoadAgain() throws Exception {
		Environment env = Environment.getEnv();
		env.copySettings();
		env.loadSettings();
		env.getUserSettings().getSetting("zookeeper_timeout").setNewValue(4321);
		env.getUserSettings().getSetting("confirm_exit").setNewValue(false);
		env.saveUserSettings();

		UserSettings reloaded = new UserSettings();
		reloaded.load(new File(Environment.getSettingsDir(), "settings.properties"));
		assertEquals(Integer.valueOf(4321), reloaded.getIntSetting("zookeeper_timeout"));
		assertFalse(reloaded.getBooleanSetting("confirm_exit"));
		env.getUserSettings().getSetting("confirm_exit").setNewValue(true);
		env.saveUserSettings();
	}
}
