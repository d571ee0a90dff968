/*
 * Shows the settings editor: a tree of general, topic and storm items on the left and a CardLayout
 * on the right. Selecting an item shows the panel registered under the same key. OK checks every
 * panel, saves them all, closes the dialog, then persists the user settings. Cancel and the window
 * close button only call saveDialog and change no setting. Errors during the OK sequence appear in
 * an exception dialog.
 */
package com.lanvonia.ui.settings;

import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.ui.MessageDialog;
import com.lanvonia.ui.TopicsSettingsPanel;
import com.lanvonia.ui.common.SoloSplitPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog to allow settings to be adjusted
 */
public class SettingsDialog extends JDialog implements TreeSelectionListener
{
        private static Logger LOG = LoggerFactory.getLogger(SettingsDialog.class);

        protected SettingsTree settingsTree;
        protected CardLayout card = new CardLayout(0, 0);
        protected List<SettingsPanel> settingsPanels = new ArrayList<SettingsPanel>();
        protected JPanel contentPanel;
        protected JButton okButton;
        protected JButton cancelButton;

        /**
         * Constructor.
         * 
         * @param parent The parent frame.
         * @param modal Is this a modal dialog.
         */
        public SettingsDialog(Frame parent, boolean modal, String selectedPanel)
        {
                // The title comes from I18NHelper; modal decides whether showing the dialog blocks
                // the caller.
                super(parent, I18NHelper.getUIString("settingsdialog_title"), modal);

                // A failure while building or restoring the dialog is only logged, so the caller
                // still gets a dialog, possibly incomplete.
                try
                {
                        // Create the dialog
                        init(selectedPanel);
                        // pack sizes the dialog from its content before loadDialog applies the
                        // stored "settings_dialog" entry; the parent is then used to place it.
                        pack();

                        // Load the users settings
                        Environment.getEnv().getUserSettings().loadDialog(this, "settings_dialog", 0.85, parent);
                        this.setLocationRelativeTo(parent);

                        // Save the users settings
                        this.addWindowListener(new WindowAdapter()
                        {
                                @Override
                                public void windowClosing(WindowEvent ev)
                                {
                                        // Uses the same key as wantToExit, so the close button and
                                        // Cancel update the same stored entry.
                                        Environment.getEnv().getUserSettings().saveDialog("settings_dialog", SettingsDialog.this);
                                }
                        });
                }
                catch(Exception ex)
                {
                        LOG.error("Error loading settings panel", ex);
                }
        }

        /**
         * Create the UI.
         */
        protected void init(String selectedPanel)
        {
                // The CardLayout is keyed by panel key strings; each panel below is added under
                // the same key its tree item holds as user object, which is how valueChanged finds
                // the card to show.
                contentPanel = new JPanel(card);

                // Create the tree
                DefaultMutableTreeNode root = new DefaultMutableTreeNode();
                settingsTree = new SettingsTree(root);
                // Because the dialog listens itself, the selection made at the end of init already
                // switches the card. A selectedPanel key that matches no item selects nothing, and
                // CardLayout keeps showing its first card, General.
                settingsTree.addTreeSelectionListener(this);

                // General User Settings Panel
                SettingsPanel generalPanel = new GeneralSettingsPanel();
                SettingsTreeItem generalTreeItem = new SettingsTreeItem(SettingsPanel.PANELKEY_GENERAL, "settingstreeitem_generalwindow");
                root.add(generalTreeItem);
                contentPanel.add(SettingsPanel.PANELKEY_GENERAL, generalPanel);
                // settingsPanels keeps the add order (general, topic, storm), which is the order
                // saveInt checks and saves them in.
                settingsPanels.add(generalPanel);

                // Topic User Settings Panel
                SettingsPanel topicPanel = new TopicsSettingsPanel();
                SettingsTreeItem topicTreeItem = new SettingsTreeItem(SettingsPanel.PANELKEY_TOPIC, "settingstreeitem_topicwindow");
                root.add(topicTreeItem);
                contentPanel.add(SettingsPanel.PANELKEY_TOPIC, topicPanel);
                settingsPanels.add(topicPanel);
                
                // Storm Settings Panel
                SettingsPanel stormPanel = new StormSettingsPanel();
                SettingsTreeItem stormTreeItem = new SettingsTreeItem(SettingsPanel.PANELKEY_STORM, "settingstreeitem_stormwindow");
                root.add(stormTreeItem);
                contentPanel.add(SettingsPanel.PANELKEY_STORM, stormPanel);
                settingsPanels.add(stormPanel);
                
                // Add Escape to close
                this.getRootPane().registerKeyboardAction(Event -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
                ((DefaultTreeModel) settingsTree.getModel()).nodeStructureChanged(root);

                // the buttons
                JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 3));
                okButton = new JButton(I18NHelper.getUIString("settingsdialog_okbutton"));
                cancelButton = new JButton(I18NHelper.getUIString("settingsdialog_cancelbutton"));
                buttonPanel.add(okButton);
                buttonPanel.add(cancelButton);
                // Cancel goes through wantToExit, so saveDialog runs; the Escape binding above
                // calls dispose directly and skips it.
                cancelButton.addActionListener(Event -> wantToExit());
                // OK runs the check-then-save sequence; the dialog closes only if every check
                // passes.
                okButton.addActionListener(Event -> save());

                // Main Split Frame
                JSplitPane splitPane = new SoloSplitPane(JSplitPane.HORIZONTAL_SPLIT, settingsTree, contentPanel);
                // The tree starts 175 pixels wide, and the card panel takes the rest.
                splitPane.setDividerLocation(175);
                splitPane.setDividerSize(3);

                // Display everything
                this.getContentPane().setLayout(new BorderLayout());
                this.getContentPane().add(splitPane, BorderLayout.CENTER);
                this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

                // Select the requested panel, or General by default
                if(selectedPanel == null)
                        settingsTree.setSelectionPath(new TreePath(generalTreeItem.getPath()));
                else
                        for(SettingsTreeItem item : new SettingsTreeItem[] { generalTreeItem, topicTreeItem, stormTreeItem })
                                if(selectedPanel.equals(item.getPanelKey()))
                                        settingsTree.setSelectionPath(new TreePath(item.getPath()));
        }

        /**
         * A settings item has changed.
         * 
         * @param event The event.
         */
        public void valueChanged(TreeSelectionEvent event)
        {
                // Get the selected node
                TreePath path = settingsTree.getSelectionModel().getSelectionPath();
                // Each step below allows for null, so a cleared selection, or a node whose user
                // object is null, leaves the current card unchanged.
                DefaultMutableTreeNode node = null;
                Object userObject = null;

                // Did we get something?
                if(null != path)
                        node = (DefaultMutableTreeNode) path.getLastPathComponent();

                // Is it a node
                if(null != node)
                        userObject = node.getUserObject();

                // Is it the settings type?
                if(userObject != null && userObject instanceof String)
                {
                        // Only String user objects are treated as panel keys; SettingsTreeItem
                        // stores its key as its user object.
                        String panelKey = (String) userObject;
                        card.show(contentPanel, panelKey);
                }
        }

        /**
         * User has requested out exit.
         */
        protected void wantToExit()
        {
                // Save current dialog Settings
                Environment.getEnv().getUserSettings().saveDialog("settings_dialog", this);
                // Both Cancel and a successful OK end here, saving the dialog entry before
                // disposing.
                this.dispose();
        }

        /**
         * Save the settings now.
         */
        protected void save()
        {
                // On success saveInt closes the dialog before saveUserSettings runs, so a failure
                // while persisting is reported after the dialog is gone; a failed check leaves the
                // dialog open.
                try
                {
                        saveInt();
                        Environment.getEnv().saveUserSettings();
                }
                catch(Exception ex)
                {
                        // The key selects the message text; no setting is written when a check
                        // failed.
                        MessageDialog.showExceptionDialog(this, ex, "settingsdialog_error_saving");
                }
        }

        /**
         * Save the settings.
         * 
         * @exception Errors preventing saving.
         */
        protected void saveInt() throws Exception
        {
                // Check all the panels are ok to be saved
                Iterator<SettingsPanel> it = settingsPanels.iterator();
                // Every panel is checked before any is saved, so one failing check stops the save
                // with nothing written.
                while(it.hasNext())
                        it.next().check();

                // Save the settings in each panel
                it = settingsPanels.iterator();
                // An exception from one panel's save stops the loop; panels earlier in the list
                // have already written their new values.
                while(it.hasNext())
                        it.next().save();

                // Tidy Up by saving and closing
                wantToExit();
        }
}
