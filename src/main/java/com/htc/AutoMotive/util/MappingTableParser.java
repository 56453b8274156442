/*
 * Builds a component-remapping table from a package_mapping XML file. getMappingXmlPath picks the
 * file, and parseXml turns it into an XmlNode tree through XmlParserUtils. parseMapping then turns
 * each item's application entries into Bundle entries keyed by short component names: base
 * components map to the item's target, or, when the item has no target, its remove components map
 * to null.
 */
package com.htc.AutoMotive.util;

import android.content.ComponentName;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class MappingTableParser {
	
	/**************************************************
	 *	prefetch mapping xml path
	 **************************************************/
	public static String getMappingXmlPath() {
		
		// The customization-data copy is preferred; the system path is returned whenever that file
		// is absent, without checking that the fallback exists.
		String strPath = "/custdata/customizeData/resource/package_mapping.xml";
		
		if(!(new File(strPath).exists())) {
			
			strPath = "/system/customize/resource/package_mapping.xml";
		}
		
		Log.w("MappingTableParser", "getMappingXmlPath from strPath :" + strPath);
		
		return strPath;
	}

	/**************************************************
	 *	prefetch xml node from xml path
	 **************************************************/
	private XmlNode parseXml(String strXmlPath) {
		
		Log.w("MappingTableParser", "getEntryXml from strXmlPath :" + strXmlPath);
		return XmlParserUtils.parse(XmlParserUtils.createParser(strXmlPath));
	}
	
	/**************************************************
	 *	generate mapping table from package_mapping.xml
	 **************************************************/
	public Bundle parseMapping(String mappingXmlPath) {

		// Stays null, and null is returned, when the root node is missing or its name is neither
		// absent nor FavoriteItemMap.
		Bundle mappingTable = null;
		XmlNode mappingXmlNode = parseXml(mappingXmlPath);

		if (mappingXmlNode != null){
			if (mappingXmlNode.getName() == null
					|| mappingXmlNode.getName().equals("FavoriteItemMap")) {

				mappingTable = new Bundle();
				ArrayList<XmlNode> allItemNodes = mappingXmlNode
						.getChildrenByName("item");
				if (allItemNodes != null) {
					for (XmlNode itemNode : allItemNodes) {
						ArrayList<XmlNode> itemChildren = itemNode
								.getChildrenByName("application");

						ComponentName targetApp = null;
						String elementType = "";

						ArrayList<String> baseApps = new ArrayList<String>();
						ArrayList<String> invisibleApps = new ArrayList<String>();

						if (itemChildren != null) {
							for (XmlNode allapp : itemChildren) {
								
								Bundle allAttrs = allapp.getAttributes();
								// An application without a type attribute gets "" and matches none
								// of the three types below, so it is ignored.
								elementType = allAttrs.getString("type", "");
								
								ArrayList<XmlNode> pkgNames = allapp
										.getChildrenByName("packageName");
								
								String packageForEle = null;
								// When several packageName or className children exist, the last
								// one's text wins.
								for (XmlNode workingNode : pkgNames) {
									packageForEle = workingNode.getText();
								}
								
								ArrayList<XmlNode> clzzNames = allapp
										.getChildrenByName("className");
								String classNameForEle = null;
								for (XmlNode workingNode : clzzNames) {
									classNameForEle = workingNode.getText();
								}

								if (packageForEle != null
										&& classNameForEle != null) {
									if (elementType != null
											&& elementType.equals("target")) {
										// Only an item's first target is kept; later ones are
										// logged and dropped.
										if (targetApp == null) {
											targetApp = new ComponentName(
													packageForEle,
													classNameForEle);
										} else {
											Log.w("MappingTableParser",
													"Multiple key component. Previous: "
															+ targetApp
															+ ", New: "
															+ classNameForEle);
										}
									} else if (elementType != null
											&& elementType.equals("base")) {
										// Package com.example.nav with class com.example.nav.Old
										// is stored in short form as "com.example.nav/.Old".
										baseApps.add(new ComponentName(packageForEle, classNameForEle).flattenToShortString());

									} else if (elementType != null
											&& elementType.equals("remove")) {
										invisibleApps.add(new ComponentName(packageForEle, classNameForEle).flattenToShortString());
									}
								} else {
									Log.w("MappingTableParser", "Retrieve null package/class name from mapping xml.");
								}
							}

							if (targetApp != null) {
								String targetAcivity = targetApp.flattenToShortString();
								
									for (String baseActivity : baseApps) {
										// For example, base com.example.old/.A with target
										// com.example.nav/.Main stores that pair. A key repeated
										// in a later item is overwritten, and this item's remove
										// entries are not stored.
										mappingTable.putString(baseActivity,targetAcivity);
									}
							} else {
								// Without a target, the listed components are mapped to null (hidden)
								for (String i_baseActivity : invisibleApps) {
									// Base entries of an item without a target are not stored.
									mappingTable.putString(i_baseActivity,null);	
								}
							}
						}
					}
				}
			}
		}

		return mappingTable;
	}
    
}
