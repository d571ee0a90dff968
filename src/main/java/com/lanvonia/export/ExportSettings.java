package com.lanvonia.export;

import com.lanvonia.common.Environment;
import com.lanvonia.common.UserSettings;
import com.lanvonia.importer.ImportSettings;

/**
 * The user's choices for an export: the topic, its partitions, and the folder, file patterns and
 * what is written, kept in the dataexport_* settings. The import's getters give them here, so the
 * import's panels serve the export: the "source directory" is the folder written to, and
 * importKey/importMessage tell whether keys and messages are written.
 */
public class ExportSettings extends ImportSettings {

	private UserSettings userSettings = Environment.getEnv().getUserSettings();

	@Override
	public String getSourceDirectory() {
		return userSettings.getStringSetting("dataexport_dir");
	}

	@Override
	public String getMessageFilePattern() {
		return userSettings.getStringSetting("dataexport_message_file_pattern");
	}

	@Override
	public String getKeyFilePattern() {
		return userSettings.getStringSetting("dataexport_key_file_pattern");
	}

	@Override
	public boolean importMessage() {
		return userSettings.getBooleanSetting("dataexport_export_message");
	}

	@Override
	public boolean importKey() {
		return userSettings.getBooleanSetting("dataexport_export_key");
	}
}
