/*
 * Holds a key ImportFile and a message ImportFile together, so that both can be passed around as
 * one pair.
 */
package com.lanvonia.importer;

public class KeyAndMessage {
    private ImportFile keyFile;
    private ImportFile messageFile;

    public KeyAndMessage(ImportFile keyFile, ImportFile messageFile) {
        this.keyFile     = keyFile;
        this.messageFile = messageFile;
    }

    public ImportFile getKeyFile() {
        return keyFile;
    }

    public ImportFile getMessageFile() {
        return messageFile;
    }
}
