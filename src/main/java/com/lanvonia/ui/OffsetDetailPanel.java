/*
 * Shows a read-only, monospace text summary of one data row in a scrollable area. Each line pairs
 * a localized label with a value: the partition id if requested, then the offset, the key length
 * if the row has a key, and the message length.
 */
package com.lanvonia.ui;

import com.lanvonia.common.DataRow;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.ui.common.UIUtils;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This panel displays a view with the offset, key and value details of a message.
 */
public class OffsetDetailPanel extends JPanel {

    public OffsetDetailPanel(boolean showPartition, DataRow dataRow) {
        JTextArea detailPanel = new JTextArea();
        StringBuilder b = new StringBuilder();

        // The partition line appears only when the caller sets showPartition.
        if (showPartition) {
            b.append(I18NHelper.getUIString("commonui_partition")).append(": ").append(dataRow.getPartition().getId()).append("\n");
        }

        b.append(I18NHelper.getUIString("commonui_offset")).append(": ").append(I18NHelper.formatLong(dataRow.getOffset())).append("\n");

        // Keyless rows skip this line, so getKey is only called when hasKey is true.
        if (dataRow.hasKey()) {
            b.append(I18NHelper.getUIString("commonui_key_length")).append(": ").append(I18NHelper.formatLong(dataRow.getKey().getLength())).append("\n");
        }

        b.append(I18NHelper.getUIString("commonui_message_length")).append(": ").append(I18NHelper.formatLong(dataRow.getMessage().getLength())).append("\n");

        detailPanel.setText(b.toString());

        // Not editable, so the user can select and copy the details but not change them.
        detailPanel.setEditable(false);

        UIUtils.setMonospaceFont(detailPanel);

        this.setLayout(new BorderLayout());
        this.add(new JScrollPane(detailPanel), BorderLayout.CENTER);
    }
}
