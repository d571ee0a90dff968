package com.lanvonia.ui;

import com.lanvonia.common.I18NHelper;

/**
 * This represents the Partitions node of the tree, for easy labelling and addressing.
 */
public class PartitionContainerTreeItem extends BrowserTreeItem {

    public PartitionContainerTreeItem(BrowserTree tree, Object parent) {
        super(tree, parent, true);
    }

    @Override
    public String toString() {
        return I18NHelper.getUIString("commonui_partitions");
    }

    /**
     * Always reported as a non-leaf with children, whatever partitions exist, so the node can
     * always be expanded.
     */
    @Override
    public boolean isLeaf() {
        return false;
    }

    protected boolean hasChildren() {
        return true;
    }
}
