/*
 * Keeps one static, most-recent-first list of favorites nodes, capped at fifteen and shared by
 * every caller; fromXml and toXml move it to and from an XML document whose single root element
 * holds one child per entry, built and read through FavoritesManager. Membership is decided by
 * FavoritesNode.equals, so adding a node that matches a listed entry moves it to the front instead
 * of adding a second copy.
 */
package com.lanvonia.favorites;

import com.lanvonia.common.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps a most-recently-used list of browsed favorites
 */
public class BrowserHistoryManager {
  private static int MAX_SIZE = 15;
  private static List<FavoritesNode> items = new ArrayList<>();

  /**
   * Add an item to browser history (MRU).  Only keeps up to MAX_SIZE items in history.
   */
  public static void addHistoryItem(FavoritesNode node){
    // contains and remove go through equals, which compares parent and userObject, so the entry
    // removed may be another instance than node; the new instance is the one put first.
    if (items.contains(node)){
      items.remove(node);
      items.add(0, node);
    }
    else {
      // When full, the oldest entry at index 14 is dropped before inserting, so the size stays at
      // 15.
      if (items.size() >= MAX_SIZE){
        items.remove(MAX_SIZE - 1);
      }
      items.add(0, node);
    }
  }

  public static List<FavoritesNode> getHistoryItems(){
    return new ArrayList<>(items);   // defensive copy
  }

  /**
   * Load contents of history manager from XML
   */
  public void fromXml(String xml) throws Exception {
    Document xmlDoc = XMLUtils.convertToDocument(xml);
    NodeList rootsList = xmlDoc.getElementsByTagName(FavoritesManager.ROOT_TAG);
    if (rootsList.getLength() > 1){
      throw new Exception("More than one root object found");
    }
    if (rootsList.getLength() < 1){
      throw new Exception("No root object found");
    }

    Node rootNode = rootsList.item(0);
    NodeList children = rootNode.getChildNodes();
    int iCount = children.getLength();
    for (int iIndex = 0; iIndex < iCount; iIndex++){
      Node child = children.item(iIndex);
      // Each root child becomes a node with no parent and is appended after any entries already
      // held; the fifteen-item cap is not applied here.
      FavoritesNode temp = FavoritesManager.createFavorite(null, child);
      items.add(temp);
    }
  }

  /**
   * Package current list as XML
   */
  public static String toXml() throws Exception {
    Document xmlDoc = XMLUtils.createDocument();
    Element main = xmlDoc.createElement(FavoritesManager.ROOT_TAG);

    // Entries are written newest first, so fromXml, which appends in document order, rebuilds the
    // same order into an empty list.
    for (FavoritesNode temp : items){
      FavoritesManager.toXML(temp, main);
    }

    xmlDoc.appendChild(main);
    return XMLUtils.convertToText(xmlDoc);
  }
}
