package com.lanvonia.ui.common;

import com.lanvonia.common.I18NHelper;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and licence files (*.lic) in the file chooser.
 */
public class LicenseFileFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".lic");
	}

	@Override
	public String getDescription() {
		return I18NHelper.getUIString("licensefilefilter_description");
	}
}
