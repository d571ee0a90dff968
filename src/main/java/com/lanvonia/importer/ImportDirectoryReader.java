/*
 * Background thread that lists the source directory once, keeps files whose names fit the key
 * and/or message pattern, extracts partition and sequence numbers from those names, and sorts both
 * lists. A caller starts it with startRunning, polls done, checks getException, then calls
 * feedFiles, which hands each file or index-matched key/message pair to the PartitionImporter for
 * the file's partition, or to a random one when that partition has none. Errors from both phases
 * are stored in one field instead of being thrown.
 */
package com.lanvonia.importer;

import com.lanvonia.common.I18NHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ImportDirectoryReader reads files from a directory and matches up the
 * content files to the key files.  It doesn't actually read contents but
 * passes the queue off to another to do the actual work.
 */
public class ImportDirectoryReader extends Thread implements IImportReader {
	private static Logger LOG = LoggerFactory.getLogger(ImportDirectoryReader.class);

	/**
	 * Volatile because run executes on this thread while done and cancel are called from another.
	 */
	private volatile boolean running;
	private volatile boolean cancel;
	private String directory;
	private ImportSettings importSettings;
	private Exception ex = null;

	/**
	 * Filled by run and read by feedFiles; after sorting, position i in each list forms one
	 * key/message pair.
	 */
	private List<ImportFile> messageFiles = new ArrayList<ImportFile>();
	private List<ImportFile> keyFiles = new ArrayList<ImportFile>();

	private Random randomizer = new Random();

	/**
	 * @param importSettings settings holding the source directory and the file patterns
	 */
	public ImportDirectoryReader(ImportSettings importSettings) {
		this.directory = importSettings.getSourceDirectory();
		this.importSettings = importSettings;
		cancel = false;
		running = false;
	}

	private boolean importKey() {
		return importSettings.importKey();
	}

	private boolean importMessage() {
		return importSettings.importMessage();
	}

	/**
	 * Obtain a list of key and message files in directory
	 */
	private void listFiles() throws Exception {
		// scan directory for files that match the pattern
		File folder = new File(directory);

		String keyPattern = importSettings.getKeyFilePattern();
		String messagePattern = importSettings.getMessageFilePattern();

		File[] files = folder.listFiles();
		// A path that cannot be listed (null) or an empty directory fails with a localized error.
		if (null == files || files.length < 1) throw I18NHelper.createException("importdialog_no_files_in_source");

		for (File file : files) {
			if (file.isFile()) {
				String name = file.getName();
				ImportFile importFile;

				if (importKey()) {
					// One file can match both patterns and then lands in both lists.
					importFile = matchesPattern(name, keyPattern);
					if (null != importFile) {
						keyFiles.add(importFile);
					}
				}

				if (importMessage()) {
					importFile = matchesPattern(name, messagePattern);
					if (null != importFile) {
						messageFiles.add(importFile);
					}
				}
			}
		}
	}

	/**
	 * Check if a string matches a filename pattern with #pid# and #sid# replacements.
	 * #pid# = partition
	 * #sid# = sequence
	 *
	 * Both are optional
	 */
	private ImportFile matchesPattern(String fileName, String pattern) {
		try {
			return matchesPatternInt(fileName, pattern);
		} catch (Throwable e) {
			LOG.warn("Error checking filename " + fileName + " against pattern=" + pattern, e);
			return null;
		}
	}

	/**
	 * Walks pattern and name together: literal characters must be equal, while #PID# or #SID#, in
	 * any case, consumes a run of at least one digit; example: pattern "msg_#PID#_#SID#.dat" with
	 * name "msg_03_0012.dat" gives partition 3 and sequence 12, and a token absent from the
	 * pattern leaves its value at -1.
	 */
	private ImportFile matchesPatternInt(String fileName, String pattern) {
		int nameInd = 0;
		int patternInd = 0;
		String partition = "";
		String sequence = "";
        while (patternInd < pattern.length()) {
        	if (nameInd >= fileName.length()) return null;	// name too short
        	char p = pattern.charAt(patternInd);
        	char n = fileName.charAt(nameInd);

        	String remainder = null;
        	if (p == '#') {
        		remainder=pattern.substring(patternInd).toUpperCase();
        	}

        	if (null != remainder && (remainder.startsWith("#SID#") || remainder.startsWith("#PID#"))) {
        		boolean partitionToken = remainder.startsWith("#PID#");
        		// consume all digits that match
        		if (!Character.isDigit(n)) return null;	// no match
        		patternInd+=("#SID#".length());

        		// Digits are taken only while another character follows, so charAt never passes
        		// the end; the last character is handled below. Example: pattern "part#PID#" with
        		// name "part7": this loop does not run, the checks below add "7", and nameInd
        		// reaches 5, the name length.
        		while (Character.isDigit(n) && nameInd + 1 < fileName.length()) {
        			if (partitionToken) {
        				partition+=n;
        			} else {
        				sequence+=n;
        			}

        			nameInd++;
        			n=fileName.charAt(nameInd);
        		}

        		if (nameInd + 1 == fileName.length() && partitionToken && Character.isDigit(n)) {
        			partition+=n;
        		}

        		if (nameInd + 1 == fileName.length() && false == partitionToken && Character.isDigit(n)) {
        			sequence+=n;
        		}

        		// the trailing digit has been consumed
        		if (nameInd + 1 == fileName.length() && Character.isDigit(n)) {
        			nameInd++;
        		}
        	} else {
        		if (p != n) return null;	// no match
        		else {
        			patternInd++;
        			nameInd++;
        		}
        	}
        }

        // The pattern is used up but characters remain in the name, so there is no match.
        if (nameInd != fileName.length()) return null;	// length mismatch

        long partitionLong = -1;
        if (partition.length() > 0) {
        	// A digit run too long for a long throws here, and matchesPattern logs it and treats
        	// it as no match.
        	partitionLong = Long.parseLong(removeLeadingZeros(partition));
        }

        long sequenceLong = -1;
        if (sequence.length() > 0) {
        	sequenceLong = Long.parseLong(removeLeadingZeros(sequence));
        }

        return new ImportFile(fileName, partitionLong, sequenceLong);
	}

	// strips leading zeros, keeping at least one character
	private static String removeLeadingZeros(String s) {
		// Example: "007" becomes "7", and "000" becomes "0".
		if (s.length() <= 1) return s;

		while (s.length() > 1 && s.charAt(0) == '0') {
			s = s.substring(1);
		}

		return s;
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public Exception getException() {
		return ex;
	}

	@Override
	public void startRunning() {
		this.running = true;
		start();
	}

	@Override
	public boolean done() {
		// running is set before start() in startRunning, so done cannot report true in the gap
		// before the thread begins.
		return this.cancel || !running;
	}

	@Override
	public void run() {
		try {
			listFiles();

			// The return also skips the reset of running below; done still reports true through
			// cancel.
			if (cancel) return;

			if (keyFiles.size() == 0 && messageFiles.size() == 0) {
				throw I18NHelper.createException("importdialog_no_files_found");
			}

			// Pairing by index needs equal counts when both kinds are imported.
			if (importKey() && importMessage() && keyFiles.size() != messageFiles.size()) {
				throw new Exception("Did not find the same number of key and message files, key files " + keyFiles.size() + ", message files " + messageFiles.size());
			}

			// Both lists use ImportFile's natural ordering, which is what lines up the i-th key
			// file with the i-th message file in feedFiles.
			Collections.sort(keyFiles);
			Collections.sort(messageFiles);

			LOG.info("Files listed, message count=" + messageFiles.size());
		} catch (Exception e) {
			LOG.error("Exception reading files", e);
			e.printStackTrace();
			this.ex = e;
		}

		running = false;
	}

	/**
	 * Meant for use after run finishes without error. Importers are keyed by partition id, and a
	 * repeated id keeps the last one. Files are fed one at a time on the caller's thread, and the
	 * first exception stops the feed and is stored for getException.
	 */
	public void feedFiles(List<PartitionImporter> importers) {
		Map<Long, PartitionImporter> importerMap = new HashMap<Long, PartitionImporter>();
		List<Long> partitions = new ArrayList<Long>();

		for (PartitionImporter importer : importers) {
			importerMap.put(importer.getPartition().getId(), importer);
		}

		partitions.addAll(importerMap.keySet());

		try {
			// When both kinds are present, the message file's partition chooses the importer for
			// the pair.
			if (keyFiles.size() > 0 && messageFiles.size() > 0) {
				for (int i = 0; i < messageFiles.size(); i++) {
					ImportFile keyFile = keyFiles.get(i);
					ImportFile messageFile = messageFiles.get(i);
					PartitionImporter imp = findImporter(messageFile, importerMap, partitions);
					if (null != imp) {
						imp.imp(keyFile, messageFile);
					}
				}
			} else if (messageFiles.size() > 0) {
				Iterator<ImportFile> files = messageFiles.iterator();
				while (files.hasNext()) {
					ImportFile messageFile = files.next();
					PartitionImporter imp = findImporter(messageFile, importerMap, partitions);
					if (null != imp) {
						imp.imp(null, messageFile);
					}
				}
			} else if (keyFiles.size() > 0) {
				Iterator<ImportFile> files = keyFiles.iterator();
				while (files.hasNext()) {
					ImportFile keyFile = files.next();

					PartitionImporter imp = findImporter(keyFile, importerMap, partitions);
					if (null != imp) {
						imp.imp(keyFile, null);
					}
				}
			}
		} catch (Exception e) {
			LOG.error("Exception feeding files", e);
			e.printStackTrace();
			this.ex = e;
		}
	}

	// find the partition importer matching the file's partition ID; if there is none,
	// a random partition is chosen instead.
	private PartitionImporter findImporter(ImportFile file, Map<Long, PartitionImporter> importerMap, List<Long> partitions) {
		if (importerMap.containsKey(file.getPartition())) return importerMap.get(file.getPartition());
		// A file whose partition has no importer, such as -1 when its pattern lacks #PID#, goes to
		// a random importer; an empty importer list makes nextInt throw, and feedFiles records
		// that.
		int random = randomizer.nextInt(partitions.size());
		return importerMap.get(partitions.get(random));
	}

	@Override
	public void cancel() {
		// Only sets the flag: run checks it once, after listing, and feedFiles does not check it.
		this.cancel = true;
	}
}
