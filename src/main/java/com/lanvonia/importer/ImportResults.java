package com.lanvonia.importer;

import com.lanvonia.export.PartitionResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Container to contain the results of an import process. This
 * allows the presentation of the results to the user.
 */
public class ImportResults {
    private Date                       start;
    /**
     * In milliseconds: Importer sets it to System.currentTimeMillis() minus the start time.
     */
    private long                       timeTaken;

    // allows for presentation to the user
    private List<PartitionResult> partitionResults;

    /**
     * The date an import was started
     */
    public ImportResults(Date start) {
        this.start = start;
        // Starts empty. Importer adds one entry per partition importer only at the end of a run
        // that was not cancelled early and had no failures.
        partitionResults = new ArrayList<>(0);
    }

    /**
     * @return the data on each of the partitions
     */
    public List<PartitionResult> getPartitionResults() {
        return partitionResults;
    }

    /**
     * @return the start date
     */
    public Date getStart() {
        return start;
    }

    /**
     * @return the total number of messages imported
     */
    public long getTotalMessages() {
        // Sum over all partitions, 0 when there are none. For example, partitions with 10, 0 and 5
        // messages give 15.
        long ret = 0L;

        for (PartitionResult partitionResult : partitionResults) {
            ret += partitionResult.getMessages();
        }

        return ret;
    }


    /**
     * Length of time import took
     */
    public long getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(long timeTaken) {
        this.timeTaken = timeTaken;
    }

}
