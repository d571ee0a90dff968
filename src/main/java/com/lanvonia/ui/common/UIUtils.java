package com.lanvonia.ui.common;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

/**
 * Small helpers for components.
 */
public class UIUtils {

	/**
	 * Makes a button flat, as the buttons of the query panels are.
	 */
	public static JButton setQueryPanelButton(JButton button) {
		button.setFocusable(false);
		button.setContentAreaFilled(false);
		return button;
	}

	public static void setMonospaceFont(JTextComponent component) {
		component.setFont(new Font(Font.MONOSPACED, Font.PLAIN, component.getFont().getSize()));
	}
}
