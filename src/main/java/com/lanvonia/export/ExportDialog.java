package com.lanvonia.export;

import com.lanvonia.common.AsyncWorkDialog;
import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.importer.ImportResults;
import com.lanvonia.importer.ImportResultsPanel;
import com.lanvonia.importer.ImportSourcePanel;
import com.lanvonia.ui.MessageDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The export wizard, the mirror of the import's: pick a topic; then the folder, the file patterns,
 * whether keys and messages are written and the partitions; Next writes the files and shows the
 * results. It uses the import's topic, partitions and results pages.
 */
public class ExportDialog extends JDialog {
	/**
	 * next and back step by one, so these values must stay consecutive and in wizard order; they
	 * also index TITLE_KEYS and name the cards.
	 */
	static final int PANEL_SOURCE = 0;
	static final int PANEL_SETTINGS = 1;
	static final int PANEL_RESULTS = 2;
	private static final String[] TITLE_KEYS = { "importdialog_title_destination", "importdialog_title_settings", "importdialog_title_results" };

	private static final String DIALOG_KEY = "exportdata";
	private static final String TITLE = I18NHelper.getUIString("exportdialog_title");
	private static Logger LOG = LoggerFactory.getLogger(ExportDialog.class);

	protected ExportSettings settings = new ExportSettings();
	protected ImportSourcePanel sourcePanel;
	protected ExportSettingsPanel settingsPanel;
	protected ImportResultsPanel resultsPanel;
	protected CardLayout card = new CardLayout(0, 0);
	protected JPanel upperPanel = new JPanel(card);
	protected int currPanel = PANEL_SOURCE;
	protected JButton backButton = new JButton(I18NHelper.getUIString("importdialog_backbutton"));
	protected JButton nextButton = new JButton(I18NHelper.getUIString("importdialog_nextbutton"));
	private volatile Exception m_ex;

	public ExportDialog(Frame parent) {
		super(parent, TITLE, true);

		sourcePanel = new ImportSourcePanel(parent, settings);
		sourcePanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("exportdialog_source_topic")));
		settingsPanel = new ExportSettingsPanel(this, settings);
		resultsPanel = new ImportResultsPanel(this, settings);
		upperPanel.add(sourcePanel, PANEL_SOURCE + "");
		upperPanel.add(settingsPanel, PANEL_SETTINGS + "");
		upperPanel.add(resultsPanel, PANEL_RESULTS + "");

		JButton cancelButton = new JButton(I18NHelper.getUIString("importdialog_cancelbutton"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		buttonPanel.add(backButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(cancelButton);
		backButton.addActionListener(event -> setPanel(currPanel - 1));
		nextButton.addActionListener(event -> next());
		cancelButton.addActionListener(event -> closeMe());
		getRootPane().registerKeyboardAction(event -> closeMe(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				closeMe();
			}
		});

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(upperPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setPanel(PANEL_SOURCE);
		pack();
		Environment.getEnv().getUserSettings().loadDialog(this, DIALOG_KEY, 0.75, parent);
	}

	/**
	 * ESC, the window close box and Close all end here, so the dialog's bounds are kept.
	 */
	protected void closeMe() {
		Environment.getEnv().getUserSettings().saveDialog(DIALOG_KEY, this);
		dispose();
	}

	protected void next() {
		setPanel(currPanel + 1);
	}

	/**
	 * Leaving the topic page keeps the topic and loads the settings page; entering the results page
	 * keeps the settings and runs a fresh export. A failure is shown and the wizard stays where it
	 * is.
	 */
	private void setPanel(int panel) {
		try {
			if (panel == PANEL_SETTINGS && currPanel == PANEL_SOURCE) {
				sourcePanel.save();
				settingsPanel.load();
			} else if (panel == PANEL_RESULTS) {
				settingsPanel.save();
				resultsPanel.setResults(exportData());
			}
			backButton.setEnabled(panel != PANEL_SOURCE);
			nextButton.setEnabled(panel != PANEL_RESULTS);
			card.show(upperPanel, panel + "");
			setTitle(TITLE + " - " + I18NHelper.getUIString(TITLE_KEYS[panel]));
			currPanel = panel;
		} catch (Exception ex) {
			LOG.error("Exception", ex);
			MessageDialog.showExceptionDialog(this, ex, "exportdialog_error_next");
		}
	}

	/**
	 * Runs the export under a progress dialog whose Cancel stops it.
	 */
	private ImportResults exportData() throws Exception {
		Exporter exporter = new Exporter(settings, settingsPanel.getSelectedPartitions());
		AsyncWorkDialog dialog = new AsyncWorkDialog(this, I18NHelper.getUIString("exportdialog_exporting"), I18NHelper.getUIString("exportdialog_exporting"));
		m_ex = null;
		dialog.show(() -> {
			try {
				exporter.export();
			} catch (Exception ex) {
				LOG.error("Exception during export", ex);
				m_ex = ex;
			}
		});

		if (null != m_ex) {
			throw m_ex;
		}
		if (!dialog.completed()) {
			exporter.cancel();
			throw I18NHelper.createException("commonui_operation_cancelled");
		}
		return exporter.getResults();
	}
}
