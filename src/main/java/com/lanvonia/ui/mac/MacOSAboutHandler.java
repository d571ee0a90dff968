/*
 * Connects the macOS application menu to the main window. The constructor turns on the Preferences
 * menu item and registers a listener. That listener forwards About, Preferences and Quit to the
 * MainFrame singleton.
 */
package com.lanvonia.ui.mac;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.lanvonia.ui.MainFrame;

public class MacOSAboutHandler extends Application
{
        public MacOSAboutHandler()
        {
                this.setEnabledPreferencesMenu( true );
                this.addApplicationListener( new AboutBoxHandler() );
        }

        class AboutBoxHandler extends ApplicationAdapter
        {
                public void handleAbout( ApplicationEvent event )
                {
                        MainFrame.getInstance().about();
                        // Only the About handler marks its event handled; the Preferences and Quit
                        // handlers leave theirs as they arrived.
                        event.setHandled( true );
                }

                public void handlePreferences( ApplicationEvent event )
                {
                        MainFrame.getInstance().settings();
                }

                public void handleQuit( ApplicationEvent event )
                {
                        MainFrame.getInstance().wantToExit();
                }
        }
}
