package com.lanvonia.export;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.common.StringUtils;
import com.lanvonia.importer.ImportSettingsPanel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * The import's settings page with the export's texts, reading and writing the dataexport_*
 * settings: the folder written to, the file patterns, whether keys and messages are written and
 * the partitions.
 */
public class ExportSettingsPanel extends ImportSettingsPanel {

	public ExportSettingsPanel(JDialog parentDialog, ExportSettings settings) {
		super(parentDialog, settings);
		// the folder's panel is the first one the import's page adds
		((JComponent) getComponent(0)).setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("commonui_folder")));
		importKeyCheck.setText(I18NHelper.getUIString("exportdialog_export_key"));
		importMessageCheck.setText(I18NHelper.getUIString("exportdialog_export_message"));
	}

	@Override
	public void load() {
		partitionsPanel.setWrappers(settings.getWrappers());
		directoryField.setText(settings.getSourceDirectory());
		keyPatternField.setText(settings.getKeyFilePattern());
		messagePatternField.setText(settings.getMessageFilePattern());
		importKeyCheck.setSelected(settings.importKey());
		importMessageCheck.setSelected(settings.importMessage());
	}

	@Override
	public void save() throws Exception {
		check(importKeyCheck.isSelected() || importMessageCheck.isSelected(), "exportdialog_no_key_or_message");
		check(!importKeyCheck.isSelected() || validPattern(keyPatternField.getText()), "importdialog_invalid_key_pattern");
		check(!importMessageCheck.isSelected() || validPattern(messagePatternField.getText()), "importdialog_invalid_message_pattern");
		check(!StringUtils.allWhitespace(directoryField.getText()), "exportdialog_nofolder");
		Path folder = Paths.get(directoryField.getText());
		check(Files.exists(folder), "importdialog_folder_doesnot_exists");
		check(Files.isDirectory(folder), "importdialog_folder_not_folder");
		check(!getSelectedPartitions().isEmpty(), "importdialog_nopartitionselected");

		userSettings.getSetting("dataexport_export_key").setNewValue(importKeyCheck.isSelected());
		userSettings.getSetting("dataexport_export_message").setNewValue(importMessageCheck.isSelected());
		userSettings.getSetting("dataexport_dir").setNewValue(directoryField.getText());
		userSettings.getSetting("dataexport_key_file_pattern").setNewValue(keyPatternField.getText());
		userSettings.getSetting("dataexport_message_file_pattern").setNewValue(messagePatternField.getText());
	}

	/**
	 * Throws the text of the key when the condition does not hold.
	 */
	private static void check(boolean condition, String key) throws Exception {
		if (!condition) {
			throw I18NHelper.createException(key);
		}
	}
}
