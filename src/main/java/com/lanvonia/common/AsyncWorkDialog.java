package com.lanvonia.common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Modal progress dialog that runs a piece of work on its own thread. Cancel closes the dialog at
 * once; the work is then not completed and the caller stops it.
 */
public class AsyncWorkDialog extends JDialog implements ProgressListener {

	private static Logger LOG = LoggerFactory.getLogger(AsyncWorkDialog.class);

	private volatile boolean completed = false;
	private volatile boolean cancelled = false;
	private volatile Exception exception = null;

	public AsyncWorkDialog(JDialog owner, String title, String message) {
		super(owner, title, true);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.insets = new Insets(4, 4, 4, 4);
		panel.add(new JLabel(message), constraints);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		panel.add(bar, constraints);

		JButton cancelButton = new JButton(I18NHelper.getUIString("asyncworkdialog_cancelbutton"));
		cancelButton.addActionListener(event -> {
			cancelled = true;
			dispose();
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setSize(Math.max(getWidth(), 350), getHeight());
		setLocationRelativeTo(owner);
	}

	/**
	 * Runs the work off the event thread and shows the dialog until it ends or is cancelled. Call it
	 * on the event thread.
	 */
	public void show(Runnable work) {
		Thread thread = new Thread(() -> {
			try {
				work.run();
				completed = !cancelled;
			} catch (Exception ex) {
				LOG.error("Error in background work", ex);
				exception = ex;
			} finally {
				SwingUtilities.invokeLater(this::dispose);
			}
		}, "Async work");
		thread.start();
		setVisible(true);
	}

	/**
	 * @return the work ended and was not cancelled
	 */
	public boolean completed() {
		return completed;
	}

	/**
	 * @return what the work threw, or null
	 */
	public Exception getException() {
		return exception;
	}
}
