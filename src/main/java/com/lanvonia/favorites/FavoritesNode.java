/*
 * Node of the favorites tree holding a display name, a numeric type, a userObject string and a
 * parent folder, with its icon chosen once from the type. Equality combines the parent folder with
 * userObject, and history and folder lists rely on it to spot repeats. getToolTip reads userObject
 * as "###"-separated parts whose first part is a server connection id and turns them into a
 * readable path, falling back to the type name.
 */
package com.lanvonia.favorites;

import com.lanvonia.common.Environment;
import com.lanvonia.common.I18NHelper;
import com.lanvonia.common.StringUtils;
import com.lanvonia.ui.IconHelper;

import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Class implements a node in the favorites tree
 */
public class FavoritesNode {
  public static final String FAVORITE_TAG = "favorite";
  public static final String NAME_TAG = "name";
  public static final String TYPE_TAG = "type";
  public static final String USEROBJECT_TAG = "userobject";

  /**
   * Values stored in the XML type attribute; folder (1) is the only type FavoritesManager recurses
   * into.
   */
  public final static int TYPE_FOLDER = 1;
  public final static int TYPE_TOPIC = 2;
  public final static int TYPE_CONSUMER = 3;
  public final static int TYPE_BROKER = 4;
  public final static int TYPE_PARTITION = 5;
  public final static int TYPE_CONSUMER_STORM = 6;

  private String name;                          // this is what is displayed in tree
  private ImageIcon icon;                       // image to be used (based on type)
  private int type;
  private String userObject;                    // uniquely identifies node
  private FavoritesFolderNode parent;

  public FavoritesNode(FavoritesFolderNode parent, int type, String userObject, String name){
    this.parent = parent;
    this.type = type;
    this.name = name;
    // The icon is fixed here; there is no type setter, so it cannot go stale.
    this.icon = getIconFromType(type);
    this.userObject = userObject;
  }

  @Override
  public String toString(){
    // The display name doubles as toString, which FavoritesFolderNode sorts on.
    return getName();
  }

  public String getName(){
    return name;
  }

  public void setName(String name){
    this.name = name;
  }

  public FavoritesFolderNode getParent(){
    return parent;
  }

  public void setParent(FavoritesFolderNode parent){
    this.parent = parent;
  }

  public ImageIcon getIcon(){
    return icon;
  }

  public int getType(){
    return type;
  }

  public String getUserObject(){
    return userObject;
  }

  public void setUserObject(String obj){
    this.userObject = obj;
  }

  @Override
  public boolean equals(Object other){
    // Parents must both be null or be equal, which recurses through the folders' own equals up the
    // tree, and then userObject must match.
    if (!(other instanceof FavoritesNode)) return false;
    if (parent == null && ((FavoritesNode) other).getParent() != null) return false;
    if (parent != null && ((FavoritesNode) other).getParent() == null) return false;
    if (parent != null && ((FavoritesNode) other).getParent() != null && !parent.equals(((FavoritesNode) other).getParent())) return false;
    return userObject.equals(((FavoritesNode) other).userObject);
  }

  private static ImageIcon getIconFromType(int type){
    switch (type){
      case TYPE_FOLDER:
        return IconHelper.getFileOpen();
      case TYPE_BROKER:
        return IconHelper.getBroker();
      case TYPE_CONSUMER:
        return IconHelper.getConsumer();
      case TYPE_PARTITION:
        return IconHelper.getPartition();
      case TYPE_TOPIC:
        return IconHelper.getTopic();
      case TYPE_CONSUMER_STORM:
        return IconHelper.getConsumerStorm();
    }
    // Unknown types get the folder icon.
    return IconHelper.getFileOpen();
  }

  public String getTypeStr(){
    return getTypeStr(getType());
  }

  /**
   * The Storm consumer type (6) has no case here, so it returns an empty string, the same as
   * unknown types.
   */
  public static String getTypeStr(int type) {
    switch (type) {
      case TYPE_FOLDER:
        return I18NHelper.getUIString("commonui_folder");
      case TYPE_BROKER:
        return I18NHelper.getUIString("commonui_broker");
      case TYPE_CONSUMER:
        return I18NHelper.getUIString("commonui_consumer");
      case TYPE_PARTITION:
        return I18NHelper.getUIString("commonui_partition");
      case TYPE_TOPIC:
        return I18NHelper.getUIString("commonui_topic");
    }

    return "";
  }

  /**
   * Returns the tooltip for the current node
   */
  public String getToolTip(){
    String typeStr = getTypeStr();

    try {
      String str = getUserObject();
      // StringTokenizer treats each '#' as a delimiter and skips empty tokens; example:
      // "7###orders###0" gives "7", "orders", "0", which with server 7 named "prod" yields "prod /
      // orders / 0 ".
      StringTokenizer tok = new StringTokenizer(str, FavoritesDatabaseObject.COMPONENT_SEPARATOR_STR);
      StringBuilder buf = new StringBuilder();

      String serverTok = tok.nextToken();
      buf.append(getServerStr(serverTok));

      while (tok.hasMoreTokens()) {
        String tokStr = tok.nextToken();
        // Parts that are only whitespace are left out of the path.
        if (!StringUtils.allWhitespace(tokStr)){
          if (buf.length() > 0) {
            buf.append("/ ");
          }
          buf.append(tokStr).append(" ");
        }
      }

      return buf.toString();
    }
    catch (Exception e){
    }

    // Reached when userObject is null or has no tokens (NoSuchElementException), so the localized
    // type name serves as the tooltip.
    return typeStr;
  }

  private static String getServerStr(String serverId){
    try {
      // A non-numeric id, or a lookup that finds no connection, throws into the catch and produces
      // the placeholder.
      return Environment.getEnv().getServerConnectionSettings().findConnection(new Long(serverId.trim())).getName() + " ";
    }
    catch (Exception e){
      return "[Deleted Server] ";
    }
  }
}
