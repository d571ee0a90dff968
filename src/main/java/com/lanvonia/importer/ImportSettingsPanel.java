/*
 * Lets the user pick a source directory, choose whether keys, messages or both are imported with
 * their file name patterns, and tick the partitions to import. load copies the stored user
 * settings and the ImportSettings partition wrappers into the controls. save validates the inputs
 * and throws an Exception with a localized message at the first failure; it writes back to the
 * user settings only when every check passes. Ticking a check box toggles whether its pattern
 * field is editable, through setButtons.
 */
package com.lanvonia.importer;

import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.common.StringUtils;
import com.lanvonia.common.UserSettings;
import com.lanvonia.export.PartitionWrapper;
import com.lanvonia.ui.IconHelper;
import com.lanvonia.ui.common.QuickHelpButton;
import com.lanvonia.ui.common.UIUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This panel renders the display allowing the user to modify the input parameters
 * to an import.
 */
public class ImportSettingsPanel extends JPanel {
    protected JDialog parentDialog;

    protected UserSettings userSettings;

    /**
     * load reads this object's wrappers at call time, so a topic set on it afterwards is not shown
     * until load runs again.
     */
    protected ImportSettings settings;

    protected JTextField directoryField;
    protected JCheckBox importKeyCheck;
    protected JTextField keyPatternField;
    protected JCheckBox  importMessageCheck;
    protected JTextField messagePatternField;

    protected ImportPartitionsPanel partitionsPanel;


    public ImportSettingsPanel(JDialog parentDialog,ImportSettings settings)
    {
        this.parentDialog = parentDialog;
        this.settings = settings;

        userSettings = Environment.getEnv().getUserSettings();

        GridBagConstraints constraints = new GridBagConstraints();

        JPanel sourcePanel = new JPanel(new GridBagLayout());

        ImageIcon openIcon = IconHelper.getFileOpen();
        JButton openButton = UIUtils.setQueryPanelButton(new JButton(openIcon));

        sourcePanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("commonui_source_directory")));

        directoryField = new JTextField("");
        constraints.insets = new Insets(2,2,2,2);
        constraints.weightx = 0.1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0;

        sourcePanel.add(directoryField,constraints);
        constraints.weightx = 0.1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        // The open button is sized to the icon width plus 10 pixels and to the text field's
        // preferred height, so the two sit on one row with matching height.
        openButton.setPreferredSize(new Dimension(openIcon.getIconWidth()+10,(int)directoryField.getPreferredSize().getHeight()));
        openButton.setToolTipText(I18NHelper.getUIString("exportdialog_openbutton_tooltip"));
        // Clicking runs open, which may replace the directory text with a chosen folder.
        openButton.addActionListener(Event ->  open());
        sourcePanel.add(openButton,constraints);

        JPanel messagesPanel = new JPanel(new GridBagLayout());
        messagesPanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("commonui_messages")));

        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = 1;
        importKeyCheck = new JCheckBox(I18NHelper.getUIString("importdialog_import_key"));
        // Any state change of the box reruns setButtons, including the programmatic setSelected
        // calls in init and load, so the pattern fields' editability always follows the boxes.
        importKeyCheck.addChangeListener(Event -> setButtons() );
        messagesPanel.add(importKeyCheck,constraints);
        messagesPanel.add(new JLabel(I18NHelper.getUIString("importdialog_key_pattern")),constraints);
        keyPatternField = new JTextField();
        messagesPanel.add(keyPatternField,constraints);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 0.01;
        // Each row ends with a help button in the REMAINDER cell at low weight, so the other cells
        // share most of the width.
        messagesPanel.add(new QuickHelpButton(this,"quickhelp_import_pattern"),constraints);

        importMessageCheck = new JCheckBox(I18NHelper.getUIString("importdialog_import_message"));
        importMessageCheck.addChangeListener(Event -> setButtons() );
        constraints.gridwidth = 1;
        messagesPanel.add(importMessageCheck,constraints);
        constraints.weightx = 1.0;
        messagesPanel.add(new JLabel(I18NHelper.getUIString("importdialog_message_pattern")),constraints);
        messagePatternField = new JTextField();
        messagesPanel.add(messagePatternField,constraints);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 0.01;
        messagesPanel.add(new QuickHelpButton(this,"quickhelp_import_pattern"),constraints);

        partitionsPanel = new ImportPartitionsPanel();

        this.setLayout(new GridBagLayout());
        constraints.fill        = GridBagConstraints.HORIZONTAL;
        constraints.weighty     = 0.01;
        constraints.gridwidth   = GridBagConstraints.REMAINDER;
        this.add(sourcePanel,constraints);

        this.add(messagesPanel,constraints);
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        this.add(partitionsPanel,constraints);

        // init ticks the message box, which fires setButtons: the message pattern field becomes
        // editable, and the key field becomes read-only because the key box starts unticked.
        init();
    }

    /**
     * Only editability changes; text in a read-only field is kept and is still written out by
     * save.
     */
    private void setButtons() {
        keyPatternField.setEditable(importKeyCheck.isSelected());
        messagePatternField.setEditable(importMessageCheck.isSelected());
    }

    // initial state
    private void init() {
        importMessageCheck.setSelected(true);
    }

    /**
     * Load the parameters from the local settings file
     */
    public void load()
    {
        String directory = userSettings.getStringSetting("dataimport_source_dir");

        // Fills the partition table from the wrappers that ImportSettings built for its current
        // topic, replacing any rows shown before.
        partitionsPanel.setWrappers(settings.getWrappers());

        // A stored directory of only whitespace shows as empty. Otherwise it is shown as an
        // absolute path, so a relative value such as "data" appears as the working directory plus
        // "data".
        directoryField.setText(StringUtils.allWhitespace(directory)? "" : new File(directory).getAbsolutePath());
        keyPatternField.setText(userSettings.getStringSetting("dataimport_key_file_pattern"));
        messagePatternField.setText(userSettings.getStringSetting("dataimport_message_file_pattern"));

        importKeyCheck.setSelected(userSettings.getBooleanSetting("dataimport_import_key"));
        importMessageCheck.setSelected(userSettings.getBooleanSetting("dataimport_import_message"));
    }

    /**
     * Save the parameters to the local settings file
     */
    public void save() throws Exception
    {
        // Checks run in a fixed order and the first failure throws, so the user sees one message
        // at a time. Nothing reaches userSettings unless every check passes.
        if (!importKeyCheck.isSelected() && !importMessageCheck.isSelected()) {
            throw new Exception(I18NHelper.getUIString("importdialog_no_key_or_message"));
        }

        if (importKeyCheck.isSelected()) {
            if (StringUtils.allWhitespace(keyPatternField.getText()))
                throw new Exception(I18NHelper.getUIString("importdialog_no_key_pattern"));

            // A pattern is accepted only if it contains the literal token #sid#; for example,
            // "key_#sid#.bin" passes and "key.bin" fails.
            if (!validPattern(keyPatternField.getText())) {
                throw new Exception(I18NHelper.getUIString("importdialog_invalid_key_pattern"));
            }
        }

        if (importMessageCheck.isSelected()) {
            if (StringUtils.allWhitespace(messagePatternField.getText()))
                throw new Exception(I18NHelper.getUIString("importdialog_no_message_pattern"));
            if (!validPattern(messagePatternField.getText())) {
                throw new Exception(I18NHelper.getUIString("importdialog_invalid_message_pattern"));
            }
        }

        if(StringUtils.allWhitespace(directoryField.getText()))
            throw new Exception(I18NHelper.getUIString("importdialog_nofileselected"));

        // The raw field text is used here. A relative path is resolved against the working
        // directory for the existence and directory checks.
        Path p = Paths.get(directoryField.getText());

        if(!Files.exists(p))
            throw new Exception(I18NHelper.getUIString("importdialog_folder_doesnot_exists"));

        if(!Files.isDirectory(p))
            throw new Exception(I18NHelper.getUIString("importdialog_folder_not_folder"));

        // At least one row must be ticked. The list is not kept here; callers read it again
        // through getSelectedPartitions.
        List<PartitionWrapper> temp = getSelectedPartitions();
        if(temp.size()<1)
            throw new Exception(I18NHelper.getUIString("importdialog_nopartitionselected"));

        // The raw field texts are stored, including a pattern from an unticked, read-only field.
        userSettings.getSetting("dataimport_import_key").setNewValue(importKeyCheck.isSelected());
        userSettings.getSetting("dataimport_import_message").setNewValue(importMessageCheck.isSelected());
        userSettings.getSetting("dataimport_source_dir").setNewValue(directoryField.getText());
        userSettings.getSetting("dataimport_key_file_pattern").setNewValue(keyPatternField.getText());
        userSettings.getSetting("dataimport_message_file_pattern").setNewValue(messagePatternField.getText());
    }

    // retrieve the partitions that were selected
    public List<PartitionWrapper> getSelectedPartitions()
    {
        return partitionsPanel.getSelectedPartitions();
    }

    /**
     * A plain, case-sensitive substring test, so "#SID#" fails.
     */
    protected boolean validPattern(String s) {
        if (s.contains("#sid#")) {
            return true;
        }

        return false;
    }

    // choose a directory using the standard file dialog
    protected void open()
    {
        String file = directoryField.getText();

        // A blank directory field opens the chooser at its default location; otherwise the chooser
        // starts at the typed path.
        JFileChooser chooser = (file == null || file.trim().length() < 1) ? new JFileChooser() : new JFileChooser(file);

        chooser.setApproveButtonText(I18NHelper.getUIString("commonui_open"));
        chooser.setDialogTitle(I18NHelper.getUIString("commonui_openfile"));
        // able to select directories only
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // Only approval updates the field; cancelling or closing the dialog leaves the previous
        // text.
        switch (chooser.showDialog(this, I18NHelper.getUIString("commonui_openfile")))
        {
            case JFileChooser.APPROVE_OPTION:
                File outputFile = chooser.getSelectedFile();

                if (null != outputFile) {
                    // Stored as an absolute path, the same form that load displays.
                    directoryField.setText(outputFile.getAbsolutePath());
                }

                break;
        }
    }
}
