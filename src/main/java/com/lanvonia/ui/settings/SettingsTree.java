/*
 * A single-selection tree for the settings items. Its root is hidden, so the root's children
 * appear as the top-level entries, each drawn by SettingsTreeRenderer.
 */
package com.lanvonia.ui.settings;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree for displaying the settings that can be configured.
 */
public class SettingsTree extends JTree
{
        public SettingsTree(DefaultMutableTreeNode root)
        {
                super(root);
                this.setRootVisible(false);
                this.setShowsRootHandles(false);
                // SettingsDialog.valueChanged reads only one selection path, which single
                // selection mode guarantees is the whole selection.
                this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
                this.putClientProperty("JTree.lineStyle", "Angled");
                this.setCellRenderer(new SettingsTreeRenderer());
        }
}
