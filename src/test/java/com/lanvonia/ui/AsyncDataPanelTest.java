package com.lanvonia.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvonia.SwingTestUtils;
import com.lanvonia.TestBroker;
import com.lanvonia.common.Environment;
import com.lanvonia.model.Topic;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Job 3: a topic's data tab reads every message of its partitions.
 */
public class AsyncDataPanelTest {

	@Test
	public void topicTabReadsAllPartitions() throws Exception {
		Environment.getEnv().loadSettings();
		TestBroker broker = TestBroker.get();
		Topic topic = broker.createTopic("browse", 3);
		for (int i = 0; i < 9; i++) {
			broker.send(topic, i % 3, "k" + i, "m" + i);
		}
		AsyncDataPanel[] panel = new AsyncDataPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new AsyncDataPanel(topic);
			panel[0].run();
		});
		SwingTestUtils.waitFor(() -> panel[0].isRunning() ? null : true);
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(9, panel[0].getDataPanel().getRowCount());
		assertEquals(true, panel[0].keyShown());
	}
}
