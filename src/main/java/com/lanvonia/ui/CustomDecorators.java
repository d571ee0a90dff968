package com.lanvonia.ui;

import com.lanvonia.common.DataRow;
import com.lanvonia.external.ICustomMessageDecorator;
import com.lanvonia.external.ICustomMessageDecorator2;
import com.lanvonia.model.Partition;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import javax.swing.JTabbedPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The custom message decorators: plug-in classes implementing ICustomMessageDecorator or
 * ICustomMessageDecorator2, found once on the class path with ServiceLoader. Each adds a tab with
 * its text to the detail panel of the selected message.
 */
public class CustomDecorators {

	private static Logger LOG = LoggerFactory.getLogger(CustomDecorators.class);

	private static final List<ICustomMessageDecorator> DECORATORS = load(ICustomMessageDecorator.class);
	private static final List<ICustomMessageDecorator2> DECORATORS2 = load(ICustomMessageDecorator2.class);

	private static <T> List<T> load(Class<T> service) {
		List<T> ret = new ArrayList<>();
		for (T decorator : ServiceLoader.load(service)) {
			LOG.info("Custom message decorator " + decorator.getClass().getName());
			ret.add(decorator);
		}
		return ret;
	}

	/**
	 * Adds a tab per decorator, titled with its display name, showing what it makes of the row.
	 * The key is decoded with the partition's key decoder (null when the message has none); header
	 * values are given as UTF-8 text.
	 */
	public static void addTabs(JTabbedPane tabbedPane, DataRow row) {
		Partition partition = row.getPartition();
		String cluster = partition.getTopic().getServerConnection().getName();
		String topic = partition.getTopic().getName();
		String key = row.hasKey() ? partition.getKeyDecoder().decode(partition, row.getOffset(), row.getKey().getMessage(), row.getHeadersMap()) : null;
		byte[] value = row.getMessage().getMessage();
		Map<String, String> headers = new HashMap<>();
		row.getHeadersMap().forEach((name, bytes) -> headers.put(name, null == bytes ? null : new String(bytes, StandardCharsets.UTF_8)));

		for (ICustomMessageDecorator decorator : DECORATORS) {
			String text = decorator.decorate(cluster, topic, key, partition.getId(), row.getOffset(), value, headers);
			tabbedPane.add(decorator.getDisplayName(), new StringDetailPanel(text));
		}
		for (ICustomMessageDecorator2 decorator : DECORATORS2) {
			String text = decorator.decorate(cluster, topic, key, partition.getId(), row.getOffset(), value, row.getHeadersMap(), headers);
			tabbedPane.add(decorator.getDisplayName(), new StringDetailPanel(text));
		}
	}
}
