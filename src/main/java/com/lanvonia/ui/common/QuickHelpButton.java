package com.lanvonia.ui.common;

import com.lanvonia.common.I18NHelper;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * A small button that shows the help text of its key.
 */
public class QuickHelpButton extends JButton {

	public QuickHelpButton(Component parent, String helpKey) {
		super("?");
		setToolTipText(I18NHelper.getUIString("quickhelp_tooltip"));
		addActionListener(event -> JOptionPane.showMessageDialog(parent, I18NHelper.getUIString(helpKey), I18NHelper.getUIString("quickhelp_title"),
				JOptionPane.INFORMATION_MESSAGE));
	}
}
