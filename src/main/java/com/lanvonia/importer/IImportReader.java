/*
 * Lifecycle of a background import reader: start, poll, cancel, read failure.
 */
package com.lanvonia.importer;

public interface IImportReader {
	Exception getException();
	void cancel();
	void startRunning();
	boolean done();
}
