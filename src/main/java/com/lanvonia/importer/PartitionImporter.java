/*
 * A thread that takes the key and message file pairs queued by imp and sends each pair as one
 * record to a single partition. The caller queues files, calls setMoreFilesComing(false) after the
 * last one, and polls done and getException. The thread ends once the queue is drained after that
 * call, on cancel, or on the first error.
 */
package com.lanvonia.importer;

import com.lanvonia.common.FileUtils;
import com.lanvonia.export.PartitionResult;
import com.lanvonia.model.Partition;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the key and message files handed to it to one partition, a message each pair, in the
 * order they are handed on.
 */
public class PartitionImporter extends Thread implements IImportReader {
	private static Logger LOG = LoggerFactory.getLogger(PartitionImporter.class);

	private ImportSettings settings;
	private Partition partition;
	private KafkaProducer<byte[], byte[]> producer;
	private PartitionResult partitionResult;

	private LinkedBlockingQueue<KeyAndMessage> queue = new LinkedBlockingQueue<>();
	private volatile boolean moreFilesComing = true;
	private volatile boolean running = false;
	private volatile boolean cancel = false;
	private volatile Exception ex = null;

	public PartitionImporter(ImportSettings settings, Partition partition, KafkaProducer<byte[], byte[]> producer) {
		super("Import partition " + partition.getId());
		this.settings = settings;
		this.partition = partition;
		this.producer = producer;
		this.partitionResult = new PartitionResult(partition.getId());
	}

	/**
	 * Queues one message; either file may be null.
	 */
	public void imp(ImportFile keyFile, ImportFile messageFile) {
		queue.add(new KeyAndMessage(keyFile, messageFile));
	}

	public void setMoreFilesComing(boolean moreFilesComing) {
		this.moreFilesComing = moreFilesComing;
	}

	@Override
	public void startRunning() {
		// The flag is set before start so that done() cannot report true in the gap before run
		// begins.
		running = true;
		start();
	}

	@Override
	public void run() {
		try {
			while (!cancel) {
				// The 50 ms timeout lets the loop check cancel and moreFilesComing even while no
				// files arrive.
				KeyAndMessage next = queue.poll(50, TimeUnit.MILLISECONDS);
				if (null == next) {
					if (!moreFilesComing && queue.isEmpty()) {
						break;
					}
					continue;
				}
				byte[] key = read(next.getKeyFile());
				// an empty key file stands for a message without a key, as the export writes it
				if (null != key && 0 == key.length) {
					key = null;
				}
				byte[] message = read(next.getMessageFile());
				// Waiting on the future keeps records in queue order and counts a message only
				// once the cluster has acknowledged it; the id is narrowed to int because the
				// record needs an int.
				producer.send(new ProducerRecord<>(partition.getTopic().getName(), (int) partition.getId(), key, message)).get();
				partitionResult.addMessage();
			}
		} catch (Exception e) {
			LOG.error("Exception importing into partition " + partition.getId(), e);
			// The first failure ends the loop, so the remaining queued pairs are not sent, and the
			// error is kept for getException.
			ex = e;
		}
		running = false;
	}

	private byte[] read(ImportFile file) throws Exception {
		// A null file yields a null key or value; file names are resolved against the import's
		// source directory.
		return null == file ? null : FileUtils.readBinaryFile(new File(settings.getSourceDirectory(), file.getName()).getPath());
	}

	@Override
	public boolean done() {
		return cancel || !running;
	}

	@Override
	public Exception getException() {
		return ex;
	}

	@Override
	public void cancel() {
		cancel = true;
	}

	public Partition getPartition() {
		return partition;
	}

	public PartitionResult getPartitionResult() {
		return partitionResult;
	}
}
