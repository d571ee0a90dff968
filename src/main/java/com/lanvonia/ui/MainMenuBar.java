/*
 * Builds the main window's File, Edit, Tools and Help menus. Every item forwards its action to a
 * MainFrame method. On macOS, Exit, Settings and About are left out of the menus, and their
 * separators with them, though their listeners are still attached. The three Edit items are kept
 * as fields so that setEditMenu can enable or disable them later.
 */
package com.lanvonia.ui;

import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MainMenuBar extends JMenuBar {

	private MainFrame mainFrame;

	/**
	 * Kept as fields, unlike most items, so that setEditMenu can reach the Edit items.
	 */
	private JMenuItem menuFileExit = new JMenuItem();

	private JMenuItem menuEditCopy = new JMenuItem();
	private JMenuItem menuEditCut = new JMenuItem();
	private JMenuItem menuEditPaste = new JMenuItem();

	public MainMenuBar(MainFrame mainFrameArg) {

		Environment env = Environment.getEnv();

		mainFrame = mainFrameArg;

		JMenu menuFile = new JMenu();
		menuFile.setText(I18NHelper.getUIString("mainmenu_file"));
		// Each mnemonic is the first character of a localized string; an empty string makes
		// charAt(0) throw and stops the menu bar being built.
		menuFile.setMnemonic(I18NHelper.getUIString("mainmenu_file_mnemonic").charAt(0));

		JMenuItem menuFileNewConnection = new JMenuItem();
		menuFileNewConnection.setText(I18NHelper.getUIString("mainmenu_new_connection"));
		menuFileNewConnection.setMnemonic(I18NHelper.getUIString("mainmenu_new_connection_mnemonic").charAt(0));
		menuFileNewConnection.addActionListener(event -> {
			mainFrame.addServerDialog();
		});

		menuFileExit.setText(I18NHelper.getUIString("mainmenu_file_exit"));
		menuFileExit.setMnemonic(I18NHelper.getUIString("mainmenu_file_exit_mnemonic").charAt(0));
		menuFileExit.addActionListener(event -> {
			mainFrame.wantToExit();
		});

		menuFile.add(menuFileNewConnection);

		// On macOS the File menu holds only New Connection, with no separator.
		if (!env.isMAC()) {
			menuFile.addSeparator();
			menuFile.add(menuFileExit);
		}

		add(menuFile);

		// Edit
		JMenu menuEdit = new JMenu();
		menuEdit.setText(I18NHelper.getUIString("mainmenu_edit"));
		menuEdit.setMnemonic(I18NHelper.getUIString("mainmenu_edit_mnemonic").charAt(0));

		menuEditCopy.setText(I18NHelper.getUIString("mainmenu_edit_copy"));
		menuEditCopy.setMnemonic(I18NHelper.getUIString("mainmenu_edit_copy_mnemonic").charAt(0));
		menuEditCopy.addActionListener(event -> {
			mainFrame.copy();
		});
		// getMenuShortcutKeyMask gives the platform's shortcut modifier, so the same code yields
		// Ctrl+C on most systems and Command+C on macOS.
		menuEditCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		menuEditCut.setText(I18NHelper.getUIString("mainmenu_edit_cut"));
		menuEditCut.setMnemonic(I18NHelper.getUIString("mainmenu_edit_cut_mnemonic").charAt(0));
		menuEditCut.addActionListener(event -> {
			mainFrame.cut();
		});
		menuEditCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		menuEditPaste.setText(I18NHelper.getUIString("mainmenu_edit_paste"));
		menuEditPaste.setMnemonic(I18NHelper.getUIString("mainmenu_edit_paste_mnemonic").charAt(0));
		menuEditPaste.addActionListener(event -> {
			mainFrame.paste();
		});
		menuEditPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		// Added in cut, copy, paste order, which differs from the order in which the items were
		// configured above.
		menuEdit.add(menuEditCut);
		menuEdit.add(menuEditCopy);
		menuEdit.add(menuEditPaste);
		add(menuEdit);

		// Tools
		JMenu menuTools = new JMenu();
		menuTools.setText(I18NHelper.getUIString("mainmenu_tools"));
		menuTools.setMnemonic(I18NHelper.getUIString("mainmenu_tools_mnemonic").charAt(0));

		JMenuItem menuToolsImport = new JMenuItem();
		menuToolsImport.setText(I18NHelper.getUIString("mainmenu_tools_importdata"));
		menuToolsImport.setMnemonic(I18NHelper.getUIString("mainmenu_tools_importdata_mnemonic").charAt(0));
		menuToolsImport.addActionListener(event -> {
			mainFrame.importData();
		});

		JMenuItem menuToolsExport = new JMenuItem();
		menuToolsExport.setText(I18NHelper.getUIString("mainmenu_tools_exportdata"));
		menuToolsExport.setMnemonic(I18NHelper.getUIString("mainmenu_tools_exportdata_mnemonic").charAt(0));
		menuToolsExport.addActionListener(event -> {
			mainFrame.export();
		});

		JMenuItem menuZookeeperBrowser = new JMenuItem();
		menuZookeeperBrowser.setText(I18NHelper.getUIString("mainmenu_tools_zookeeper_browser"));
		menuZookeeperBrowser.setMnemonic(I18NHelper.getUIString("mainmenu_tools_zookeeper_browser_mnemonic").charAt(0));
		menuZookeeperBrowser.addActionListener(event -> {
			// Opens the ZooKeeper browser through the main frame.
			mainFrame.zookeeperBrowser();
		});

		JMenuItem menuToolsSettings = new JMenuItem();
		menuToolsSettings.setText(I18NHelper.getUIString("mainmenu_tools_settings"));
		menuToolsSettings.setMnemonic(I18NHelper.getUIString("mainmenu_tools_settings_mnemonic").charAt(0));
		menuToolsSettings.addActionListener(event -> {
			mainFrame.settings();
		});

		menuTools.add(menuToolsImport);
		menuTools.add(menuToolsExport);
		menuTools.add(menuZookeeperBrowser);

		// Settings and its separator appear only off macOS; the other three Tools items appear on
		// every platform.
		if (!env.isMAC()) {
			menuTools.addSeparator();
			menuTools.add(menuToolsSettings);
		}

		add(menuTools);

		// Help
		JMenu menuHelp = new JMenu();
		menuHelp.setText(I18NHelper.getUIString("mainmenu_help"));
		menuHelp.setMnemonic(I18NHelper.getUIString("mainmenu_help_mnemonic").charAt(0));

		JMenuItem menuHelpAbout = new JMenuItem();
		menuHelpAbout.setText(I18NHelper.getUIString("mainmenu_help_about"));
		menuHelpAbout.setMnemonic(I18NHelper.getUIString("mainmenu_help_about_mnemonic").charAt(0));
		menuHelpAbout.addActionListener(event -> {
			mainFrame.about();
		});

		// On macOS About is omitted, so the Help menu is added with no items.
		if (!env.isMAC()) {
			menuHelp.add(menuHelpAbout);
		}

		add(menuHelp);
	}

	/**
	 * Sets each Edit item on its own, so a caller can, for example, allow copy but not cut or
	 * paste on a read-only view.
	 */
	public void setEditMenu(boolean cut, boolean copy, boolean paste) {
		menuEditCut.setEnabled(cut);
		menuEditCopy.setEnabled(copy);
		menuEditPaste.setEnabled(paste);
	}

}
