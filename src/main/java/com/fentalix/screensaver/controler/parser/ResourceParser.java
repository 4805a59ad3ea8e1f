/*
 * Converts XML into screensaver model objects with pull parsers. It reads screen groups from data
 * tags, one resource's details from a descriptor, a list of resources from pack tags, and a list
 * of backgrounds from pack tags. Each method walks events until END_DOCUMENT and acts only on
 * start tags with a known name, so nesting and end tags are ignored. Pull-parser and IO failures
 * are logged, not thrown, and the methods return what was built before the failure. Other
 * exceptions escape parseResourceList and parseBgResourceList.
 */
package com.fentalix.screensaver.controler.parser;

import android.content.Context;
import android.util.Xml;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.PathUtils;
import com.fentalix.screensaver.controler.content.ScreenGroup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ResourceParser {
	/**
	 * Returns null if setInput fails, since the list is created only on the START_DOCUMENT event.
	 * On a later parse error it returns the groups read so far.
	 */
	public static ArrayList parseScreenGroups(InputStream inputStream) {
		ArrayList groups = null;
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "utf-8");
			ScreenGroup group = null;
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					groups = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					// A data tag without id or name yields null for that field, and nested data
					// tags are collected into one flat list.
					if ("data".equals(xmlPullParser.getName())) {
						group = new ScreenGroup();
						group
								.setTypeId(xmlPullParser.getAttributeValue(
										xmlPullParser.getNamespace(), "id"));
						group.setTypeName(xmlPullParser
								.getAttributeValue(xmlPullParser.getNamespace(),
										"name"));
						groups.add(group);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
			// Reached only after a full parse, so the stream stays open when parsing fails.
			inputStream.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return groups;
	}

	/**
	 * Catches every exception, so a bad value ends parsing but keeps the fields already set. The
	 * result is null only when setInput fails before the resource is created.
	 */
	public static CommonResource parseResource(InputStream inputStream,
			String resourceId) {
		CommonResource resource = null;
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			String name = null;
			resource = new CommonResource();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagname = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("sub".equals(xmlPullParser.getName())) {
						// sub tags are skipped
					} else if ("prjocet".equals(xmlPullParser.getName())) {
						// This tag supplies the title from icon_title and the description from
						// name. It is the only place where the id argument and the non-asset flag
						// are applied.
						name = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"name");
						tagname = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"icon_title");
						resource.setResourceTitle(tagname);
						resource.setResourceDescription(name);
						resource.setResourceId(resourceId);
						resource.setIsAssets(false);
					} else if ("secretword".equals(xmlPullParser.getName())) {
						tagname = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(), "key");
						resource.setResourceKey(tagname);
					} else if ("author".equals(xmlPullParser.getName())) {
						tagname = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"authorname");
						resource.setResourceAuthor(tagname);
					} else if ("integral".equals(xmlPullParser.getName())) {
						tagname = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"paypoint");
						// A missing paypoint defaults to 2, while a non-numeric one throws and
						// ends the parse.
						if (tagname == null) {
							resource.setPayPoint(2);
						} else {
							resource.setPayPoint(Integer.valueOf(tagname));
						}
					} else if ("version".equals(xmlPullParser.getName())) {
						tagname = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"workversion");
						if (tagname == null) {
							tagname = "1.0";
						}
						resource.setVersion(tagname);
					} else if ("capacity".equals(xmlPullParser.getName())) {
						tagname = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"worksize");
						resource.setResourceSize(tagname);
					} else if ("lasttime".equals(xmlPullParser.getName())) {
						tagname = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"modification");
						resource.setLastOperationTime(tagname);
					} else if ("websitetype".equals(xmlPullParser.getName())) {
						tagname = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"resourcetype");
						resource.setResourceType(tagname);
					} else if ("bgstyle".equals(xmlPullParser.getName())) {
						tagname = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"stylechange");
						// Without stylechange, parseInt gets null and throws, which stops parsing
						// at this tag.
						resource.setBgChangeStyle(Integer.parseInt(tagname));
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resource;
	}


	/**
	 * The list is never null. Pull-parser and IO errors return the packs read so far, but a
	 * missing or non-numeric number attribute, or a missing zipName or introduction, throws out of
	 * this method.
	 */
	public static ArrayList parseResourceList(InputStream inputStream,
			Context context) {
		CommonResource resource;
		ArrayList arrayList = new ArrayList();
		int eventType;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(inputStream, "utf-8");
			eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Replaces the list created above with another empty one. START_DOCUMENT comes
					// only as the first event, so nothing is lost.
					arrayList = new ArrayList();
					// 将XML文档头解析完毕，下面开始解析XML正文
					break;
				case XmlPullParser.START_TAG:
					if ("pack".equals(xmlPullParser.getName())) {
						String id = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "id");
						String classId = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "classId");
						resource = new CommonResource();
						resource.setResourceId(id);
						resource.setResourceAuthor(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"userName"));
						resource.setSmallPicture(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"samallimgpath")); // 小图
						resource.setResourceTitle(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"name")); // 主题name
						resource.setVersion(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"version"));
						resource.setLastOperationTime(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"updatetime"));
						resource.setBigPicture(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"imgspath")); // 大片
						resource.setZipUrl(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"zippath"));
						resource.setResourceType(classId);
						resource.setResourceSize(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"zipsize"));
						// Integer.parseInt rejects null with NumberFormatException and
						// Float.parseFloat with NullPointerException, so pointspay, rated, bgType,
						// download and alike are all required.
						resource.setPayPoint(Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"pointspay")));
						resource.setResourceLevel(Float.parseFloat(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
								"rated")));
						resource.setBgChangeStyle(Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(), 
										"bgType")));
						resource.setDownloadPoint(Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(), 
										"download")));
						resource.setLike(Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(), 
								"alike")));
						String name = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "zipName");
						// Only a trailing .zip is stripped: "theme.zip" becomes "theme", while
						// "theme.rar" stays as it is.
						if (name.endsWith(".zip")) {
							name = name.substring(0, name.lastIndexOf("."));
						}
						resource.setResourceName(name);

						resource.setResourceKey(name);
						// The three paths are computed from the resource as filled so far, so
						// moving these calls above the setters would hand PathUtils fewer fields.
						resource.setResourceBigPrePath(PathUtils
								.getPrePath(resource, context));
						resource.setResourceSmallPath(PathUtils
								.getPicturePath(resource, context));
						resource.setResourcePath(PathUtils.getResourcePath(
								resource, context));

						// Every listed resource starts as undownloaded here, whatever is on disk.
						resource.setResourceCanUse("undownloaded");
						resource.setIntroduction(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(), 
								"introduction"));
						// "ad_" anywhere in the introduction marks an ad, so "spring_ad_01" is
						// one; a missing introduction throws.
						if(resource.getIntroduction().contains("ad_")){
							resource.setIsAD(true);
						}else{
							resource.setIsAD(false);
						}

						arrayList.add(resource);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Returns null if setInput fails, and otherwise the backgrounds read before any pull-parser or
	 * IO error.
	 */
	public static ArrayList parseBgResourceList(InputStream inputStream,
			Context context) {
		ArrayList arrayList = null;
		BgResource bgResource = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(inputStream, "utf-8");
			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					arrayList = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("pack".equals(xmlPullParser.getName())) {
						bgResource = new BgResource();
						String smallUrl = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "samallimgpath");
						String bigUrl = xmlPullParser.getAttributeValue(
								xmlPullParser.getNamespace(), "imgspath");
						// Takes the last path segment minus its last four characters, so
						// ".../bg/sky.jpg" gives "sky". A missing samallimgpath throws.
						String name = smallUrl.substring(smallUrl.lastIndexOf("/") + 1,
								smallUrl.length() - 4);
						bgResource.setSmallPicture(smallUrl);
						bgResource.setBigPicture(bigUrl);
						bgResource.setName(name);
						bgResource.setSmallPicturePath(PathUtils.getBgSmallPicturePath(
								bgResource, context));
						bgResource.setBigPicturePath(PathUtils.getBgBigPicturePath(
								bgResource, context));
						// The status is set only when the big picture already exists on disk;
						// otherwise the BgResource keeps its own default.
						File file = new File(bgResource.getBigPicturePath());
						if (file.exists()) {
							bgResource.setDownloadStatus("downloaded");
						}
						arrayList.add(bgResource);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return arrayList;
	}
}
