package com.lanvonia.importer;

import com.lanvonia.common.Environment;
import com.lanvonia.common.UserSettings;
import com.lanvonia.export.PartitionWrapper;
import com.lanvonia.model.Partition;
import com.lanvonia.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the user parameters that used in the configuration of an
 * import of data from a local folder to a topic.
 */
public class ImportSettings {
    private List<PartitionWrapper> wrappers = new ArrayList<>();

    /**
     * Fetched from the environment when this object is created. The getters below read the
     * settings live, so they return whatever ImportSettingsPanel.save last stored.
     */
    private UserSettings           userSettings    = Environment.getEnv().getUserSettings();

    private Topic topic;

    public Topic getTopic()
    {
        return topic;
    }

    // get data from user settings file
    public String getSourceDirectory()
    {
        return userSettings.getStringSetting("dataimport_source_dir");
    }

    public void setTopic(Topic topic) throws Exception
    {
        // we are setting up the partitions to be included by default
        if (this.topic != topic)
        {
            wrappers = new ArrayList<>();
            for (Partition partition : topic.getPartitions(false)) {
                wrappers.add(new PartitionWrapper(partition.getId(),true));
            }
        }

        this.topic = topic;
    }

    public List<PartitionWrapper> getWrappers()
    {
        return wrappers;
    }

    public String getMessageFilePattern() {
        return  userSettings.getStringSetting("dataimport_message_file_pattern");
    }

    public String getKeyFilePattern() {
        return  userSettings.getStringSetting("dataimport_key_file_pattern");
    }

    public boolean importMessage() {
        return userSettings.getBooleanSetting("dataimport_import_message");
    }

    public boolean importKey() {
        return userSettings.getBooleanSetting("dataimport_import_key");
    }

}
