package com.lanvonia.ui.settings;

import com.lanvonia.ui.IconHelper;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Rendere for node in the Settings tree table.
 */
public class SettingsTreeRenderer extends DefaultTreeCellRenderer
{
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                        boolean leaf, int iRow, boolean hasFocus)
        {
                // Get the default component
                Component result = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, iRow, hasFocus);

                // Need to know if this is from a leaf or not.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                Object obj = node.getUserObject();

                // Nodes with no user object, such as the hidden root, keep the default rendering.
                if(null == obj)
                        return result;

                // this is a settings item, so let's set the icon
                if(node instanceof SettingsTreeItem)
                {
                        SettingsTreeItem item = (SettingsTreeItem) node;
                        
                        // Keys that match none of these keep the default icon set by super.
                        if(item.getPanelKey().equals(SettingsPanel.PANELKEY_GENERAL))
                                setIcon(IconHelper.getSettings());
                        else if(item.getPanelKey().equals(SettingsPanel.PANELKEY_STORM))
                                setIcon(IconHelper.getConsumerStorm());
                        else if(item.getPanelKey().equals(SettingsPanel.PANELKEY_TOPIC))
                                setIcon(IconHelper.getTopic());
                }

                // result is this renderer, so the setIcon calls above apply to it.
                return result;
        }
}
