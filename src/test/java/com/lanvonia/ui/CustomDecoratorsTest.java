/*
 * Defines two message decorators and checks the text of the tabs they add. The test writes one
 * record with a header to partition 1 of a two-partition topic, then opens a data panel on that
 * partition. Plain joins every argument into one line. Raw sums the byte lengths of the raw header
 * values and appends the string header map. Both expected texts follow from the record, which has
 * key k, value v and header h=xy.
 */
package com.lanvonia.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvonia.SwingTestUtils;
import com.lanvonia.TestBroker;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.external.ICustomMessageDecorator;
import com.lanvonia.external.ICustomMessageDecorator2;
import com.lanvonia.model.Partition;
import com.lanvonia.model.Topic;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.kafka.clients.producer.ProducerRecord;
import org.junit.jupiter.api.Test;

/**
 * Plug-ins registered in src/test/resources/META-INF/services add their tabs to the detail
 * panel of the selected message.
 */
public class CustomDecoratorsTest {

	public static class Plain implements ICustomMessageDecorator {
		public String getDisplayName() {
			return "Plain";
		}

		public String decorate(String cluster, String topic, String key, long partition, long offset, byte[] raw, Map<String, String> headers) {
			// For the record written below this gives "test decorated k 1 0 v {h=xy}": cluster,
			// topic, key, partition 1, offset 0 as the first record there, value and header map.
			return cluster + " " + topic + " " + key + " " + partition + " " + offset + " " + new String(raw, StandardCharsets.UTF_8) + " " + headers;
		}
	}

	public static class Raw implements ICustomMessageDecorator2 {
		public String getDisplayName() {
			return "Raw";
		}

		public String decorate(String cluster, String topic, String key, long partition, long offset, byte[] raw, Map<String, byte[]> headers,
				Map<String, String> stringHeaders) {
			// With the one header h=xy the byte lengths sum to 2, giving "2 {h=xy}".
			return headers.values().stream().mapToInt(v -> v.length).sum() + " " + stringHeaders;
		}
	}

	@Test
	public void decoratorTabsShowTheirText() throws Exception {
		SwingTestUtils.defaultSettings();
		Topic topic = TestBroker.get().createTopic("decorated", 2);
		ProducerRecord<byte[], byte[]> record = new ProducerRecord<>("decorated", 1, "k".getBytes(), "v".getBytes());
		record.headers().add("h", "xy".getBytes());
		// get() blocks until the send is acknowledged, so the record exists before the panel is
		// opened.
		topic.getServerConnection().getProducer().send(record).get();
		Partition partition = topic.getPartition(1);
		AsyncDataPanel[] panel = new AsyncDataPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new AsyncDataPanel(partition);
			// The test does not read the tabs at once; it polls below for a tabbed pane that has a
			// Raw tab.
			panel[0].run();
		});
		JTabbedPane tabs = SwingTestUtils.waitFor(() -> SwingTestUtils.find(panel[0], JTabbedPane.class, t -> t.indexOfTab("Raw") >= 0));
		assertEquals("test decorated k 1 0 v {h=xy}", text(tabs, "Plain"));
		assertEquals("2 {h=xy}", text(tabs, "Raw"));
		// The headers tab is expected last, after the plug-in tabs.
		assertEquals(I18NHelper.getUIString("commonui_headers"), tabs.getTitleAt(tabs.getTabCount() - 1));
	}

	private static String text(JTabbedPane tabs, String title) {
		// Each tab's component is taken to be a JPanel holding a text area; an unknown title gives
		// index -1 and the lookup fails.
		return SwingTestUtils.find((JPanel) tabs.getComponentAt(tabs.indexOfTab(title)), JTextArea.class, t -> true).getText();
	}
}
