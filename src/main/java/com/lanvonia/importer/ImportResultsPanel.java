/*
 * Shows a read-only summary of a finished import (start date, elapsed time and total message
 * count) above a per-partition result table. The constructor builds the layout once, and
 * setResults fills it; setResults can be called again to overwrite the fields.
 */
package com.lanvonia.importer;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.export.PartitionResultsPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class renders the report given after an import has taken place
 */
public class ImportResultsPanel extends JPanel {
    protected JDialog parentDialog;
    protected ImportSettings settings;

    protected JTextField startField;
    protected JTextField timeTakenField;
    protected JTextField messagesField;
    protected PartitionResultsPanel partitionsPanel;

    public ImportResultsPanel(JDialog parentDialog, ImportSettings settings) {
        super();
        this.parentDialog = parentDialog;
        this.settings = settings;

        JPanel summaryPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        summaryPanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("commonui_summary")));

        // Each label takes one cell and its field takes the REMAINDER of the row, so the three
        // pairs stack as three label/field rows. The weightx of 0.1 is replaced by 1.0 before
        // anything is added.
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 0.1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0;
        summaryPanel.add(new JLabel(I18NHelper.getUIString("importdialog_start_date")), constraints);
        startField = new JTextField();
        startField.setEditable(false);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        summaryPanel.add(startField, constraints);
        constraints.gridwidth = 1;
        summaryPanel.add(new JLabel(I18NHelper.getUIString("importdialog_time_taken")), constraints);
        timeTakenField = new JTextField();
        timeTakenField.setEditable(false);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        summaryPanel.add(timeTakenField, constraints);
        constraints.gridwidth = 1;
        summaryPanel.add(new JLabel(I18NHelper.getUIString("commonui_total_messages")), constraints);
        messagesField = new JTextField();
        messagesField.setEditable(false);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        summaryPanel.add(messagesField, constraints);

        partitionsPanel = new PartitionResultsPanel();

        // The same constraints object is reused for the outer layout. A weighty of 0.01 keeps the
        // summary near its preferred height, while the partition table at 1.0 takes the extra
        // vertical space.
        this.setLayout(new GridBagLayout());
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 0.01;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        this.add(summaryPanel, constraints);
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        this.add(partitionsPanel, constraints);
    }


    /**
     * Time taken is shown as the raw long from ImportResults, with no unit formatting. The total
     * comes from getTotalMessages summing the partition results, so they must be filled before
     * this call. A null start date would make toString throw.
     */
    public void setResults(ImportResults importResults) {
        startField.setText(importResults.getStart().toString());
        timeTakenField.setText(importResults.getTimeTaken() + "");
        messagesField.setText(importResults.getTotalMessages() + "");
        partitionsPanel.setPartitionResults(importResults.getPartitionResults());
    }
}
