/*
 * A partition's numeric id within its topic, with key and message decoders taken from that topic's
 * settings.
 */
package com.lanvonia.model;

import com.lanvonia.ui.MessageDecoder;

/**
 * A partition of a topic.
 */
public class Partition {

	private Topic topic;
	private int id;

	public Partition(Topic topic, int id) {
		this.topic = topic;
		this.id = id;
	}

	/**
	 * The int id is widened to long.
	 */
	public long getId() {
		return id;
	}

	public Topic getTopic() {
		return topic;
	}

	public MessageDecoder getKeyDecoder() {
		return topic.getKeyDecoder();
	}

	public MessageDecoder getMessageDecoder() {
		return topic.getMessageDecoder();
	}

	@Override
	public String toString() {
		return id + "";
	}
}
