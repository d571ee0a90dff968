/*
 * Tabbed pane whose tab removal first asks the main frame whether the tab's component may close,
 * and lets it clean up before the tab is dropped.
 */
package com.lanvonia.ui;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;

public class MainTabbedPane extends JideTabbedPane {

	private MainFrame mainFrame;

	public MainTabbedPane(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void removeTabAt(int index) {

		Component comp = getComponentAt(index);

		if (!mainFrame.shouldClose(comp)) {
			return;
		}

		// Called while the component is still in the pane; a refused close returns above and
		// leaves the tab untouched.
		mainFrame.closeComponent(comp);

		super.removeTabAt(index);
	}

}
