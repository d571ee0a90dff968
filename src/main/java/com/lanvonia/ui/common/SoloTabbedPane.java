package com.lanvonia.ui.common;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane of the program's look.
 */
public class SoloTabbedPane extends JTabbedPane {
}
