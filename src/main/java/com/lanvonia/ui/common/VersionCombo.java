/*
 * Fills a combo box with eight fixed ClusterVersion values, in the order listed, and returns the
 * user's choice typed as a ClusterVersion.
 */
package com.lanvonia.ui.common;

import com.lanvonia.enums.ClusterVersion;

public class VersionCombo extends SoloComboBox<ClusterVersion>
{
        public VersionCombo()
        {
                addItem(ClusterVersion.VERSION_0_11);
                addItem(ClusterVersion.VERSION_1_0_0);
                addItem(ClusterVersion.VERSION_1_1_0);

                addItem(ClusterVersion.VERSION_2_0_0);
                addItem(ClusterVersion.VERSION_2_1_0);
                addItem(ClusterVersion.VERSION_2_2_0);
                addItem(ClusterVersion.VERSION_2_3_0);
                addItem(ClusterVersion.VERSION_2_4_0);
        }

        public ClusterVersion getSelectedValue()
        {
                // The cast holds because only ClusterVersion items are added; with nothing
                // selected, getSelectedItem gives null and so does this method.
                return (ClusterVersion) this.getSelectedItem();
        }

}
