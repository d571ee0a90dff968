package com.lanvonia.ui.common;

import javax.swing.JComboBox;

/**
 * Combo box of the program's look.
 */
public class SoloComboBox<T> extends JComboBox<T> {

	public SoloComboBox() {
		setMaximumRowCount(12);
	}
}
