/*
 * Describes a two-column Glazed Lists table of PartitionWrapper rows, showing the partition id and
 * an editable included flag. Reads and writes go straight to the wrapper, so ticking a cell
 * changes the object that ImportPartitionsPanel later scans when it collects the selected
 * partitions.
 */
package com.lanvonia.importer;

import ca.odell.glazedlists.gui.WritableTableFormat;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.export.PartitionWrapper;

/**
 * This class represents the model for table of partitions in the import dialog
 */
public class ImportPartitionTableFormat implements WritableTableFormat
{
    /**
     * Column indexes; ImportPartitionsPanel also uses INCLUDED_COL to pick the column that gets a
     * boolean renderer.
     */
    static final int ID_COL = 0;
    static final int INCLUDED_COL = 1;

    @Override
    public int getColumnCount()
    {
        return 2;
    }

    // isEditable applies only the included column
    @Override
    public boolean isEditable(Object baseObject,int x)
    {
        return x == INCLUDED_COL;
    }

    @Override
    public Object getColumnValue(Object temp,int column)
    {
        // A null or non-wrapper row yields null, while a column index other than 0 or 1 yields an
        // empty string.
        if(temp != null && temp instanceof PartitionWrapper)
        {
            PartitionWrapper wrapper = (PartitionWrapper)temp;

            switch (column)
            {
                case ID_COL:
                    return wrapper.getId();

                case INCLUDED_COL:
                    return wrapper.getIncluded();

                default:
                    return "";
            }
        }

        return null;
    }

    @Override
    public Object setColumnValue(Object baseObject,Object newValue,int column)
    {
        if(baseObject!=null && baseObject instanceof PartitionWrapper)
        {
            PartitionWrapper tempWrapper = (PartitionWrapper)baseObject;

            switch (column)
            {
                case INCLUDED_COL:
                    // The cast assumes the editor supplies a Boolean. Writes to any other column
                    // are ignored, but the wrapper is still returned.
                    tempWrapper.setIncluded((Boolean)newValue);
                    break;
            }

            return tempWrapper;
        }

        return null;
    }

    public String getColumnName(int iColumn)
    {
        switch (iColumn)
        {
            case ID_COL:
                return I18NHelper.getUIString("commonui_partition_id");

            case INCLUDED_COL:
                return I18NHelper.getUIString("commonui_import");

            default:
                return "";
        }
    }

}
