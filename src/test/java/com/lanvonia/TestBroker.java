package com.lanvonia;

import com.lanvonia.common.Environment;
import com.lanvonia.enums.ClusterVersion;
import com.lanvonia.model.ServerConnection;
import com.lanvonia.model.ServerConnectionSettings;
import com.lanvonia.model.Topic;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.network.ListenerName;
import org.apache.kafka.common.utils.Time;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;

import kafka.server.KafkaConfig;
import kafka.server.KafkaServer;

/**
 * A ZooKeeper and a Kafka broker on free ports of 127.0.0.1, inside this JVM, for the tests and
 * for trying the program by hand (main prints their addresses).
 */
public class TestBroker {

	private static TestBroker instance;

	private ServerCnxnFactory zookeeperFactory;
	private KafkaServer kafka;
	private int zookeeperPort;
	private int kafkaPort;
	private ServerConnection connection;

	/**
	 * @return the broker shared by the tests of this JVM, started on first use
	 */
	public static synchronized TestBroker get() throws Exception {
		if (null == instance) {
			instance = new TestBroker();
		}
		return instance;
	}

	private TestBroker() throws Exception {
		File dir = Files.createTempDirectory("testbroker").toFile();
		ZooKeeperServer zookeeper = new ZooKeeperServer(new File(dir, "zookeeper"), new File(dir, "zookeeper"), 2000);
		zookeeperFactory = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 0), 60);
		zookeeperFactory.startup(zookeeper);
		zookeeperPort = zookeeperFactory.getLocalPort();

		Properties props = new Properties();
		props.put("zookeeper.connect", "127.0.0.1:" + zookeeperPort);
		props.put("broker.id", "0");
		props.put("listeners", "PLAINTEXT://127.0.0.1:0");
		props.put("log.dirs", new File(dir, "kafka").getAbsolutePath());
		props.put("offsets.topic.replication.factor", "1");
		props.put("group.initial.rebalance.delay.ms", "0");
		kafka = new KafkaServer(new KafkaConfig(props), Time.SYSTEM, scala.Option.apply(null), false);
		kafka.startup();
		kafkaPort = kafka.boundPort(ListenerName.normalised("PLAINTEXT"));
	}

	public String getBootstrapServers() {
		return "127.0.0.1:" + kafkaPort;
	}

	public int getZookeeperPort() {
		return zookeeperPort;
	}

	/**
	 * Creates a topic and saves a connection to this broker in the program's settings.
	 * 
	 * @return the topic, as the program sees it
	 */
	public Topic createTopic(String name, int partitions) throws Exception {
		ServerConnectionSettings settings = Environment.getEnv().getServerConnectionSettings();
		if (null == connection) {
			connection = new ServerConnection(null, "test", ClusterVersion.VERSION_2_4_0, getBootstrapServers(), "127.0.0.1", zookeeperPort);
			settings.addConnection(connection);
			Environment.getEnv().saveServerConnectionSettings();
		}
		connection.getAdmin().createTopics(Collections.singleton(new NewTopic(name, partitions, (short) 1))).all().get();
		Topic topic = new Topic(connection, name);
		while (topic.getPartitions(true).size() < partitions) {
			Thread.sleep(100);
		}
		return topic;
	}

	/**
	 * Sends one message to a partition and waits until it is written.
	 */
	public void send(Topic topic, int partition, String key, String message) throws Exception {
		topic.getServerConnection().getProducer().send(new ProducerRecord<>(topic.getName(), partition, null == key ? null : key.getBytes(StandardCharsets.UTF_8),
				message.getBytes(StandardCharsets.UTF_8))).get();
	}

	public static void main(String[] args) throws Exception {
		TestBroker broker = get();
		System.out.println("Kafka bootstrap servers: " + broker.getBootstrapServers());
		System.out.println("ZooKeeper: 127.0.0.1:" + broker.getZookeeperPort());
		System.out.println("Press Ctrl+C to stop.");
		Thread.currentThread().join();
	}
}
