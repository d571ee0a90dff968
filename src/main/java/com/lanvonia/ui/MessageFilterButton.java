/*
 * Shows a toolbar button that, when clicked, opens a popup of check-box items. In the popup the
 * user picks which message fields (offset, key, message) a filter applies to, and whether the
 * filter text is a regular expression. The choices live in four boolean fields on the button. Each
 * popup is rebuilt from their current values, and item listeners write changes back. The owning
 * AsyncDataPanel decides whether the key item is listed and is told when the regex choice changes;
 * the other flags are read through the filterBy getters.
 */
package com.lanvonia.ui;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.ui.common.UIUtils;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * This is a query panel button to filter query results.
 */
public class MessageFilterButton extends JButton {
    /**
     * Loaded once and shared by every instance; its size also sets the button's preferred size.
     */
    private static ImageIcon icon = IconHelper.getBrowserHistory();
    /**
     * Offset, key and message start included in filtering, while regex matching starts off.
     */
    private boolean filterOffset = true;
    private boolean filterKey = true;
    private boolean filterMessage = true;
    private boolean filterRegex = false;
    private AsyncDataPanel asyncDataPanel;

    public MessageFilterButton(AsyncDataPanel asyncDataPanel) {
        super(icon);
        this.asyncDataPanel = asyncDataPanel;
        Icon temp = this.getIcon();

        UIUtils.setQueryPanelButton(this);
        this.setBorderPainted(false);
        setPreferredSize(new Dimension(temp.getIconWidth(), temp.getIconHeight()));

        this.addActionListener(e -> showPopup());
        this.setToolTipText(I18NHelper.getUIString("messagefilterbutton_tooltip"));
    }

    private void showPopup() {
        JPopupMenu popMenu = new JPopupMenu();

        JCheckBoxMenuItem offsetItem = new JCheckBoxMenuItem(I18NHelper.getUIString("commonui_offset"), this.filterOffset);
        JCheckBoxMenuItem keyItem = new JCheckBoxMenuItem(I18NHelper.getUIString("commonui_key"), this.filterKey);
        JCheckBoxMenuItem messageItem = new JCheckBoxMenuItem(I18NHelper.getUIString("commonui_message"), this.filterMessage);
        JCheckBoxMenuItem regexItem = new JCheckBoxMenuItem(I18NHelper.getUIString("commonui_regex"), this.filterRegex);

        offsetItem.setUI(new StayOpenCheckBoxMenuItemUI());
        keyItem.setUI(new StayOpenCheckBoxMenuItemUI());
        messageItem.setUI(new StayOpenCheckBoxMenuItemUI());

        popMenu.add(new JLabel(I18NHelper.getUIString("commonui_filter_by")));
        popMenu.add(offsetItem);
        // Without a key column the key item is left out, but filterKey keeps its last value and
        // filterByKey still reports it.
        if (this.asyncDataPanel.keyShown()) {
            popMenu.add(keyItem);
        }
        popMenu.add(messageItem);
        popMenu.addSeparator();
        popMenu.add(regexItem);

        popMenu.show(this, 0, 0);

        // Each listener copies its item's new selection into the matching flag, so the next popup
        // starts from that choice.
        offsetItem.addItemListener(e -> {
            this.filterOffset = offsetItem.isSelected();
        });

        keyItem.addItemListener(e -> {
            this.filterKey = keyItem.isSelected();
        });

        messageItem.addItemListener(e -> {
            this.filterMessage = messageItem.isSelected();
        });

        // Only the regex change is pushed to the panel at once; the other flags are read later
        // through the getters.
        regexItem.addItemListener(e -> {
            this.filterRegex = regexItem.isSelected();
            this.asyncDataPanel.regexChanged(this.filterRegex);
        });
    }

    public boolean filterByOffset() {
        return this.filterOffset;
    }

    public boolean filterByKey() {
        return this.filterKey;
    }

    public boolean filterByMessage() {
        return this.filterMessage;
    }
}
