package com.lanvonia.ui;

import com.lanvonia.common.FileUtils;
import com.lanvonia.common.HexString;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.enums.MessageEntryMethod;
import com.lanvonia.ui.common.UIUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This is a panel to select a message file source. The user can either select a file or select the entry
 * using a JTextArea. The internal MessageEntryMethod can be STRING or HEX and this is taken into account when
 * the manual entry is provided.
 */
public class MessagePanel extends JPanel {

    private String directory = null;
    protected JTextArea textArea;
    protected ButtonGroup sourceGroup;
    protected JRadioButton fileButton, manualButton;
    protected JButton openButton;
    protected JTextField fileField;

    protected MessageEntryMethod entryMethod;

    /**
     * The constructor takes the MessageEntryMethod, which can be STRING or HEX as an input parameter.
     */
    public MessagePanel(MessageEntryMethod entryMethod) {
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel upperPanel = new JPanel(new GridBagLayout());

        this.entryMethod = entryMethod;

        // Build radio button group.
        fileButton = new JRadioButton(I18NHelper.getUIString("messagepanel_from_file"));
        // The entry method's string form is appended in brackets so the user can see whether
        // manual text is read as text or hex.
        manualButton = new JRadioButton(I18NHelper.getUIString("messagepanel_enter_manually") + " [" + entryMethod + "]");
        sourceGroup = new ButtonGroup();
        sourceGroup.add(fileButton);
        sourceGroup.add(manualButton);

        // Build open file button.
        ImageIcon openIcon = IconHelper.getFileOpen();
        this.fileField = new JTextField();
        this.openButton = UIUtils.setQueryPanelButton(new JButton(openIcon));
        // The width adds 10 px of padding to the icon; the height follows the text field so the
        // button lines up with it.
        this.openButton.setPreferredSize(new Dimension(openIcon.getIconWidth() + 10, (int) this.fileField.getPreferredSize().getHeight()));
        this.openButton.setToolTipText(I18NHelper.getUIString("messagepanel_openbutton_tooltip"));
        this.openButton.addActionListener((ActionEvent Event) -> {
            this.open();
        });

        // Setup upper panel.
        constraints.weightx = 0.2;
        // Every cell in the upper row is anchored north and filled horizontally; only weightx
        // changes between cells, with the text field taking the most width.
        constraints.weighty = 0.1;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.insets = new Insets(2, 0, 2, 4);
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        upperPanel.add(new JLabel(I18NHelper.getUIString("commonui_value")), constraints);
        upperPanel.add(this.fileButton, constraints);
        constraints.weightx = 1;
        upperPanel.add(this.fileField, constraints);
        constraints.weightx = 0.1;
        upperPanel.add(this.openButton, constraints);
        constraints.weightx = 1;
        // Spacer label added without constraints, so it gets the layout's default constraints.
        upperPanel.add(new JLabel("   "));
        constraints.weightx = 0.2;
        upperPanel.add(this.manualButton, constraints);

        // REMAINDER makes the upper panel and the scroll pane each take a whole row, stacking them
        // vertically.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        // Set default selection to file entry.
        this.fileButton.setSelected(true);

        // Setup manual entry text area.
        this.textArea = new JTextArea();
        UIUtils.setMonospaceFont(this.textArea);

        constraints.anchor = GridBagConstraints.NORTH;
        this.setLayout(new GridBagLayout());
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weighty = 0.1;
        constraints.weightx = 1;
        this.add(upperPanel, constraints);
        // The text area fills both ways and has the larger weighty, so it takes the extra vertical
        // space.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1;
        this.add(new JScrollPane(this.textArea), constraints);

        // Update UI when radio selection changes.
        this.fileButton.addActionListener(ev -> {
            this.radioChanged();
        });
        this.manualButton.addActionListener(ev -> {
            this.radioChanged();
        });

        // setSelected() above fires no ActionEvent, so this call is needed to disable the text
        // area for the default file mode.
        this.radioChanged();
    }

    /**
     * Switch between file and manual entry.
     */
    protected void radioChanged() {
        this.openButton.setEnabled(this.fileButton.isSelected());
        this.textArea.setEnabled(this.manualButton.isSelected());

        // Grey out the file field when not selected.
        this.fileField.setEnabled(this.fileButton.isSelected());
        // The field is made non-editable as well as disabled, so text can't be typed in manual
        // mode.
        this.fileField.setEditable(this.fileButton.isSelected());
    }

    /**
     * Open menu item file open chooser.
     */
    private void open() {
        // Returns null on cancel or on a missing file, and the field keeps its previous text.
        File temp = openInt(this);

        if (null == temp) {
            return;
        }

        this.fileField.setText(temp.getAbsolutePath());
    }

    /**
     * Open menu item file open chooser.
     */
    protected File openInt(Component parent) {
        // A null or blank directory falls back to the chooser's default directory.
        JFileChooser chooser = ((this.directory != null) && (this.directory.trim().length() >= 1) ? new JFileChooser(this.directory) : new JFileChooser());

        chooser.setApproveButtonText(I18NHelper.getUIString("commonui_open"));
        chooser.setDialogTitle(I18NHelper.getUIString("commonui_openfile"));
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);

        switch (chooser.showDialog(parent, I18NHelper.getUIString("commonui_openfile"))) {
            case JFileChooser.APPROVE_OPTION:
                File MyFile = chooser.getSelectedFile();

                // A null selection falls through to the default case and returns null. A
                // non-existent file shows an error dialog and also returns null.
                if (null != MyFile) {
                    if (!MyFile.exists()) {
                        JOptionPane.showMessageDialog(parent, I18NHelper.getUIString("messagepanel_filedoesnotexist"), I18NHelper.getUIString("messagepanel_openingfailed"), JOptionPane.ERROR_MESSAGE);
                        break;
                    }

                    return MyFile;
                }
            default:
                break;
        }

        return null;
    }

    public boolean isFile() {
        return this.fileButton.isSelected();
    }

    public boolean isManual() {
        return this.manualButton.isSelected();
    }

    /**
     * Get the message value. When manual the data can be Hex or String raw depending on the configuration.
     */
    public byte[] getValue() throws Exception {
        // In manual hex mode all whitespace is stripped before decoding, e.g. "0a 1b\n2c" becomes
        // "0a1b2c". In text mode the text is UTF-8 encoded, and empty text gives an empty array.
        if (this.isManual()) {
            String temp = this.textArea.getText();

            if (this.entryMethod.isHex()) {
                return HexString.hexToBuffer(temp.replaceAll("\\s", ""));
            }
            else {
                return temp.getBytes(StandardCharsets.UTF_8);
            }
        }

        // The path is used exactly as it appears in the field, whether typed or chosen, with no
        // trimming or existence check here.
        return FileUtils.readBinaryFile(this.fileField.getText());
    }
}
