package com.lanvonia.ui;

import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.matchers.TextMatcherEditor;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.text.JTextComponent;

/**
 * Filters on the text of a component. In regular expression mode, an expression that is still being
 * typed and does not compile leaves the last filter in force instead of throwing.
 */
public class SafeRegexTextComponentMatcherEditor<E> extends TextComponentMatcherEditor<E> {

	public SafeRegexTextComponentMatcherEditor(JTextComponent textComponent, TextFilterator<? super E> textFilterator) {
		super(textComponent, textFilterator);
	}

	@Override
	public void setFilterText(String[] newFilters) {
		if (getMode() == TextMatcherEditor.REGULAR_EXPRESSION) {
			for (String filter : newFilters) {
				try {
					Pattern.compile(filter);
				} catch (PatternSyntaxException ex) {
					return;
				}
			}
		}
		super.setFilterText(newFilters);
	}
}
