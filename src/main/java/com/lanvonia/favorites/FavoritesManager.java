/*
 * Converts favorites trees to and from XML: createFavorite builds a node from an element's name,
 * type and userobject attributes, recursing into child elements when the type is folder, and toXML
 * writes the reverse, one favorite element per node, nested the same way as the tree.
 * BrowserHistoryManager uses both helpers together with the root tag defined here.
 */
package com.lanvonia.favorites;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class allows serialization of XML data
 */
public class FavoritesManager {
    public static String ROOT_TAG = "root";

    /**
     * Creates a favorites node, converting from XML tree
     */
    public static FavoritesNode createFavorite(FavoritesFolderNode parent, Node temp) {
        NamedNodeMap attrs = temp.getAttributes();
        // All three attributes are required: a missing one makes getNamedItem return null and this
        // call throw, and a type that is not an integer makes parseInt throw.
        String name = attrs.getNamedItem(FavoritesNode.NAME_TAG).getNodeValue();
        String typeStr = attrs.getNamedItem(FavoritesNode.TYPE_TAG).getNodeValue();
        int type = Integer.parseInt(typeStr);
        String userObject = attrs.getNamedItem(FavoritesNode.USEROBJECT_TAG).getNodeValue();

        FavoritesNode ret;
        if (type == FavoritesNode.TYPE_FOLDER) {
            ret = new FavoritesFolderNode(parent, name);
            NodeList children = temp.getChildNodes();
            int iCount = children.getLength();
            for (int iIndex = 0; iIndex < iCount; iIndex++) {
                Node child = children.item(iIndex);
                // Each child is built with this folder as its parent and then added, which
                // re-sorts the children by name and sets the parent again.
                FavoritesNode newChild = createFavorite((FavoritesFolderNode) ret, child);
                ((FavoritesFolderNode) ret).addNode(newChild);
            }
        } else {
            ret = new FavoritesNode(parent, type, userObject, name);
        }

        return ret;
    }

    /**
     * Serialize node into the given XML element
     */
    public static void toXML(FavoritesNode temp, Element parent) {
        Element child = parent.getOwnerDocument().createElement(FavoritesNode.FAVORITE_TAG);
        child.setAttribute(FavoritesNode.NAME_TAG, temp.getName());
        child.setAttribute(FavoritesNode.TYPE_TAG, temp.getType() + "");
        child.setAttribute(FavoritesNode.USEROBJECT_TAG, temp.getUserObject());

        // Only folder-type FavoritesFolderNode instances recurse; children are appended to the new
        // element before that element is attached to parent, so the subtree is complete when it
        // joins the document.
        if (temp.getType() == FavoritesNode.TYPE_FOLDER && temp instanceof FavoritesFolderNode) {
            List<FavoritesNode> children = ((FavoritesFolderNode) temp).getChildren();
            for (FavoritesNode newNode : children) {
                toXML(newNode, child);
            }
        }

        parent.appendChild(child);
    }
}
