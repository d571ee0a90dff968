/*
 * Lets the user choose the destination topic from a topic tree. save passes the selected topic
 * into the shared ImportSettings, which rebuilds its partition wrappers when the topic changes.
 * save therefore needs to run before ImportSettingsPanel.load for the partition table to reflect
 * the chosen topic.
 */
package com.lanvonia.importer;

import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.common.UserSettings;
import com.lanvonia.model.Topic;
import com.lanvonia.ui.common.TopicTree;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This panel allow the user to choose the topic that they will import their data to
 */
public class ImportSourcePanel extends JPanel
{
    protected ImportSettings settings;
    protected UserSettings userSettings;

    protected TopicTree             tree;

    public ImportSourcePanel(Frame parent,ImportSettings settings)
    {
        this.settings = settings;
        this.userSettings = Environment.getEnv().getUserSettings();

        tree = new TopicTree(parent,new DefaultMutableTreeNode());

        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("importdialog_destination_topic")));
        this.add(new JScrollPane(tree),BorderLayout.CENTER);
    }

    // save the parameters from the user into the settings
    public void save() throws Exception
    {
        // Null here means no topic is selected; a localized exception is then thrown, and the
        // settings keep their previous topic.
        Topic                   topic       = tree.getSelectedTopic();

        // validate
        if(null == topic)
            throw I18NHelper.createException("importdialog_no_topic_selected");

        // setTopic builds a fresh wrapper list with every partition included only when this is a
        // different object from the last topic, so saving the same topic again keeps earlier
        // ticks.
        settings.setTopic(topic);
    }
}
