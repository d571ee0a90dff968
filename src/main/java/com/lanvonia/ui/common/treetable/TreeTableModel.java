package com.lanvonia.ui.common.treetable;

import javax.swing.tree.TreeModel;

/**
 * Simple model for providing data to the tree table.
 */
public interface TreeTableModel extends TreeModel
{
        /**
         * Returns the number of columns to be displayed.
         */
        int getColumnCount();

        /**
         * Returns the name for column col.
         */
        String getColumnName(int column);

        /**
         * Returns the type for column col.
         */
        Class getColumnClass(int column);

        /**
         * Returns the value to be displayed for node node, at column number column.
         */
        Object getValueAt(Object node, int column);

        /**
         * Indicates whether the value for node node at column number column is editable.
         */
        boolean isCellEditable(Object node, int column);

        /**
         * Sets the value for node node, at column number column.
         */
        void setValueAt(Object aValue, Object node, int column);
}
