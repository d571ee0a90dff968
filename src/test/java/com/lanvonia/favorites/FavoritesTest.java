/*
 * Favorites and history are tested without a window: a folder of two favorites is written as XML
 * under the root tag, turned to text, parsed again and rebuilt by createFavorite. The history
 * manager is then filled past its limit, with one item repeated. Tooltips are checked for a saved
 * connection, an unknown connection id and a folder.
 */
package com.lanvonia.favorites;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lanvonia.common.Environment;
import com.lanvonia.common.XMLUtils;
import com.lanvonia.enums.ClusterVersion;
import com.lanvonia.model.ServerConnection;

import java.util.List;
import java.util.stream.Collectors;

import org.w3c.dom.Document;
import org.junit.jupiter.api.Test;

/**
 * Favorites written as XML read back as the same tree; the history is a bounded
 * most-recently-used list; tooltips name the node's connection.
 */
public class FavoritesTest {

	@Test
	public void favoritesReadBackAsTheSameTree() throws Exception {
		// User objects take the form connection###topic###partition, or connection###topic for a
		// topic.
		FavoritesFolderNode folder = new FavoritesFolderNode(null, "Mine");
		folder.addNode(new FavoritesNode(folder, FavoritesNode.TYPE_PARTITION, "1###orders###0", "orders / 0"));
		folder.addNode(new FavoritesNode(folder, FavoritesNode.TYPE_TOPIC, "1###orders", "orders"));
		Document doc = XMLUtils.createDocument();
		doc.appendChild(doc.createElement(FavoritesManager.ROOT_TAG));
		FavoritesManager.toXML(folder, doc.getDocumentElement());

		// Going through text and back proves the written XML parses, rather than reusing the same
		// DOM.
		Document read = XMLUtils.convertToDocument(XMLUtils.convertToText(doc));
		// The folder is the first child of the root element written above.
		FavoritesFolderNode back = (FavoritesFolderNode) FavoritesManager.createFavorite(null, read.getDocumentElement().getFirstChild());
		assertEquals("Mine", back.getName());
		assertEquals(FavoritesNode.TYPE_FOLDER, back.getType());
		// The topic comes back before the partition although it was added after it, type 2 marks
		// the topic and 5 the partition, and " orphan" would flag a child whose parent is not the
		// rebuilt folder.
		assertEquals("orders 2 1###orders, orders / 0 5 1###orders###0", back.getChildren().stream()
				.map(n -> n.getName() + " " + n.getType() + " " + n.getUserObject() + (n.getParent() == back ? "" : " orphan")).collect(Collectors.joining(", ")));
	}

	@Test
	public void historyKeepsTheLatestFifteenMostRecentFirst() {
		// Sixteen distinct items, mru0 to mru15; with a limit of fifteen the oldest, mru0, falls
		// out.
		for (int i = 0; i < 16; i++) {
			BrowserHistoryManager.addHistoryItem(new FavoritesNode(null, FavoritesNode.TYPE_TOPIC, "9###mru" + i, "mru" + i));
		}
		// Adding mru5 again moves it to the front rather than adding a copy, so the size stays 15
		// and the last item stays mru1.
		BrowserHistoryManager.addHistoryItem(new FavoritesNode(null, FavoritesNode.TYPE_TOPIC, "9###mru5", "mru5"));
		List<String> items = BrowserHistoryManager.getHistoryItems().stream().map(FavoritesNode::getName).collect(Collectors.toList());
		assertEquals(15, items.size());
		assertEquals("[mru5, mru15, mru14]", items.subList(0, 3).toString());
		assertEquals("mru1", items.get(14));
		assertFalse(items.contains("mru0"));
	}

	@Test
	public void toolTipNamesTheConnectionOrDeletedServer() throws Exception {
		Environment.getEnv().loadSettings();
		// The id is passed as null and read back after addConnection, so the tooltip is built from
		// the id the connection holds once it is saved.
		ServerConnection connection = new ServerConnection(null, "tipconn", ClusterVersion.VERSION_2_4_0, "127.0.0.1:1", "127.0.0.1", 1);
		Environment.getEnv().getServerConnectionSettings().addConnection(connection);
		// A partition tooltip is connection name, topic and partition joined by " / ", with a
		// trailing space.
		assertEquals("tipconn / orders / 0 ", new FavoritesNode(null, FavoritesNode.TYPE_PARTITION, connection.getId() + "###orders###0", "x").getToolTip());
		// No connection has id 999999, so the server part reads "[Deleted Server]".
		assertEquals("[Deleted Server] / orders ", new FavoritesNode(null, FavoritesNode.TYPE_TOPIC, "999999###orders", "x").getToolTip());
		assertEquals("Folder", new FavoritesFolderNode(null, "x").getToolTip());
	}
}
