package com.lanvonia.common;

/**
 * What long running work is handed to hear of the dialog that shows it.
 */
public interface ProgressListener {
}
