package com.lanvonia.importer;

/**
 * A simple wrapper class for the filename, partition, and sequence of
 * a message that was exported
 */
public class ImportFile implements Comparable<ImportFile>
{
    private String name;
    private Long   partition = -1L;
    private Long   sequence  = -1L;

    /**
     * Constructor
     * @param name the file name without any path
     * @param partition the partition
     * @param sequence the sequence
     */
    public ImportFile(String name,Long partition,Long sequence)
    {
        this.name      = name;
        this.partition = partition;
        this.sequence  = sequence;
    }

    /**
     * @return the file name without any path
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the partition that this message relates to
     */
    public Long getPartition()
    {
        return partition;
    }

    /**
     * @return the sequence of this message within the partition
     */
    public Long getSequence()
    {
        return sequence;
    }

    /**
     * Orders by partition first, then by sequence within the partition, so sorting groups each
     * partition's files in sequence order. The name plays no part, so two files with equal
     * partition and sequence compare as 0.
     */
    @Override
    public int compareTo(ImportFile o)
    {
        if (o == this)
            return 0;

        // A null argument compares as equal instead of throwing.
        if(null == o)
            return 0;

        // if the partitions don't match then give different return result
        // for the file sorts will cluster topics by partition
        int i = getPartition().compareTo(o.getPartition());
        if (i != 0)
        {
            return i;
        }

        // same partition sort based on sequence
        return getSequence().compareTo(o.getSequence());
    }

    @Override
    public String toString()
    {
        return "ImportFile{" + name + ", partition=" + partition + ", sequence=" + sequence + '}';
    }
}
