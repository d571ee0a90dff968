package com.lanvonia.ui.settings;

import com.lanvonia.common.Environment;
import com.lanvonia.common.UserSettings;

import javax.swing.JPanel;

/**
 * Abstract panel for allowing editing of user settings.
 */
public abstract class SettingsPanel extends JPanel
{
        /**
         * Keys name both the cards and the tree items, so they must be unique; the renderer
         * compares them to choose icons.
         */
        public static final String PANELKEY_GENERAL = "1";
        public static final String PANELKEY_STORM = "2";
        public static final String PANELKEY_TOPIC = "3";
        
        /**
         * Each panel picks up the shared user settings when it is constructed.
         */
        protected UserSettings settings = Environment.getEnv().getUserSettings();

        /**
         * Check the changes are ok.
         * 
         * @exception Error with the changes.
         */
        public abstract void check() throws Exception;

        /**
         * Save the changes.
         * 
         * @exception Error saving the changes.
         */
        public abstract void save() throws Exception;
}
