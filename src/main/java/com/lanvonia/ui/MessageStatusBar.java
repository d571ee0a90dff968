/*
 * Builds a status strip for message query windows. Labels on the left show status text, message
 * count, byte total and execution time, and an integer field on the right edits the maximum row
 * setting. reloadMaxRows binds the field to one of two user settings, per partition or overall,
 * according to topicMode. That key is then used both when saving user edits and in getMaxRows. A
 * changing flag stops programmatic reloads of the field from being saved back as user edits, and
 * setText refreshes every label at once.
 */
package com.lanvonia.ui;

import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.common.StringUtils;
import com.lanvonia.common.UserSettings;
import com.lanvonia.ui.common.IntegerValidator;
import com.lanvonia.ui.common.ValidatingField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;


/**
 * Queries window status bar.
 */
public class MessageStatusBar extends JPanel {

    /**
     * Marks an unknown execution time; setExec shows it as 0 ms.
     */
    public static final long TIME_UNDEF = -1;

    private String settingsKey;
    private JLabel statusLabel;
    private JLabel rowCountLabel;
    private JLabel execTimeLabel;
    private JLabel bytesLabel;
    private JLabel maxRowsLabelPre;
    private ValidatingField maxRowsField;
    private String rowStr = I18NHelper.getUIString("commonui_messages");
    /**
     * True only while reloadMaxRows writes the field, so the field listener skips saving during
     * that write.
     */
    private boolean changing = false;
    private UserSettings settings = Environment.getEnv().getUserSettings();

    /**
     * Initialize a status bar for queries stream windows.
     */
    public MessageStatusBar(boolean topicMode) {
        // Build labels
        statusLabel = new JLabel("");
        rowCountLabel = new JLabel("");
        execTimeLabel = new JLabel("");
        bytesLabel = new JLabel("");

        // Accepts whole numbers from 1 to 1000000, so maxRowsChanged only saves values in that
        // range.
        maxRowsField = new ValidatingField(new IntegerValidator(1, 1000000, false));
        maxRowsField.setHorizontalAlignment(SwingConstants.RIGHT);
        maxRowsLabelPre = new JLabel(I18NHelper.getUIString("commonui_max_rows"));

        JPanel leftButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 0));
        leftButtonPanel.add(this.statusLabel);
        leftButtonPanel.add(this.rowCountLabel);
        leftButtonPanel.add(this.bytesLabel);
        leftButtonPanel.add(this.execTimeLabel);

        JPanel rightButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 7, 0));
        rightButtonPanel.add(this.maxRowsLabelPre);
        rightButtonPanel.add(this.maxRowsField);

        // Fixed width of 70 pixels; the height follows the label's preferred height plus 2 pixels.
        this.maxRowsField.setPreferredSize(new Dimension(70, (int) this.maxRowsLabelPre.getPreferredSize().getHeight() + 2));

        this.setLayout(new BorderLayout());
        this.add(leftButtonPanel, BorderLayout.WEST);
        this.add(rightButtonPanel, BorderLayout.EAST);

        // Runs before the listener is attached because it sets settingsKey, which both
        // maxRowsChanged and getMaxRows look up.
        reloadMaxRows(topicMode);

        this.maxRowsField.setListener((ActionEvent e) -> {
            if (!changing) {
                this.maxRowsChanged();
            }
        });
    }

    /**
     * Saves the field's value under the current settings key only when the validator accepts it;
     * parse or settings errors are printed and not rethrown.
     */
    private void maxRowsChanged() {
        try {
            if (this.maxRowsField.isValid()) {
                Integer val = Integer.parseInt(StringUtils.trim(this.maxRowsField.getText()));

                settings.getSetting(this.settingsKey).setNewValue(val);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With topicMode true the label and key switch to the per-partition setting, otherwise to the
     * overall one, and the field is loaded with the stored value.
     */
    public void reloadMaxRows(boolean topicMode) {
        if (topicMode) {
            this.maxRowsLabelPre.setText(I18NHelper.getUIString("commonui_max_rows_per_partition"));
            this.settingsKey = "browserwindow_maxrows_per_partition";
        }
        else {
            this.maxRowsLabelPre.setText(I18NHelper.getUIString("commonui_max_rows"));
            this.settingsKey = "browserwindow_maxrows";
        }

        // Guards the listener so that showing the stored value does not write it back as a change.
        this.changing = true;
        this.maxRowsField.setText(settings.getIntSetting(this.settingsKey) + "");
        this.changing = false;
    }

    public void setExec(long execTime) {
        if (execTime == MessageStatusBar.TIME_UNDEF) {
            this.execTimeLabel.setText("[0 ms]");
        }
        else {
            this.execTimeLabel.setText("[" + I18NHelper.formatLong(execTime) + " ms]");
        }
    }

    /**
     * Zero bytes clears the label instead of showing an empty count; other totals use
     * I18NHelper.formatLong with a localized unit.
     */
    public void setBytes(long totalBytes) {
        if (totalBytes == 0) {
            this.bytesLabel.setText("");
        }
        else {
            this.bytesLabel.setText("[" + I18NHelper.formatLong(totalBytes) + " " + I18NHelper.getUIString("commonui_bytes") + "]");
        }
    }

    /**
     * Set status text.
     */
    public void setText(Color col, String text, int rowCount, long execTime, long totalBytes, boolean done) {
        this.statusLabel.setForeground(col);
        this.statusLabel.setText(text);
        this.rowCountLabel.setText("[" + this.rowStr + " = " + rowCount + "]");
        setExec(execTime);
        setBytes(totalBytes);

        // The row limit can be edited only when done is true and is disabled otherwise.
        this.maxRowsField.setEnabledNoChangeMsg(done);
    }

    /**
     * Reads the stored setting rather than the field, so an entry the validator rejected is not
     * used.
     */
    public int getMaxRows() {
        return this.settings.getIntSetting(this.settingsKey);
    }
}
