/*
 * Provides a pseudo-decoder that stands for messages without a key. It reports itself as
 * non-string, with an UNDEF entry method and KEY_NO_KEY as its key.
 */
package com.lanvonia.ui;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.enums.MessageEntryMethod;
import com.lanvonia.model.Partition;

import java.util.Map;

/**
 * Decoder used for filtering items which have no key.
 */
public class NoKeyDecoder extends MessageDecoder {

    @Override
    public boolean isString() {
        return false;
    }

    @Override
    public String key() {
        return KEY_NO_KEY;
    }

    @Override
    public MessageEntryMethod getMessageEntryMethod() {
        return MessageEntryMethod.UNDEF;
    }

    @Override
    public String decode(Partition partition, long offset, byte[] message, Map<String, byte[]> headers) {
        // Ignores all its inputs and always yields empty text.
        return "";
    }

    /**
     * Decoder name.
     */
    @Override
    public String toString() {
        // Displayed as the localized no-key text.
        return I18NHelper.getUIString("commonui_no_key");
    }
}
