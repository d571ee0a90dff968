package com.lanvonia.ui.common;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field that tints its background when the validator rejects the text, and remembers an
 * original value so edits can be detected or reverted.
 */
public class ValidatingField extends JTextField
{
        protected Color validBackground = null;
        protected Color invalidBackground = new Color(250, 222, 177);
        protected FieldValidator validator = null;
        protected String origValue = "";
        protected ActionListener listener = null;

        /**
         * Default Constructor.
         * 
         * @param validator The FieldValidator
         */
        public ValidatingField(FieldValidator validator)
        {
                this.validator = validator;
                // Captured before any validation runs, so setValidBackground restores the
                // look-and-feel colour rather than the invalid tint.
                validBackground = this.getBackground();
                if(validator != null)
                        this.setToolTipText(validator.getValidString());

                // Add a listener so we can be sure that the value is correct
                this.getDocument().addDocumentListener(new DocumentListener()
                {
                        @Override
                        public void insertUpdate(DocumentEvent ev)
                        {
                                changed();
                        }

                        @Override
                        public void removeUpdate(DocumentEvent ev)
                        {
                                changed();
                        }

                        @Override
                        public void changedUpdate(DocumentEvent ev)
                        {
                                changed();
                        }
                });

                // Validates the initial text once; no listener can be set yet, so only the
                // background is affected.
                changed();
        }

        /**
         * Set the text of the validating field for the first time.
         */
        @Override
        public void setText(String text)
        {
                // Every setText, including those from reset() and setValue(), also replaces the
                // original value, so isChanged() is false right after it. The document events that
                // super.setText fires then call changed().
                origValue = text;
                super.setText(text);
        }

        /**
         * Save the text.
         */
        public void save()
        {
                origValue = this.getText();
        }

        /**
         * Reset the text.
         */
        public void reset()
        {
                setText(origValue);
        }

        /**
         * Has the value changed from when we initially called setText
         */
        public boolean isChanged()
        {
                return !getText().equals(origValue);
        }

        /**
         * Set the field validator
         * 
         * @param validator The FieldValidator
         */
        public void setValidator(FieldValidator validator)
        {
                this.validator = validator;
                if(validator != null)
                        this.setToolTipText(validator.getValidString());
                else
                        this.setToolTipText("");

                // Re-evaluate so the background matches the new validator; with a null validator
                // every value counts as valid.
                changed();
        }

        /**
         * Get the listener.
         * 
         * @return The listener.
         */
        public ActionListener getListener()
        {
                return listener;
        }

        /**
         * Set the listener, only one listener is allowed.
         * 
         * @param listener The listener.
         */
        public void setListener(ActionListener listener)
        {
                // Replaces any previous listener. It is called on every document change and on
                // validator or enabled changes, with an event of id 0 whose command is the current
                // text.
                this.listener = listener;
        }

        /**
         * Set whether the field is enabled changed.
         */
        @Override
        public void setEnabled(boolean enabled)
        {
                super.setEnabled(enabled);
                // Disabled fields always show the valid background, so toggling enabled re-tints
                // the field and notifies the listener.
                changed();

        }

        /**
         * Set whether the field is enabled no changed.
         */
        public void setEnabledNoChangeMsg(boolean enabled)
        {
                // Same as setEnabled, but the listener is not notified; only the background is
                // refreshed.
                super.setEnabled(enabled);
                setBackground();
        }

        /**
         * Something has changed, we need to call the listener if we have one.
         */
        private void changed()
        {
                if(null != listener)
                        listener.actionPerformed(new ActionEvent(this, 0, getText()));

                setBackground();
        }

        /**
         * Set the backgroud based on validation of the field.
         */
        private void setBackground()
        {
                // A disabled field never shows the invalid tint, even if its text fails; isValid()
                // below ignores the enabled state.
                if(isEnabled() && validator != null && !validator.isValid(getText()))
                        setInValidBackground();
                else
                        setValidBackground();
        }

        /**
         * Set the Invalid Background.
         */
        public void setInValidBackground()
        {
                this.setBackground(invalidBackground);
        }

        /**
         * Set the Valid Background.
         */
        public void setValidBackground()
        {
                this.setBackground(validBackground);
        }

        /**
         * Is the value of this field valid?
         */
        public boolean isValid()
        {
                if(validator != null && !validator.isValid(this.getText()))
                        return false;
                else
                        return true;
        }

        /**
         * Set the value of this field.
         */
        public void setValue(Object obj)
        {
                // obj must not be null. Going through setText makes the value the new original
                // value.
                setText("" + obj.toString());
        }

        /**
         * Get the Non Class value of the field, even if the value is not valid.
         * 
         * @return The interpretation of the value by the validator even if deemed not valid.
         */
        public Object getNativeValueNoCheck()
        {
                // Requires a validator to be set. The text is converted even if it fails
                // validation.
                return validator.getNativeValue(this.getText());
        }

        /**
         * Get the Non Class value of the field.
         * 
         * @exception If the value is not valid.
         * @return The interpretation of the value by the validator.
         */
        public Object getNativeValue() throws Exception
        {
                // Validity is checked first, so callers get an exception instead of a converted
                // invalid value. A validator must still be set for the conversion.
                if(false == isValid())
                        throw new Exception("Current value is not valid");
                else
                        return validator.getNativeValue(this.getText());
        }
}
