package com.lanvonia.ui;

import com.lanvonia.common.HexString;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.common.StringUtils;
import com.lanvonia.ui.common.UIUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Free-text entry of many messages, one per line, parsed into key and value byte arrays by save().
 */
public class MultiMessagePanel extends JPanel {

    protected JTextArea textArea;
    protected List<byte[]> keys;
    protected List<byte[]> messages;

    /**
     * Construct the multiple entry message panel.
     */
    public MultiMessagePanel() {
        GridBagConstraints constraints = new GridBagConstraints();

        this.textArea = new JTextArea();
        UIUtils.setMonospaceFont(this.textArea);

        this.setLayout(new GridBagLayout());
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 0.1;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1;
        this.add(new JScrollPane(this.textArea), constraints);
    }

    /**
     * Save the entered data into two lists, keys, and messages.
     *
     * @param keyFirst  The key is before the message, otherwise the key is after the message.
     * @param hasKey    Whether a key should be provided.
     * @param hasMessage Whether a value should be provided.
     * @param separator The key value separator string.
     * @param hex       Plain text or hex decoding.
     */
    public void save(boolean keyFirst, boolean hasKey, boolean hasMessage, String separator, boolean hex) throws Exception {
        boolean hasBoth = hasKey && hasMessage;
        String s = this.textArea.getText();
        // Splits on LF or CRLF. Whitespace-only text is rejected before the lists are replaced, so
        // the previous results survive that error.
        String[] lines = s.split("\\r?\\n");

        if (StringUtils.allWhitespace(s)) {
            throw I18NHelper.createException("add_multiple_messages_dialog_no_text");
        }

        // Lists are rebuilt on each call. An exception on a later line leaves them holding only
        // the lines parsed before it.
        this.keys = new ArrayList<>();
        this.messages = new ArrayList<>();

        for (String line : lines) {
            if (StringUtils.allWhitespace(line)) {
                continue;   // Skip blank lines.
            }

            String key = null;
            String message = null;

            if (hasBoth) {
                // Only the first separator splits the line, e.g. with "=", "a=b=c" gives "a" and
                // "b=c". ind < 1 rejects a missing separator and an empty first part ("=v"), but
                // an empty second part ("k=") is accepted.
                int ind = line.indexOf(separator);

                if (ind < 1) {
                    throw I18NHelper.createException("umessages", "add_multiple_messages_dialog_no_separator_line", line);
                }

                if (keyFirst) {
                    key = line.substring(0, ind);
                    message = line.substring(ind + separator.length());
                }
                else {
                    message = line.substring(0, ind);
                    key = line.substring(ind + separator.length());
                }
            }
            else if (hasKey) {
                // With a single part the whole line is used and the separator is ignored.
                key = line;
            }
            else {
                // This branch is also taken when neither hasKey nor hasMessage is set, so the line
                // becomes a message.
                message = line;
            }

            // When both parts are present the two lists grow together, so keys.get(i) pairs with
            // messages.get(i). In hex mode the part is decoded untrimmed.
            if (null != key) {
                this.keys.add(hex ? HexString.hexToBuffer(key) : key.getBytes(StandardCharsets.UTF_8));
            }
            if (null != message) {
                this.messages.add(hex ? HexString.hexToBuffer(message) : message.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    public List<byte[]> getKeys() {
        return this.keys;
    }

    public List<byte[]> getMessages() {
        return this.messages;
    }
}
