/*
 * Mutable tree node filled by XmlParserUtils: an element name, its last text, string attributes in
 * a Bundle and child nodes in document order.
 */
package com.htc.AutoMotive.util;

import android.os.Bundle;

import java.util.ArrayList;

public class XmlNode {
	private Bundle attributes;
	private ArrayList<XmlNode> children;
	private String name;
	private String text;

    public XmlNode() {
    	// attributes is assigned only here and in putAttribute, so getAttributes never returns
    	// null.
    	attributes = new Bundle();
    }
    
    public String getName(){
    	return name;
    }
    
    /**
     * The child list is created on the first add, so getChildren returns null for a leaf.
     */
    public void addChild(XmlNode child){
    	if(children == null){
    		children = new ArrayList<XmlNode>();
    	}
    	children.add(child);
    }
    
    public void setName(String name){
    	this.name = name;
    }
    
    public void putAttribute(String key, String value){
    	if(attributes == null){
    		attributes = new Bundle();
    	}
    	attributes.putString(key, value);
    }
    
    public String getText(){
    	return text;
    }
    
    public void setText(String text){
    	this.text = text;
    }
    
    public Bundle getAttributes(){
    	return attributes;
    }
    
    /**
     * Always returns a new list, empty rather than null when the name is null or nothing matches;
     * names compare case-sensitively.
     */
    public ArrayList<XmlNode> getChildrenByName(String name){
    	ArrayList<XmlNode> res = new ArrayList<XmlNode>();
    	
        if (name != null && children != null){
            for (XmlNode n : children) {
                if (name.equals(n.getName()))
                    res.add(n);
            }
        }
        
        return res;
    }
    
    public ArrayList<XmlNode> getChildren() {
    	return children;
    }
    
    @Override
    public String toString(){
    	// A node named item with one attribute and two children prints as Entry(item)(1, 2).
    	return String.format("Entry(%s)(%d, %d)",
    			this.getName(),
    			(this.getAttributes() != null)? this.getAttributes().size():0,
    			(this.getChildren() != null)? this.getChildren().size():0);
    }
}
