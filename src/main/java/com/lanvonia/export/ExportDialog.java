package com.lanvonia.export;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The export wizard.
 */
public class ExportDialog extends JDialog {

	public ExportDialog(Frame parent) {
		super(parent, true);
	}
}
