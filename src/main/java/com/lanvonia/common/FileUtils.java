package com.lanvonia.common;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * File helpers.
 */
public class FileUtils {

	public static boolean fileExists(String path) {
		return null != path && new File(path).isFile();
	}

	/**
	 * Reads a whole file; a missing file throws with its message.
	 */
	public static byte[] readBinaryFile(String path) throws Exception {
		if (!fileExists(path)) {
			throw new Exception(I18NHelper.getUIString("messagepanel_filedoesnotexist") + " " + path);
		}
		return Files.readAllBytes(Paths.get(path));
	}
}
