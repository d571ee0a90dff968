/*
 * Application entry point. It logs runtime facts, loads settings, installs a platform look and
 * feel, optionally resizes all default fonts, and then builds the main frame. The order matters:
 * look-and-feel and font defaults must be set before MainApp creates any Swing components, or
 * those components would keep the earlier defaults.
 */
package com.lanvonia.ui;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.lanvonia.common.Constants;
import com.lanvonia.common.Environment;
import com.lanvonia.common.FileUtils;
import com.lanvonia.common.StringUtils;

import java.lang.reflect.Constructor;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainApp {

	private static Logger LOG = LoggerFactory.getLogger(MainApp.class);

	public MainApp() {

		MainFrame mainFrame = new MainFrame();
		mainFrame.setVisible(true);
		// The license check runs only after the frame is visible, so any dialog it opens has a
		// shown parent.
		mainFrame.checkLicense();
	}

	public static void main(String[] args) {

		try {

			String authLoginConfig = System.getProperties().getProperty("java.security.auth.login.config");

			LOG.info("Starting application : " + Constants.APP_NAME);
			LOG.info("Version : " + Constants.VERSION_STRING);
			LOG.info("Built : Jan 11, 2020");
			LOG.info("user.home : " + System.getProperties().getProperty("user.home"));
			LOG.info("user.dir : " + System.getProperties().getProperty("user.dir"));
			LOG.info("os.name : " + System.getProperties().getProperty("os.name"));
			LOG.info("java.runtime.version : " + System.getProperties().getProperty("java.runtime.version"));
			// Bytes are converted to megabytes by two integer divisions, so 536870912 bytes logs
			// as 512.
			LOG.info("max memory=" + Runtime.getRuntime().maxMemory() / 1024 / 1024 + " MB");
			LOG.info("available processors=" + Runtime.getRuntime().availableProcessors());
			LOG.info("java.security.auth.login.config=" + authLoginConfig);

			// Whether the login configuration file exists is checked only when the property holds
			// non-whitespace text.
			if (!StringUtils.allWhitespace(authLoginConfig)) {
				boolean exists = FileUtils.fileExists(authLoginConfig);
				LOG.info("java.security.auth.login.config exists = " + exists);
			}

			Environment env = Environment.getEnv();

			env.copySettings();
			env.loadSettings();

			if (false == env.isMAC()) {

				PlasticXPLookAndFeel.setHighContrastFocusColorsEnabled(true);
				PlasticXPLookAndFeel lookNFeel = new PlasticXPLookAndFeel();
				UIManager.setLookAndFeel(lookNFeel);

			} else {

				// These system properties are set before the look and feel is installed and before
				// any frame or menu bar is built.
				System.setProperty("Quaqua.visualMargin", "1,1,1,1");
				System.setProperty("Quaqua.sizeStyle", "small");
				System.setProperty("Quaqua.tabLayoutPolicy", "wrap");
				System.setProperty("apple.laf.useScreenMenuBar", "true");
				System.setProperty("apple.awt.brushMetalLook", "true");
				System.setProperty("com.apple.mrj.application.growbox.intrudes", "false");
				System.setProperty("com.apple.mrj.application.apple.menu.about.name", Constants.APP_NAME);

				UIManager.setLookAndFeel("ch.randelshofer.quaqua.QuaquaLookAndFeel");

				Class klass = ClassLoader.getSystemClassLoader().loadClass("com.lanvonia.ui.mac.MacOSAboutHandler");
				Constructor[] consts = klass.getConstructors();
				Object[] constArg = new Object[0];
				// The handler class is loaded by name and its first public constructor is called
				// with no arguments; this throws if that constructor needs arguments.
				consts[0].newInstance(constArg);
			}

			/* update font size if custom font size was given */
			if (!env.isMAC() && false == env.getUserSettings().getBooleanSetting("font_use_default")) {

				Integer size = env.getUserSettings().getIntSetting("font_size");
				
				if(null != size) {

				    Enumeration keys = UIManager.getDefaults().keys();
				    
				    while (keys.hasMoreElements()) {
				        Object key = keys.nextElement();
				        Object value = UIManager.get(key);
				        if (value instanceof FontUIResource) {
				        	FontUIResource v = (FontUIResource)value;
				            // Each font default keeps its name and style but takes the configured
				            // size; values that are not FontUIResource are left untouched.
				            UIManager.put(key, new FontUIResource(v.getName(), v.getStyle(), size));
				        }
				    }
					
				}
				
			}

			new MainApp();

		}// try
		catch (Throwable t) {
			LOG.error("Error starting main application", t);
		}

	}

}
