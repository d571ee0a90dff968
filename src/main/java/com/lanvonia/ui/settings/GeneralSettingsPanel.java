/*
 * Builds the general settings page as one column of titled sections: ZooKeeper timeout, message
 * size, offset size and exit confirmation, plus a font section except on Mac. load fills the
 * controls from the shared user settings. SettingsDialog calls check on every panel before calling
 * save on any. save then writes the values back as new setting values. The three numeric inputs
 * are ValidatingFields, so an enabled field turns to the warning colour as soon as its validator
 * rejects the text.
 */
package com.lanvonia.ui.settings;

import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.ui.common.IntegerValidator;
import com.lanvonia.ui.common.SoloComboBox;
import com.lanvonia.ui.common.ValidatingField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel allowing the user to edit the general settings.
 */
class GeneralSettingsPanel extends SettingsPanel
{
        private static Logger LOG = LoggerFactory.getLogger(GeneralSettingsPanel.class);

        protected ValidatingField timeoutField;
        protected ValidatingField messageSizeField;
        protected ValidatingField offsetsizeField;
        protected JCheckBox confirmExitCheck;
        protected JCheckBox fontCheck;
        protected SoloComboBox<Integer> fontCombo;

        /**
         * Constructor.
         */
        public GeneralSettingsPanel()
        {
                super();
                try
                {
                        // Building, loading and wiring all happen in init; if it throws, the error
                        // is only logged, and the constructor returns a panel built up to the
                        // failing step.
                        init();
                }
                catch(Exception ex)
                {
                        LOG.error("Error initializing general settings panel", ex);
                }
        }

        /**
         * Initialise the panel.
         */
        private void init()
        {
                // One constraints object is shared by every section and changed between adds;
                // GridBagLayout copies it on each add, so a change only affects components added
                // after it.
                GridBagConstraints c = new GridBagConstraints();
                c.weightx = 1;
                // The tiny vertical weight keeps each section near its natural height; the final
                // filler, with weight 1, takes the space left over.
                c.weighty = 0.01;
                c.anchor = GridBagConstraints.NORTH;
                c.fill = GridBagConstraints.BOTH;
                c.gridwidth = 1;
                c.insets = new Insets(2, 2, 2, 2);

                // Zookeeper Panel
                JPanel zookeeperPanel = new JPanel(new GridBagLayout());
                zookeeperPanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("settingspanel_general_zookeeper")));
                // The validator's valid-string becomes the field's tooltip, and isValid and
                // getNativeValue on the field both defer to this IntegerValidator.
                timeoutField = new ValidatingField(new IntegerValidator(100, 1000000, false));
                c.gridwidth = 1;
                zookeeperPanel.add(new JLabel(I18NHelper.getUIString("settingspanel_general_zookeeper_timerout")), c);
                // REMAINDER ends the row, so the label and field share one line and the next add
                // starts a new row.
                c.gridwidth = GridBagConstraints.REMAINDER;
                zookeeperPanel.add(timeoutField, c);

                // Message Panel
                JPanel messagePanel = new JPanel(new GridBagLayout());
                messagePanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("settingspanel_general_message")));
                messageSizeField = new ValidatingField(new IntegerValidator(1000, Integer.MAX_VALUE, false));
                c.gridwidth = 1;
                messagePanel.add(new JLabel(I18NHelper.getUIString("settingspanel_general_message_size")), c);
                c.gridwidth = GridBagConstraints.REMAINDER;
                messagePanel.add(messageSizeField, c);

                // Offset Panel
                JPanel offsetPanel = new JPanel(new GridBagLayout());
                offsetPanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("settingspanel_general_offset")));
                offsetsizeField = new ValidatingField(new IntegerValidator(500, Integer.MAX_VALUE, false));
                c.gridwidth = 1;
                offsetPanel.add(new JLabel(I18NHelper.getUIString("settingspanel_general_offset_size")), c);
                c.gridwidth = GridBagConstraints.REMAINDER;
                offsetPanel.add(offsetsizeField, c);
                // gridwidth is still REMAINDER here, so the explanation gets its own row below the
                // label and field.
                offsetPanel.add(new JLabel(I18NHelper.getUIString("settingspanel_general_offset_size_explanation")), c);

                // Confirmations Panel
                JPanel confirmPanel = new JPanel(new GridBagLayout());
                confirmPanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("settingspanel_general_confirmations")));
                confirmExitCheck = new JCheckBox(I18NHelper.getUIString("settingspanel_general_ask_before_closing"));
                c.gridwidth = GridBagConstraints.REMAINDER;
                confirmPanel.add(confirmExitCheck, c);

                // Font Panel
                JPanel fontPanel = new JPanel(new GridBagLayout());
                fontPanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("settingspanel_general_font_panel")));

                // First Line
                fontCheck = new JCheckBox(I18NHelper.getUIString("settingspanel_font_use_default"));
                c.gridwidth = 1;
                fontPanel.add(fontCheck, c);
                // The blank label only adds a gap between the checkbox and the size label.
                fontPanel.add(new JLabel("  "), c);
                // NONE keeps the size label and combo at their preferred size instead of
                // stretching them across the row, and the lower weight gives them a smaller share
                // of spare width.
                c.fill = GridBagConstraints.NONE;
                c.weightx = .2;
                fontPanel.add(new JLabel(I18NHelper.getUIString("settingspanel_font_size")), c);
                fontCombo = new SoloComboBox<Integer>();
                // Seven sizes from 10 to 16 inclusive are offered, all as Integer items.
                for(int i = 10; i <= 16; i++)
                        fontCombo.addItem(i);
                c.gridwidth = GridBagConstraints.REMAINDER;
                fontPanel.add(fontCombo, c);

                // Second Line
                c.weightx = 1;
                // Restores stretching and full width because the explanation row and the later
                // adds to this panel reuse the same constraints.
                c.fill = GridBagConstraints.BOTH;
                fontPanel.add(new JLabel(I18NHelper.getUIString("settingspanel_general_font_explanation")), c);

                // Create core panel
                this.setLayout(new GridBagLayout());

                c.gridwidth = GridBagConstraints.REMAINDER;
                this.add(zookeeperPanel, c);
                this.add(messagePanel, c);
                this.add(offsetPanel, c);
                this.add(confirmPanel, c);
                // Only the font section's panel is skipped on Mac; its controls still exist, so
                // load, setButtons and save handle them there too.
                if(!Environment.getEnv().isMAC())
                        this.add(fontPanel, c);
                // Added last with all the vertical weight, this filler pushes every section to the
                // top of the panel.
                c.weighty = 1;
                this.add(new JLabel("  "), c);

                // Load values
                load();
                // load ticks the checkbox before the change listener below is attached, so the
                // combo's enabled state has to be synced here by hand.
                setButtons();

                // Add Listeners
                fontCheck.addChangeListener(Event -> setButtons());
        }

        /**
         * Set the state of the buttons for easier validation.
         */
        private void setButtons()
        {
                // When the default font is ticked, the size combo is disabled, but it keeps its
                // selection and save still writes it.
                fontCombo.setEnabled(!fontCheck.isSelected());
        }

        /**
         * Load the values from the settings
         */
        private void load()
        {
                // ValidatingField.setText also records the text as the field's original value, so
                // isChanged later compares against what was loaded here.
                timeoutField.setText("" + settings.getSetting("zookeeper_timeout").getNewValue());
                messageSizeField.setText("" + settings.getSetting("max.messages.bytes").getNewValue());
                offsetsizeField.setText("" + settings.getSetting("offset.partition.messages").getNewValue());
                confirmExitCheck.setSelected(settings.getBooleanSetting("confirm_exit"));
                fontCheck.setSelected(settings.getBooleanSetting("font_use_default"));
                // An Integer is passed so that it can equal one of the Integer items added in
                // init.
                fontCombo.setSelectedItem(settings.getIntSetting("font_size"));
        }

        /**
         * Check that the values can be saved.
         */
        @Override
        public void check() throws Exception
        {
                // Throws on the first rejected field only, with a localised message that reaches
                // SettingsDialog.save and stops the whole save before any panel is written.
                if(!timeoutField.isValid())
                        throw new Exception(I18NHelper.getUIString("settingspanel_zookeeper_timeout_invalid"));
                if(!messageSizeField.isValid())
                        throw new Exception(I18NHelper.getUIString("settingspanel_max_message_size_invalid"));
                if(!offsetsizeField.isValid())
                        throw new Exception(I18NHelper.getUIString("settingspanel_offsets_size_invalid"));
        }

        /**
         * Save the values to the settings.
         */
        @Override
        public void save() throws Exception
        {
                // getNativeValue runs the validity test again and throws on rejected text. What
                // gets stored is the validator's parsed value, not the raw text.
                settings.getSetting("zookeeper_timeout").setNewValue(timeoutField.getNativeValue());
                settings.getSetting("max.messages.bytes").setNewValue(messageSizeField.getNativeValue());
                settings.getSetting("offset.partition.messages").setNewValue(offsetsizeField.getNativeValue());
                settings.getSetting("confirm_exit").setNewValue(confirmExitCheck.isSelected());
                settings.getSetting("font_use_default").setNewValue(fontCheck.isSelected());
                // getSelectedItem returns Object, so the setting receives the selected Integer
                // item, or null if nothing is selected.
                settings.getSetting("font_size").setNewValue(fontCombo.getSelectedItem());
        }
}
