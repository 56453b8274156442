/*
 * Builds an XmlNode tree from an XML file with the XmlPull API. createParser opens the file, and
 * parse walks events to the end of the document, handing the root start tag to parseNode, which
 * recurses for each child element. Exceptions are printed, not thrown, so parse returns a node
 * even on failure, possibly with a null name.
 */
package com.htc.AutoMotive.util;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlParserUtils {
    public static XmlNode parse(XmlPullParser parser){
        XmlNode xNode = new XmlNode();
        if(parser != null) {
            try{
                int parserEvent = parser.getEventType();
                while (XmlPullParser.END_DOCUMENT != parserEvent ) {
                    if(XmlPullParser.START_TAG == parserEvent){
                         // parseNode consumes everything through the root's end tag, so a
                         // well-formed file reaches this branch once, filling the same node
                         // object.
                         xNode = parseNode(parser, xNode);
                    }
                    parser.next();
                    parserEvent = parser.getEventType();
                }     
            } catch(XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return xNode;
    }
    
    private static XmlNode parseNode(XmlPullParser parser, XmlNode node) throws IOException, XmlPullParserException{
            //start tags
            node.setName(parser.getName());
            
            int size = parser.getAttributeCount();
            for ( int i = 0;i < size;i++ ){
                Log.d("ParserUtils", "attr name: " + parser.getAttributeName(i) + "attr value: " + parser.getAttributeValue(i));
                node.putAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            
            //subsequent nodes
            parser.next();
            int parserEvent = parser.getEventType();
            // Each nested start tag is fully consumed, end tag included, by the recursive call, so
            // the first END_TAG seen here closes this node.
            while (XmlPullParser.END_TAG != parserEvent ) {
                if(XmlPullParser.START_TAG == parserEvent) {
                    XmlNode ChildNode = new XmlNode();
                    node.addChild(parseNode(parser, ChildNode));
                }
                else if (XmlPullParser.TEXT == parserEvent){
                    // Each TEXT event overwrites the text, so the last segment wins; next()
                    // reports whitespace between child elements as TEXT, so an item holding only
                    // indented children keeps that trailing whitespace as its text.
                    node.setText(parser.getText());
                }
                parser.next();
                parserEvent = parser.getEventType();
            }
            
            return node;
    }
    
    public static XmlPullParser createParser(String fileName) {
        
        XmlPullParser parser=null;
        FileInputStream fis = null;
        
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            // If the factory throws, null is returned; a caught failure while setting input
            // returns the parser without input.
            parser.setInput(new BomSkippingReader(fileName));
            
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            
            if (fis!=null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return (parser);
    }
}
