/*
 * Both constructors pass their arguments to JSplitPane and then swap the border for an empty one,
 * so no frame is drawn around the two components.
 */
package com.lanvonia.ui.common;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * Split pane without a border of its own.
 */
public class SoloSplitPane extends JSplitPane {

	public SoloSplitPane(int orientation) {
		super(orientation);
		setBorder(BorderFactory.createEmptyBorder());
	}

	public SoloSplitPane(int orientation, Component left, Component right) {
		super(orientation, left, right);
		setBorder(BorderFactory.createEmptyBorder());
	}
}
