package com.lanvonia.ui.settings;

import com.lanvonia.common.I18NHelper;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node on the settings tree allowing the user to select the settings they want to view.
 */

public class SettingsTreeItem extends DefaultMutableTreeNode
{
        private String nameKey;

        /**
         * Constructor
         * 
         * @param panelKey The item
         */
        public SettingsTreeItem(String panelKey, String nameKey)
        {
                // The panel key is the user object; SettingsDialog.valueChanged reads it back to
                // pick the card.
                super(panelKey);
                this.nameKey = nameKey;
        }

        /**
         * Display the user string for the item.
         */
        public String toString()
        {
                // The tree labels nodes through toString, so the text is translated each time it
                // is rendered.
                return I18NHelper.getUIString(getNameKey());
        }

        /**
         * Get the key corresponding to the panel to display.
         * 
         * @return The value corresponding to the panel. @See SettingsPanel
         */
        public String getPanelKey()
        {
                // Requires a non-null user object, which the constructor sets from panelKey.
                return this.getUserObject().toString();
        }

        /**
         * Get the key corresponding to the name of the user item for display.
         * 
         * @return The key to translate the user string.
         */
        public String getNameKey()
        {
                return nameKey;
        }
}
