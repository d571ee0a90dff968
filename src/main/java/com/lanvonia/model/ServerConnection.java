/*
 * Holds a cluster connection's saved settings, lazily makes one shared producer and one shared
 * admin client for it, and makes a fresh consumer on each request; all clients use byte array keys
 * and values. getTopics goes through the admin client. close shuts the shared clients and drops
 * them, so the next getProducer or getAdmin builds new ones. The producer and admin getters and
 * close are synchronized, so threads share a single instance of each client.
 */
package com.lanvonia.model;

import com.lanvonia.common.Environment;
import com.lanvonia.enums.ClusterVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.apache.kafka.common.serialization.ByteArraySerializer;

/**
 * A saved connection to a Kafka cluster and its ZooKeeper, with the clients made for it.
 */
public class ServerConnection {

	/**
	 * How long a call to the cluster may take, in seconds.
	 */
	public static final int TIMEOUT_SECONDS = 30;

	private Long id;
	private String name;
	private ClusterVersion version;
	private String bootstrapServers;
	private String zookeeperHost;
	private int zookeeperPort;

	private KafkaProducer<byte[], byte[]> producer;
	private Admin admin;

	public ServerConnection(Long id, String name, ClusterVersion version, String bootstrapServers, String zookeeperHost, int zookeeperPort) {
		this.id = id;
		this.name = name;
		this.version = version;
		this.bootstrapServers = bootstrapServers;
		this.zookeeperHost = zookeeperHost;
		this.zookeeperPort = zookeeperPort;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Package-private, so only model classes assign the id, as ServerConnectionSettings does when
	 * it adds or loads a connection.
	 */
	void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public ClusterVersion getVersion() {
		return version;
	}

	public String getBootstrapServers() {
		return bootstrapServers;
	}

	public String getZookeeperHost() {
		return zookeeperHost;
	}

	public int getZookeeperPort() {
		return zookeeperPort;
	}

	/**
	 * @return host:port of the connection's ZooKeeper
	 */
	public String getZookeeperConnect() {
		// For example, host zk1 and port 2181 give zk1:2181.
		return zookeeperHost + ":" + zookeeperPort;
	}

	private Properties clientProperties() {
		Properties props = new Properties();
		props.put(CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
		// TIMEOUT_SECONDS becomes 30000 ms, the default limit for blocking admin and consumer
		// calls.
		props.put(CommonClientConfigs.DEFAULT_API_TIMEOUT_MS_CONFIG, TIMEOUT_SECONDS * 1000);
		return props;
	}

	/**
	 * @return the one producer of this connection, made on first use
	 */
	public synchronized KafkaProducer<byte[], byte[]> getProducer() {
		if (null == producer) {
			Properties props = clientProperties();
			// The shared API timeout is a consumer and admin setting; the producer gets
			// max.block.ms instead, which bounds how long send may block waiting for metadata or
			// buffer space.
			props.remove(CommonClientConfigs.DEFAULT_API_TIMEOUT_MS_CONFIG);
			props.put(ProducerConfig.MAX_BLOCK_MS_CONFIG, TIMEOUT_SECONDS * 1000);
			props.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, ByteArraySerializer.class.getName());
			props.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, ByteArraySerializer.class.getName());
			producer = new KafkaProducer<>(props);
		}
		return producer;
	}

	public synchronized Admin getAdmin() {
		if (null == admin) {
			admin = Admin.create(clientProperties());
		}
		return admin;
	}

	/**
	 * @return a new consumer without a group, whose fetch size is the max.messages.bytes setting
	 *         and whose poll size the offset.partition.messages setting; the caller closes it
	 */
	public KafkaConsumer<byte[], byte[]> createConsumer() {
		Properties props = clientProperties();
		Integer maxBytes = Environment.getEnv().getUserSettings().getIntSetting("max.messages.bytes");
		// A missing user setting leaves the Kafka default in place.
		if (null != maxBytes) {
			props.put(ConsumerConfig.MAX_PARTITION_FETCH_BYTES_CONFIG, maxBytes);
		}
		Integer maxRecords = Environment.getEnv().getUserSettings().getIntSetting("offset.partition.messages");
		if (null != maxRecords) {
			props.put(ConsumerConfig.MAX_POLL_RECORDS_CONFIG, maxRecords);
		}
		// With no group id and auto commit off, the consumer commits no offsets, and callers
		// assign partitions and seek themselves.
		props.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false);
		props.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, ByteArrayDeserializer.class.getName());
		props.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, ByteArrayDeserializer.class.getName());
		return new KafkaConsumer<>(props);
	}

	/**
	 * @return the cluster's topics, by name
	 */
	public List<Topic> getTopics() throws Exception {
		List<Topic> ret = new ArrayList<>();
		// The TreeSet sorts the names, and the get fails with a timeout after TIMEOUT_SECONDS.
		for (String topicName : new TreeSet<>(getAdmin().listTopics().names().get(TIMEOUT_SECONDS, TimeUnit.SECONDS))) {
			ret.add(new Topic(this, topicName));
		}
		return ret;
	}

	public synchronized void close() {
		// Each client is nulled after closing, so a later getter builds a new one instead of
		// returning a closed client.
		if (null != producer) {
			producer.close();
			producer = null;
		}
		if (null != admin) {
			admin.close();
			admin = null;
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
