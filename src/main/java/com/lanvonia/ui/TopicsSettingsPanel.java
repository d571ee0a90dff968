/*
 * A settings page with two combo boxes, each offering string or byte-array decoding for keys and
 * messages. The constructor fills both with fresh decoders and preselects what load reads from the
 * stored settings. save writes the chosen decoder's key back as the new value, and check accepts
 * any choice.
 */
package com.lanvonia.ui;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.ui.common.SoloComboBox;
import com.lanvonia.ui.settings.SettingsPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Topics page of the settings: the default content type of keys and of messages.
 */
public class TopicsSettingsPanel extends SettingsPanel {

	protected SoloComboBox<MessageDecoder> keyCombo = new SoloComboBox<>();
	protected SoloComboBox<MessageDecoder> messageCombo = new SoloComboBox<>();

	public TopicsSettingsPanel() {
		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1;
		// The small vertical weight keeps the titled panel near its natural height. The blank
		// label added last with weighty 1 takes the spare height, so the content stays at the top.
		c.weighty = 0.01;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 2, 2, 2);

		JPanel contentPanel = new JPanel(new GridBagLayout());
		contentPanel.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("settingspanel_topics_content_type")));
		c.gridwidth = 1;
		contentPanel.add(new JLabel(I18NHelper.getUIString("settingspanel_topics_key_type")), c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		contentPanel.add(keyCombo, c);
		c.gridwidth = 1;
		contentPanel.add(new JLabel(I18NHelper.getUIString("settingspanel_topics_message_type")), c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		contentPanel.add(messageCombo, c);

		// Each combo gets its own decoder instances; the raw array type is used because an array
		// of a generic type cannot be created.
		for (SoloComboBox<MessageDecoder> combo : new SoloComboBox[] { keyCombo, messageCombo }) {
			combo.addItem(new StringDecoder());
			combo.addItem(new ByteArrayDecoder());
		}
		keyCombo.setSelectedItem(load("topics_key_content_type"));
		messageCombo.setSelectedItem(load("topics_message_content_type"));

		setLayout(new GridBagLayout());
		add(contentPanel, c);
		c.weighty = 1;
		add(new JLabel("  "), c);
	}

	private MessageDecoder load(String key) {
		// Only the exact byte-array key selects byte decoding; a missing setting, or any other
		// stored value, falls back to string.
		return MessageDecoder.KEY_BYTE_ARRAY.equals(settings.getStringSetting(key)) ? new ByteArrayDecoder() : new StringDecoder();
	}

	@Override
	public void check() throws Exception {
	}

	@Override
	public void save() throws Exception {
		settings.getSetting("topics_key_content_type").setNewValue(((MessageDecoder) keyCombo.getSelectedItem()).key());
		settings.getSetting("topics_message_content_type").setNewValue(((MessageDecoder) messageCombo.getSelectedItem()).key());
	}
}
