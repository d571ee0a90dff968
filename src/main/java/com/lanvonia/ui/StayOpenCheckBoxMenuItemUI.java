package com.lanvonia.ui;

import javax.swing.MenuSelectionManager;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

/**
 * Keeps the popup open when the item is ticked, so several items can be ticked in turn.
 */
public class StayOpenCheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI {

	@Override
	protected void doClick(MenuSelectionManager msm) {
		menuItem.doClick(0);
	}
}
