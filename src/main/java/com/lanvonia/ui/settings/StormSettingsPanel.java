package com.lanvonia.ui.settings;

import com.lanvonia.common.I18NHelper;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The Storm page of the settings. No Storm setting exists yet, so it only says so.
 */
class StormSettingsPanel extends SettingsPanel
{
        public StormSettingsPanel()
        {
                setLayout(new BorderLayout());
                add(new JLabel(I18NHelper.getUIString("settingspanel_storm_none"), JLabel.CENTER), BorderLayout.CENTER);
        }

        @Override
        public void check() throws Exception
        {
        }

        @Override
        public void save() throws Exception
        {
        }
}
