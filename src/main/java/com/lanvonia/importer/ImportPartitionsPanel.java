package com.lanvonia.importer;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.export.PartitionWrapper;
import com.lanvonia.ui.common.SoloTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This panel renders the list of partitions and allows the user to determine which of those
 * partitions will be imported.
 */
public class ImportPartitionsPanel extends JPanel
{
    private SoloTable<PartitionWrapper> table;

    public ImportPartitionsPanel()
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(I18NHelper.getUIString("commonui_partitions")));

        // The included column gets the table's boolean renderer.
        table = new SoloTable<>(new ImportPartitionTableFormat(),true,null,null);
        table.setBooleanRenderer(ImportPartitionTableFormat.INCLUDED_COL);

        add(new JScrollPane(table),BorderLayout.CENTER);
    }

    // wrappers to be displayed
    public void setWrappers(List<PartitionWrapper> wrappers) {
        // wipe out previous and display new
        table.clear();
        table.addAll(wrappers);
    }

    // retreive the partitions that are selected for importing
    public List<PartitionWrapper> getSelectedPartitions() {
        // A new list is built on each call. It is empty when nothing is ticked, and
        // ImportSettingsPanel.save rejects that case.
        List<PartitionWrapper> ret = new ArrayList<>();
        for(PartitionWrapper partitionWrapper : table.getList())
        {
            if(partitionWrapper.getIncluded())
                ret.add(partitionWrapper);
        }

        return ret;
    }
}
