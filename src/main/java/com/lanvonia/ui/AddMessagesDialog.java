package com.lanvonia.ui;

import com.lanvonia.common.I18NHelper;
import com.lanvonia.model.Partition;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the modal dialogs that add messages to a partition. OK reads what was entered, sends it
 * with the connection's producer to the partition and waits until it is written; an error is shown
 * and the dialog stays open.
 */
public abstract class AddMessagesDialog extends JDialog {

	private static Logger LOG = LoggerFactory.getLogger(AddMessagesDialog.class);

	protected Partition partition;
	protected JButton okButton = new JButton(I18NHelper.getUIString("addmessagesdialog_okbutton"));
	private boolean sent = false;

	/**
	 * @param titleKey the title's key; its parameters are the topic's name and the partition's id
	 */
	protected AddMessagesDialog(Window parent, String titleKey, Partition partition) {
		super(parent, I18NHelper.getUIString(titleKey, partition.getTopic().getName(), partition.getId()), ModalityType.APPLICATION_MODAL);
		this.partition = partition;
	}

	/**
	 * Lays out the subclass's fields above the OK and Cancel buttons.
	 */
	protected void init(JComponent content) {
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JButton cancelButton = new JButton(I18NHelper.getUIString("addmessagesdialog_cancelbutton"));
		okButton.addActionListener(event -> ok());
		cancelButton.addActionListener(event -> dispose());
		getRootPane().registerKeyboardAction(event -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 3));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(650, 450);
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Reads what was entered and hands it to {@link #send(List, List)}.
	 */
	protected abstract void send() throws Exception;

	/**
	 * Sends the messages to the partition and waits until all are written.
	 *
	 * @param keys     the keys, or null when the messages have none
	 * @param messages the messages, pairing with the keys by index, or null for keys only
	 */
	protected void send(List<byte[]> keys, List<byte[]> messages) throws Exception {
		int count = null != keys ? keys.size() : messages.size();
		String topic = partition.getTopic().getName();
		KafkaProducer<byte[], byte[]> producer = partition.getTopic().getServerConnection().getProducer();
		List<Future<RecordMetadata>> futures = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			futures.add(producer.send(new ProducerRecord<>(topic, (int) partition.getId(), null == keys ? null : keys.get(i), null == messages ? null : messages.get(i))));
		}
		for (Future<RecordMetadata> future : futures) {
			future.get();
		}
		LOG.info("Sent " + count + " messages to " + topic + " partition " + partition);
	}

	private void ok() {
		try {
			send();
			sent = true;
			dispose();
		} catch (Exception ex) {
			LOG.warn("Adding messages failed", ex);
			MessageDialog.showExceptionDialog(this, ex, "commonui_error");
		}
	}

	/**
	 * @return OK sent the messages
	 */
	public boolean isSent() {
		return sent;
	}
}
