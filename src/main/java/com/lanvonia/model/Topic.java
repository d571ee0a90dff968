/*
 * A named topic of a ServerConnection. Its partition list is read through the connection's admin
 * client and cached until a refresh is asked for, and getPartition looks ids up in that cache. The
 * key and message decoders are picked fresh on each call from the user's content type settings.
 */
package com.lanvonia.model;

import com.lanvonia.common.Environment;
import com.lanvonia.ui.ByteArrayDecoder;
import com.lanvonia.ui.MessageDecoder;
import com.lanvonia.ui.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.admin.TopicDescription;
import org.apache.kafka.common.TopicPartitionInfo;

/**
 * A topic of a connection.
 */
public class Topic {

	private ServerConnection serverConnection;
	private String name;
	private List<Partition> partitions;

	public Topic(ServerConnection serverConnection, String name) {
		this.serverConnection = serverConnection;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ServerConnection getServerConnection() {
		return serverConnection;
	}

	/**
	 * @param refresh read them from the cluster again
	 * @return the topic's partitions, by id
	 */
	public synchronized List<Partition> getPartitions(boolean refresh) throws Exception {
		// The cache fills on first use, and a refresh replaces it with a new list rather than
		// changing the old one.
		if (null == partitions || refresh) {
			TopicDescription description = serverConnection.getAdmin().describeTopics(Collections.singleton(name)).allTopicNames()
					.get(ServerConnection.TIMEOUT_SECONDS, TimeUnit.SECONDS).get(name);
			List<Partition> temp = new ArrayList<>();
			for (TopicPartitionInfo info : description.partitions()) {
				temp.add(new Partition(this, info.partition()));
			}
			// Sorting makes the list ascend by id, for example 0, 1, 2.
			temp.sort((a, b) -> Long.compare(a.getId(), b.getId()));
			partitions = temp;
		}
		return partitions;
	}

	/**
	 * @return the partition with that id, or null
	 */
	public Partition getPartition(int id) throws Exception {
		// This uses the cached list, so it only asks the cluster when nothing is cached yet.
		for (Partition partition : getPartitions(false)) {
			if (partition.getId() == id) {
				return partition;
			}
		}
		return null;
	}

	/**
	 * The content types come from the Topics settings page.
	 */
	public MessageDecoder getKeyDecoder() {
		return decoder("topics_key_content_type");
	}

	public MessageDecoder getMessageDecoder() {
		return decoder("topics_message_content_type");
	}

	private static MessageDecoder decoder(String settingKey) {
		// Only the byte array setting value picks ByteArrayDecoder; any other value, including an
		// unset one, gives StringDecoder.
		if (MessageDecoder.KEY_BYTE_ARRAY.equals(Environment.getEnv().getUserSettings().getStringSetting(settingKey))) {
			return new ByteArrayDecoder();
		}
		return new StringDecoder();
	}

	@Override
	public String toString() {
		return name;
	}
}
