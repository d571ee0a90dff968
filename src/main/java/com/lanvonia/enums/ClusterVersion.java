package com.lanvonia.enums;

/**
 * Kafka cluster versions a connection can be set to.
 */
public enum ClusterVersion {
	VERSION_0_11("0.11"), VERSION_1_0_0("1.0.0"), VERSION_1_1_0("1.1.0"), VERSION_2_0_0("2.0.0"), VERSION_2_1_0("2.1.0"),
	VERSION_2_2_0("2.2.0"), VERSION_2_3_0("2.3.0"), VERSION_2_4_0("2.4.0");

	private String text;

	ClusterVersion(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
