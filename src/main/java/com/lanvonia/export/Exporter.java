package com.lanvonia.export;

import com.lanvonia.importer.ImportResults;
import com.lanvonia.model.Topic;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one export: every message of each selected partition, from its first to its last offset,
 * is written to the folder as a key file and a message file named by the patterns, #pid# being the
 * partition id and #sid# the offset. A message without a key (or a value) writes an empty file, so
 * the import still finds a key file for every message file and pairs them; the import reads an
 * empty key file back as no key.
 */
public class Exporter {
	private static Logger LOG = LoggerFactory.getLogger(Exporter.class);

	private ExportSettings settings;
	private List<PartitionWrapper> partitions;

	/**
	 * volatile because cancel() is called from another thread while export() polls this flag.
	 */
	private volatile boolean cancel = false;

	private ImportResults results;

	public Exporter(ExportSettings settings, List<PartitionWrapper> partitions) {
		this.settings = settings;
		this.partitions = partitions;
	}

	public void export() throws Exception {
		Topic topic = settings.getTopic();
		results = new ImportResults(new Date());
		try (KafkaConsumer<byte[], byte[]> consumer = topic.getServerConnection().createConsumer()) {
			for (PartitionWrapper wrapper : partitions) {
				PartitionResult result = new PartitionResult(wrapper.getId());
				results.getPartitionResults().add(result);
				TopicPartition partition = new TopicPartition(topic.getName(), wrapper.getId().intValue());
				Set<TopicPartition> assigned = Collections.singleton(partition);
				consumer.assign(assigned);
				consumer.seekToBeginning(assigned);
				// messages added while this runs are left out
				long end = consumer.endOffsets(assigned).get(partition);
				while (!cancel && consumer.position(partition) < end) {
					for (ConsumerRecord<byte[], byte[]> record : consumer.poll(Duration.ofMillis(500))) {
						if (record.offset() < end) {
							write(settings.importKey(), settings.getKeyFilePattern(), record, record.key());
							write(settings.importMessage(), settings.getMessageFilePattern(), record, record.value());
							result.addMessage();
						}
					}
				}
				LOG.info("Exported " + result.getMessages() + " messages of partition " + partition);
			}
		}
		results.setTimeTaken(System.currentTimeMillis() - results.getStart().getTime());
	}

	private void write(boolean wanted, String pattern, ConsumerRecord<byte[], byte[]> record, byte[] data) throws Exception {
		if (wanted) {
			String name = pattern.replaceAll("(?i)#pid#", record.partition() + "").replaceAll("(?i)#sid#", record.offset() + "");
			Files.write(Paths.get(settings.getSourceDirectory(), name), null == data ? new byte[0] : data);
		}
	}

	/**
	 * @return the start, time taken and messages per partition of the export
	 */
	public ImportResults getResults() {
		return results;
	}

	public void cancel() {
		cancel = true;
	}
}
