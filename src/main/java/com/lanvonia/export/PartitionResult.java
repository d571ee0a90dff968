package com.lanvonia.export;

/**
 * How many messages an import or an export moved in one partition.
 */
public class PartitionResult {

	private long partition;
	private long messages;

	public PartitionResult(long partition) {
		this.partition = partition;
	}

	public long getPartition() {
		return partition;
	}

	public long getMessages() {
		return messages;
	}

	public void addMessage() {
		messages++;
	}
}
