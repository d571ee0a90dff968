package com.lanvonia.external;

import java.util.Map;

// Called with raw, headers in byte[] (instead of String)
public interface ICustomMessageDecorator2 {
	String getDisplayName();
	/**
	 * This is the same call as ICustomMessageDecorator, except that headers come both as raw bytes
	 * and as string values.
	 */
	String decorate(String clusterName, String topic, String key, long partition, long offset, byte[] rawValue, Map<String, byte[]> headers, Map<String, String> stringValuedHeaders);
}
