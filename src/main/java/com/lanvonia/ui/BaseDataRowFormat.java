package com.lanvonia.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared by the message table formats.
 */
public class BaseDataRowFormat {

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * @return the date as text, such as 2020-01-11 14:03:59.120
	 */
	public String format(Date date) {
		return dateFormat.format(date);
	}
}
