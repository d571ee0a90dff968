/*
 * Folder in the favorites tree that keeps its children sorted by display name, ignoring case, and
 * makes itself the parent of each child it adds.
 */
package com.lanvonia.favorites;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class implements folder node in favorites tree
 */
public class FavoritesFolderNode extends FavoritesNode{
  private List<FavoritesNode> children = new ArrayList<>();

  public FavoritesFolderNode(FavoritesFolderNode parent, String name){
    super(parent, TYPE_FOLDER, "", name);
  }

  public List<FavoritesNode> getChildren(){
    // The live list is returned, so changes made through it skip the sorting and re-parenting done
    // in addNode.
    return children;
  }

  public void addNode(FavoritesNode node){
    children.add(node);
    // The whole list is re-sorted on every add, and null nodes or names compare as equal; example:
    // adding "beta" to ["Alpha", "gamma"] gives ["Alpha", "beta", "gamma"].
    Collections.sort(children, (FavoritesNode o1, FavoritesNode o2)->{
        if (o1 == null || o2 == null) return 0;
        if (o1.toString() == null || o2.toString() == null) return 0;
        return o1.toString().toUpperCase().compareTo(o2.toString().toUpperCase());
    });
    node.setParent(this);
  }

  public void deleteNode(FavoritesNode node){
    children.remove(node);
  }

  public int getChildCount(){
    return children.size();
  }

  public boolean hasChild(String name){
    return (null != findChild(name));
  }

  /**
   * Exact, case-sensitive name match; the first hit wins and null means none, which is what
   * hasChild tests.
   */
  public FavoritesNode findChild(String name){
    for (FavoritesNode temp : children){
      if (temp.getName().equals(name)){
        return temp;
      }
    }
    return null;
  }
}
