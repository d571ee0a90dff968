package com.lanvonia.importer;

import com.lanvonia.common.ProgressListener;
import com.lanvonia.export.PartitionWrapper;
import com.lanvonia.model.Partition;
import com.lanvonia.model.Topic;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.kafka.clients.producer.KafkaProducer;

/**
 * Runs one import. A directory reader first reads all files; then one PartitionImporter per
 * selected partition writes them, all sharing a single producer.
 */
public class Importer {
    private ImportSettings settings;
    private ProgressListener progressListener;
    private List<PartitionWrapper> partitions;

    /**
     * volatile because cancel() is called from another thread while imp() polls this flag.
     */
    private volatile boolean cancel = false;

    private ImportResults importResults;

    public Importer(ImportSettings settings, ProgressListener progressListener, List<PartitionWrapper> partitions) {
        this.settings = settings;
        this.progressListener = progressListener;
        this.partitions = partitions;
    }

    public void imp() throws Exception {
        Topic topic = settings.getTopic();
        List<PartitionImporter> importers = new ArrayList<>();
        ImportDirectoryReader importReader = new ImportDirectoryReader(settings);
        importResults = new ImportResults(new Date());

        // start the risky business of wading through directories and reading files from the OS
        importReader.startRunning();

        // wait for all of the files have been read
        while (false == cancel && false == importReader.done() && null == importReader.getException()) {
            Thread.sleep(50);
        }

        // if we are cancelled then exit now
        if (cancel) {
            importReader.cancel();
            return;
        }

        // rethrow any exception from the reader
        if (null != importReader.getException())
            throw importReader.getException();

        // now let loose with the writers
        KafkaProducer<byte[],byte[]> producer = topic.getServerConnection().getProducer();
        for (PartitionWrapper wrapper : partitions) {
            // Wrapper ids are Long, but the topic looks partitions up by int.
            Partition partition = topic.getPartition(wrapper.getId().intValue());

            importers.add(new PartitionImporter(settings,partition,producer));
        }

        for (PartitionImporter importer : importers) {
            importer.startRunning();
        }

        // put files into the partition importers that were read by the reader
        importReader.feedFiles(importers);

        // no more files coming
        for (PartitionImporter importer : importers) {
            // Called only after feedFiles returns, marking the end of input for every importer
            // before done() is polled.
            importer.setMoreFilesComing(false);
        }

        // wait for all of the partitions to be written to
        boolean allCompleted = false;
        boolean exceptions = false;
        // Each pass checks both completion and failure, then sleeps 50 ms.
        while (false == cancel && false == allCompleted && false == exceptions) {
            allCompleted = allCompleted(importers);
            exceptions = exceptions(importers);
            Thread.sleep(50);
        }

        // Includes the file-reading phase, because it is measured from the start date set at the
        // top of imp.
        importResults.setTimeTaken(System.currentTimeMillis() - importResults.getStart().getTime());

        // if either of these are true then stop the partition importers. I don't want
        // it done too eagerly for when all the done methods of all the importers have
        // returned true
        if (cancel || exceptions) {
            for (PartitionImporter importer : importers) {
                importer.cancel();
            }
        }


        // check for exceptions
        for (PartitionImporter importer : importers) {
            if (importer.getException() != null)
                throw importer.getException();
        }

        // get the stats for the import operations so we can show the user
        for (PartitionImporter importer : importers) {
            // Also reached after a cancel in which no importer failed, so partial counts are still
            // reported.
            importResults.getPartitionResults().add(importer.getPartitionResult());
        }
    }


    private boolean exceptions(List<PartitionImporter> importers) {
        for (PartitionImporter importer : importers) {
            if (null != importer.getException()) {
                return true;
            }
        }
        return false;
    }


    private boolean allCompleted(List<PartitionImporter> importers) {
        for (PartitionImporter importer : importers) {
            if (importer.done() == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the results of the import, useful for reporting to the user
     */
    public ImportResults getResults() {
        return importResults;
    }


    public void cancel() {
        cancel = true;
    }

    /**
     * Allows for reuse of importer
     */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
