/*
 * Combo box offering the four multi-message line types in a fixed order: keys, messages, messages
 * then keys, and keys then messages.
 */
package com.lanvonia.ui;

import com.lanvonia.enums.MultiMessageLineType;
import com.lanvonia.ui.common.SoloComboBox;

class LineTypeCombo extends SoloComboBox<MultiMessageLineType> {

	LineTypeCombo() {

		addItem(MultiMessageLineType.KEYS);
		addItem(MultiMessageLineType.MESSAGES);
		addItem(MultiMessageLineType.MESSAGES_KEYS);
		addItem(MultiMessageLineType.KEYS_MESSAGES);
		
	}

	public MultiMessageLineType getSelectedType() {
		// Returns null when nothing is selected; otherwise the item is always one of the four enum
		// values added above.
		return (MultiMessageLineType) getSelectedItem();
	}

}
