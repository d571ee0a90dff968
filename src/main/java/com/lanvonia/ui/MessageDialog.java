/*
 * Static helpers that show modal JOptionPane dialogs. Titles are always looked up through
 * I18NHelper by key, and the message and confirm helpers look up their text too. Error dialogs use
 * ERROR_MESSAGE and message dialogs use INFORMATION_MESSAGE. The confirm helper returns the user's
 * choice as JOptionPane's int result. The shorter overloads pass null for the parameters they
 * lack, so each message lookup ends in one getUIString(key, param1, param2) call.
 */
package com.lanvonia.ui;

import com.lanvonia.common.I18NHelper;

import java.awt.Component;

import javax.swing.JOptionPane;

/************************************************************************
 * MessageDialog - A place to put logic to show various error dialogs
 *************************************************************************/
public class MessageDialog {
	

/*********************************************************************************************************
 * showExceptionDialog - show the message of an exception in an error dialog
 ********************************************************************************************************/
    public static void showExceptionDialog(Component parent, Throwable ex, String titleKey)
    {
        String title = I18NHelper.getUIString(titleKey);
        // When the message is null or only whitespace, the class name is shown instead. Example: a
        // NullPointerException with no message shows "java.lang.NullPointerException".
        String message = ex.getMessage();
        if (null == message || message.trim().length() < 1)
        {
            message = ex.getClass().getName();
        }

        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

/*******************************************
 * showErrorDialog - show simple error dialog
 *******************************************/	
    public static void showErrorDialog(Component parent, String message, String titleKey)
    {
        // Only the title is looked up by key; the message text is shown exactly as passed.
        String title = I18NHelper.getUIString(titleKey);
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);    	
    }
    
/*********************************************************************************************************
 * showConfirmDialog - key - show standard confirm dialog box handling various parameters
 ********************************************************************************************************/
    public static int showConfirmDialog( Component parent, String messageKey, String titleKey, int options ) {
    	// Passes null for the first parameter, and the next overload adds null for the second.
    	return showConfirmDialog( parent, messageKey, titleKey, options, null );
    }

    /* *showConfirmDialog* ** overload */
    public static int showConfirmDialog( Component parent, String messageKey, String titleKey, int options, Object param1 ) {
    	return showConfirmDialog( parent, messageKey, titleKey, options, param1, null );
    }    
    /* *showConfirmDialog* ** overload 2 */
    public static int showConfirmDialog( Component parent, String messageKey, String titleKey, int options, Object param1, Object param2 ) {    	
        String title = I18NHelper.getUIString(titleKey);
        String message = I18NHelper.getUIString(messageKey, param1, param2);
        
        // Returns the option the user picked, such as YES_OPTION, or CLOSED_OPTION if the dialog
        // was closed without a choice.
        return JOptionPane.showConfirmDialog(parent, message, title, options);
    }
    
/*********************************************************************************************************
 * showMessageDialog - key - show standard message dialog box handling various parameters
 ********************************************************************************************************/
    public static void showMessageDialog( Component parent, String messageKey, String titleKey ) {
    	showMessageDialog( parent, messageKey, titleKey, null );
    }

    /* *showMessageDialog* ** overload */
    public static void showMessageDialog( Component parent, String messageKey, String titleKey, Object param1 ) {
    	showMessageDialog( parent, messageKey, titleKey, param1, null );
    }    
    /* *showMessageDialog* ** overload 2 */
    public static void showMessageDialog( Component parent, String messageKey, String titleKey, Object param1, Object param2 ) {    	
        String title = I18NHelper.getUIString(titleKey);
        String message = I18NHelper.getUIString(messageKey, param1, param2);
        
        // Blocks the calling thread until the user dismisses the dialog, because JOptionPane
        // message dialogs are modal.
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }
}
