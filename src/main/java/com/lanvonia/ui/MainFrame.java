/*
 * Builds and runs the main window. It records the static instance and creates the menu bar, tool
 * bar, tabs, memory bar and browser tree, putting the tree beside the tabs in a split pane. The
 * tree calls openDataTab on selection, which reuses a matching AsyncDataPanel or creates, records
 * and runs a new one. Window closing goes through wantToExit and close(), which stop every data
 * tab, save settings and history, close every connection and dispose the frame. Menu and tool bar
 * actions call the public methods here.
 */
package com.lanvonia.ui;

import com.lanvonia.common.Constants;
import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.common.LicenseInfo;
import com.lanvonia.export.ExportDialog;
import com.lanvonia.favorites.BrowserHistoryManager;
import com.lanvonia.favorites.FavoritesDatabaseObject;
import com.lanvonia.favorites.FavoritesNode;
import com.lanvonia.importer.ImportDialog;
import com.lanvonia.model.Partition;
import com.lanvonia.model.ServerConnection;
import com.lanvonia.model.Topic;
import com.lanvonia.ui.common.SoloSplitPane;
import com.lanvonia.ui.settings.SettingsDialog;
import com.lanvonia.ui.zookeeper.ZookeeperBrowserDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main window: menu bar, tool bar, the browser tree beside the tabs of the opened topics and
 * partitions, and the memory bar.
 */
public class MainFrame extends JFrame {

	private static Logger LOG = LoggerFactory.getLogger(MainFrame.class);

	private static final String DIALOG_KEY = "mainframe";

	private static MainFrame instance;

	protected MainMenuBar menuBar;
	protected MainToolBar toolBar;
	protected MainTabbedPane tabbedPane;
	protected MemoryBar memoryBar;
	protected BrowserTree browserTree;

	public MainFrame() {
		super(Constants.APP_NAME + " " + Constants.VERSION_STRING);
		// Set before any child is made; getInstance returns the most recently built frame.
		instance = this;

		menuBar = new MainMenuBar(this);
		toolBar = new MainToolBar(this);
		tabbedPane = new MainTabbedPane(this);
		tabbedPane.setShowCloseButtonOnTab(true);
		memoryBar = new MemoryBar();
		browserTree = new BrowserTree(this);

		setJMenuBar(menuBar);
		JSplitPane splitPane = new SoloSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(browserTree), tabbedPane);
		// The tree starts 250 pixels wide.
		splitPane.setDividerLocation(250);
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		statusPanel.add(memoryBar);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(statusPanel, BorderLayout.SOUTH);

		// The edit items follow the component that has the focus.
		menuBar.setEditMenu(false, false, false);
		// Follows the permanent focus owner. For a text component, the first and third flags
		// follow whether it is both editable and enabled, and the second is always true. Any other
		// component clears all three. A null owner leaves the menu as it was.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", event -> {
			Object owner = event.getNewValue();
			if (owner instanceof JTextComponent) {
				boolean editable = ((JTextComponent) owner).isEditable() && ((JTextComponent) owner).isEnabled();
				menuBar.setEditMenu(editable, true, editable);
			} else if (null != owner) {
				menuBar.setEditMenu(false, false, false);
			}
		});

		// The window does not close by itself; windowClosing goes through wantToExit so the user
		// can still decline.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				wantToExit();
			}
		});

		// Restores the window state that close() saves under the same DIALOG_KEY.
		Environment.getEnv().getUserSettings().loadDialog(this, DIALOG_KEY, 0.8, null);
	}

	public static MainFrame getInstance() {
		return instance;
	}

	/**
	 * Shows the licence dialog when no valid licence is installed.
	 */
	public void checkLicense() {
		LicenseInfo licenseInfo = Environment.getEnv().getLicenseInfo();
		if (!licenseInfo.isValid()) {
			new LicenseDialog(this, licenseInfo).setVisible(true);
		}
	}

	/**
	 * Asks for a new connection, saves it and adds it to the browser tree.
	 */
	public void addServerDialog() {
		ConnectionDialog dialog = new ConnectionDialog(this);
		dialog.setVisible(true);
		ServerConnection connection = dialog.getConnection();
		// Null means the dialog was cancelled.
		if (null == connection) {
			return;
		}
		// The connection is added to the settings and saved before the tree shows it; any failure
		// is logged and shown, and the tree is not changed.
		try {
			Environment env = Environment.getEnv();
			env.getServerConnectionSettings().addConnection(connection);
			env.saveServerConnectionSettings();
			browserTree.addConnection(connection);
		} catch (Exception ex) {
			LOG.error("Error saving connection", ex);
			MessageDialog.showExceptionDialog(this, ex, "commonui_error");
		}
	}

	/**
	 * Opens, or selects, the data tab of a topic or a partition, runs it and records it in the
	 * history.
	 */
	public AsyncDataPanel openDataTab(Object object) {
		// Tabs are matched by object identity, so only the very same Topic or Partition instance
		// reuses a tab.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			Component comp = tabbedPane.getComponentAt(i);
			if (comp instanceof AsyncDataPanel && ((AsyncDataPanel) comp).getObject() == object) {
				tabbedPane.setSelectedIndex(i);
				return (AsyncDataPanel) comp;
			}
		}
		// Any object that is not a Topic is cast to Partition.
		Topic topic = object instanceof Topic ? (Topic) object : ((Partition) object).getTopic();
		String sep = FavoritesDatabaseObject.COMPONENT_SEPARATOR_STR;
		// The history key joins the connection id, topic name and, for a partition, its id with
		// the favourites separator. The title for partition 3 of topic orders is "orders / 3".
		String userObject = topic.getServerConnection().getId() + sep + topic.getName();
		String title = topic.getName();
		if (object instanceof Partition) {
			userObject += sep + ((Partition) object).getId();
			title += " / " + ((Partition) object).getId();
		}
		// History is recorded only when a new tab is opened, not when an existing one is selected.
		BrowserHistoryManager.addHistoryItem(new FavoritesNode(null, object instanceof Topic ? FavoritesNode.TYPE_TOPIC : FavoritesNode.TYPE_PARTITION, userObject, title));

		AsyncDataPanel panel = new AsyncDataPanel(object);
		tabbedPane.addTab(title, object instanceof Topic ? IconHelper.getTopic() : IconHelper.getPartition(), panel);
		tabbedPane.setSelectedComponent(panel);
		// The fetch starts only after the tab is added and selected.
		panel.run();
		return panel;
	}

	/**
	 * Asked by the tabbed pane before a tab closes.
	 */
	public boolean shouldClose(Component comp) {
		// Every tab may close.
		return true;
	}

	/**
	 * A closing data tab stops its fetch.
	 */
	public void closeComponent(Component comp) {
		// This only stops the panel; removing the tab is left to the caller.
		if (comp instanceof AsyncDataPanel) {
			((AsyncDataPanel) comp).close();
		}
	}

	/**
	 * Asks first when confirm_exit is on; then saves and ends the program.
	 */
	public void wantToExit() {
		// Exits only when close() returns true; a declined confirmation leaves everything running.
		if (close()) {
			System.exit(0);
		}
	}

	/**
	 * Asks when confirm_exit is on, then saves the settings and the history and closes the window.
	 * 
	 * @return false when the user chose to stay
	 */
	boolean close() {
		Environment env = Environment.getEnv();
		// The question is asked only when confirm_exit is set, and any answer but Yes keeps the
		// window open.
		if (env.getUserSettings().getBooleanSetting("confirm_exit")
				&& JOptionPane.YES_OPTION != MessageDialog.showConfirmDialog(this, "mainframe_confirm_exit", "mainframe_confirm_exit_title", JOptionPane.YES_NO_OPTION)) {
			return false;
		}
		// Stops every data tab, from last to first, before anything is saved.
		for (int i = tabbedPane.getTabCount() - 1; i >= 0; i--) {
			closeComponent(tabbedPane.getComponentAt(i));
		}
		// A save failure is only logged, so connections are still closed and the window still
		// disposed.
		try {
			env.getUserSettings().saveDialog(DIALOG_KEY, this);
			env.saveUserSettings();
			env.saveHistory();
		} catch (Exception ex) {
			LOG.error("Error saving settings", ex);
		}
		for (ServerConnection connection : env.getServerConnectionSettings().getConnections()) {
			connection.close();
		}
		dispose();
		return true;
	}

	private JTextComponent focusedText() {
		// The permanent focus owner is used, so a menu taking temporary focus does not hide the
		// text component.
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		return owner instanceof JTextComponent ? (JTextComponent) owner : null;
	}

	public void copy() {
		JTextComponent text = focusedText();
		if (null != text) {
			text.copy();
		}
	}

	public void cut() {
		JTextComponent text = focusedText();
		if (null != text) {
			text.cut();
		}
	}

	public void paste() {
		JTextComponent text = focusedText();
		if (null != text) {
			text.paste();
		}
	}

	public void importData() {
		try {
			new ImportDialog(this).setVisible(true);
		} catch (Exception ex) {
			MessageDialog.showExceptionDialog(this, ex, "commonui_error");
		}
	}

	public void export() {
		new ExportDialog(this).setVisible(true);
	}

	/**
	 * Browses the ZooKeeper of the connection selected in the browser tree, or of one chosen from
	 * the saved connections.
	 */
	public void zookeeperBrowser() {
		// A node anywhere under a connection counts; the user is asked to choose only when nothing
		// is selected.
		ServerConnection connection = browserTree.getSelectedConnection();
		if (null == connection) {
			Object[] connections = Environment.getEnv().getServerConnectionSettings().getConnections().toArray();
			// With no saved connections, an error is shown instead of an empty choice.
			if (connections.length < 1) {
				MessageDialog.showMessageDialog(this, "mainframe_no_connection", "commonui_error");
				return;
			}
			// Offers all connections with the first preselected; Cancel gives null and nothing
			// opens.
			connection = (ServerConnection) JOptionPane.showInputDialog(this, I18NHelper.getUIString("mainframe_choose_connection"),
					I18NHelper.getUIString("mainmenu_tools_zookeeper_browser"), JOptionPane.QUESTION_MESSAGE, null, connections, connections[0]);
			if (null == connection) {
				return;
			}
		}
		new ZookeeperBrowserDialog(this, connection).setVisible(true);
	}

	public void settings() {
		new SettingsDialog(this, true, null).setVisible(true);
	}

	/**
	 * Shows the name, the version and the licence state.
	 */
	public void about() {
		LicenseInfo licenseInfo = Environment.getEnv().getLicenseInfo();
		// The name with its version and the licence type's text are passed as the arguments of
		// about_text.
		JOptionPane.showMessageDialog(this,
				I18NHelper.getUIString("about_text", Constants.APP_NAME + " " + Constants.VERSION_STRING, licenseInfo.getLicenseInfoType().toString()),
				I18NHelper.getUIString("about_title"), JOptionPane.INFORMATION_MESSAGE, IconHelper.getBroker());
	}
}
