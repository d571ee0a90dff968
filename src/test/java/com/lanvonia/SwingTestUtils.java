package com.lanvonia;

import com.lanvonia.common.Environment;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Finds windows and components of the running program and waits for them.
 */
public class SwingTestUtils {

	/**
	 * Puts the default settings back in the settings folder and loads them, so that a test starts
	 * from them whatever ran before it.
	 */
	public static void defaultSettings() throws Exception {
		Files.deleteIfExists(new File(Environment.getSettingsDir(), "settings.properties").toPath());
		Environment.getEnv().copySettings();
		Environment.getEnv().loadSettings();
	}

	/**
	 * Waits up to 30 seconds for a showing window of that class.
	 */
	public static <T extends Window> T waitForWindow(Class<T> klass) throws Exception {
		return waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (klass.isInstance(window) && window.isShowing()) {
					return klass.cast(window);
				}
			}
			return null;
		});
	}

	/**
	 * Polls until the supplier gives something other than null, for up to 30 seconds.
	 */
	public static <T> T waitFor(java.util.concurrent.Callable<T> supplier) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			T value = supplier.call();
			if (null != value) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Timed out waiting");
	}

	/**
	 * @return the first component under the container that the test accepts, or null
	 */
	public static <T extends Component> T find(Container container, Class<T> klass, Predicate<T> test) {
		for (Component comp : container.getComponents()) {
			if (klass.isInstance(comp) && test.test(klass.cast(comp))) {
				return klass.cast(comp);
			}
			if (comp instanceof Container) {
				T found = find((Container) comp, klass, test);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks the button with that text on the event thread, without waiting for it.
	 */
	public static void click(Container container, String text) {
		AbstractButton button = find(container, AbstractButton.class, b -> text.equals(b.getText()));
		if (null == button) {
			throw new AssertionError("No button " + text);
		}
		SwingUtilities.invokeLater(button::doClick);
	}
}
