/*
 * Turns one message's raw value, key, position and headers into display text.
 */
package com.lanvonia.external;

import java.util.Map;

public interface ICustomMessageDecorator {
	String getDisplayName();
	String decorate(String clusterName, String topic, String key, long partition, long offset, byte[] rawValue, Map<String, String> headers);
}
