/*
 * Modal three-step import wizard whose source, settings and results panels share one
 * ImportSettings object and sit in a CardLayout. Back and Next move currPanel by one, and going
 * forward saves the panel being left before the next one loads, so values flow from source to
 * settings to the import. Reaching results runs Importer on a background task under an
 * AsyncWorkDialog and shows what it returns; a failure while switching panels is logged and shown
 * in an error dialog instead of being thrown.
 */
package com.lanvonia.importer;

import com.lanvonia.common.AsyncWorkDialog;
import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.export.PartitionWrapper;
import com.lanvonia.ui.MessageDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog handles imports (main class of this package)
 */
public class ImportDialog extends JDialog {
	/**
	 * The ids are consecutive so next and back can add or subtract one; PANEL_UNDEF is the state
	 * before init shows the source panel.
	 */
	static final int PANEL_UNDEF = 0;
	static final int PANEL_SOURCE = 1;
	static final int PANEL_SETTINGS = 2;
	static final int PANEL_RESULTS = 3;

	private static final String DIALOG_KEY = "importdata";
	private static final String TITLE = I18NHelper.getUIString("importdialog_title");
	private static Logger LOG = LoggerFactory.getLogger(ImportDialog.class);

	/**
	 * Set by the import worker thread and read once the work dialog returns.
	 */
	protected Exception m_ex;
	protected Frame parentFrame;
	protected ImportSourcePanel sourcePanel;
	protected ImportSettingsPanel settingsPanel;
	protected ImportResultsPanel resultsPanel;
	protected CardLayout card;
	protected JPanel upperPanel;
	protected int currPanel = PANEL_UNDEF;
	protected ImportSettings settings;
	protected JButton backButton;
	protected JButton nextButton;
	protected JButton cancelButton;

	public ImportDialog(Frame parent) throws Exception {
		super(parent, TITLE, true);

		try {
			this.parentFrame = parent;

			settings = new ImportSettings();
			init();
			pack();
			
			// Restores this dialog's saved geometry under DIALOG_KEY; closeMe writes it back.
			Environment.getEnv().getUserSettings().loadDialog(this, DIALOG_KEY, 0.75, parent);
		} catch (Exception ex) {
			LOG.error("Error creating import dialog", ex);
		}
	}

	protected void init() {
		card = new CardLayout(0, 0);
		upperPanel = new JPanel(card);

		sourcePanel = new ImportSourcePanel(parentFrame, settings);
		upperPanel.add("source", sourcePanel);

		settingsPanel = new ImportSettingsPanel(this, settings);
		upperPanel.add("settings", settingsPanel);

		resultsPanel = new ImportResultsPanel(this, settings);
		upperPanel.add("results", resultsPanel);

		// add key listener for ESC key
		this.getRootPane().registerKeyboardAction((ActionEvent Event) -> {
			closeMe();
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);

		JPanel tempButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		backButton = new JButton(I18NHelper.getUIString("importdialog_backbutton"));
		nextButton = new JButton(I18NHelper.getUIString("importdialog_nextbutton"));
		cancelButton = new JButton(I18NHelper.getUIString("importdialog_cancelbutton"));
		tempButtonPanel.add(backButton);
		tempButtonPanel.add(nextButton);
		tempButtonPanel.add(cancelButton);

		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(helpButtonPanel, BorderLayout.WEST);
		buttonPanel.add(tempButtonPanel, BorderLayout.EAST);

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				closeMe();
			}
		});

		cancelButton.addActionListener((ActionEvent Event) -> {
            closeMe();
        });

		backButton.addActionListener((ActionEvent Event) -> {
            back();
        });

		nextButton.addActionListener((ActionEvent Event) -> {
            next();
        });

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(upperPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Runs last because setPanelInt needs the buttons and the card layout already built.
		setPanel(PANEL_SOURCE);
	}

	protected void closeMe() {
		// ESC, the window close box and Cancel all come here, so the geometry is saved whichever
		// way the dialog closes.
		Environment.getEnv().getUserSettings().saveDialog(DIALOG_KEY, this);
		this.dispose();
	}

	protected void next() {
		setPanel(currPanel + 1);
	}

	protected void back() {
		setPanel(currPanel - 1);
	}

	private void setPanel(int panel) {
		try {
			setPanelInt(panel);
		} catch (Throwable ex) {
			LOG.error("Exception", ex);
			MessageDialog.showExceptionDialog(this, ex, "importdialog_error_next");
		}
	}

	private void setPanelInt(int panel) throws Throwable {
		if (panel == PANEL_SOURCE) {
			this.backButton.setEnabled(false);
			this.nextButton.setEnabled(true);
			card.show(upperPanel, "source");
			setTitle(TITLE + " - " + I18NHelper.getUIString("importdialog_title_destination"));
		} else if (panel == PANEL_SETTINGS) {
			// Source values are saved and settings reloaded only when coming forward from source;
			// going Back from results keeps the settings panel as the user left it.
			if (currPanel == PANEL_SOURCE) {
				sourcePanel.save();
				settingsPanel.load();
			}

			this.backButton.setEnabled(true);
			this.nextButton.setEnabled(true);
			card.show(upperPanel, "settings");
			setTitle(TITLE + " - " + I18NHelper.getUIString("importdialog_title_settings"));
		} else if (panel == PANEL_RESULTS) {
			// Leaving settings saves them and runs the whole import; if anything throws, currPanel
			// stays on settings because the assignment below is skipped.
			settingsPanel.save();
			ImportResults results = importData();
			resultsPanel.setResults(results);

			this.backButton.setEnabled(true);
			this.nextButton.setEnabled(false);
			card.show(upperPanel, "results");
			setTitle(TITLE + " - " + I18NHelper.getUIString("importdialog_title_results"));
		}

		currPanel = panel;
	}

	private ImportResults importData() throws Exception {
    	List<PartitionWrapper> partitions = settingsPanel.getSelectedPartitions();

    	AsyncWorkDialog dialog = new AsyncWorkDialog(this, I18NHelper.getUIString("importdatadialog_importing"), I18NHelper.getUIString("importdatadialog_importing"));
    	Importer importer = new Importer(settings, dialog, partitions);
    	Runnable work = new Runnable() {
    		public void run() {
    			try {
    				// Cleared so that a failure from an earlier run, for example after Back then
    				// Next, is not reported again.
    				m_ex = null;
    				importer.imp();
    			} catch (Exception ex) {
    				m_ex = ex;
					LOG.error("Exception during import", ex);
    			}
    		}
    	};

    	dialog.show(work);
    	ImportResults ret = importer.getResults();

    	// Three outcomes: success when the worker threw nothing and the dialog reports completion;
    	// cancellation when neither side has an exception, which also cancels the importer and
    	// raises a localized cancelled error; otherwise the worker's exception takes precedence
    	// over the dialog's.
    	if (m_ex == null && dialog.completed()) {
    		return ret;
    	} else if (dialog.getException() == null && m_ex == null) {
    		importer.cancel();
    		throw new Exception(I18NHelper.getUIString("commonui_operation_cancelled"));
    	} else  {   // m_ex != null || dialog.getException() != null
    		throw null != m_ex ? m_ex : dialog.getException();
    	}
    }
}
