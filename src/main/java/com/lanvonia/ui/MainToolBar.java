/*
 * Fixed toolbar with New Connection and Settings buttons, which call the same MainFrame methods as
 * the matching menu items.
 */
package com.lanvonia.ui;

import com.lanvonia.common.I18NHelper;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class MainToolBar extends JToolBar {

	private MainFrame mainFrame;

	public MainToolBar(MainFrame frame) {
		mainFrame = frame;
		setFloatable(false);
		init();

	}

	private void init() {

		ImageIcon newserverIcon = IconHelper.getNewConnection();
		// A button is created only when its icon loads; without the icon there is no text-only
		// fallback.
		if (null != newserverIcon) {
			JButton newserverButton = new JButton(newserverIcon);
			newserverButton.setToolTipText(I18NHelper.getUIString("maintoolbar_newserver_tooltip"));
			newserverButton.addActionListener(event -> {
				mainFrame.addServerDialog();
			});
			add(newserverButton);
		}

		// The separator is always added, even when one or both buttons are left out.
		addSeparator();

		ImageIcon settingsIcon = IconHelper.getSettings();
		if (null != settingsIcon) {
			JButton settingsButton = new JButton(settingsIcon);
			settingsButton.setToolTipText(I18NHelper.getUIString("maintoolbar_settings_tooltip"));
			settingsButton.addActionListener(event -> {
				mainFrame.settings();
			});
			add(settingsButton);
		}

	}

}
