/*
 * Pull-parses an XML entry list into a raw list of Entry objects. The first attribute of
 * list_entry is recorded in NextListKeys under the list's uri. Child tags fill the current entry,
 * tags inside an intent fill a ParseableIntent, and each item's two strings become one intent
 * extra through parseItem. The current entry and intent are kept in locals, so child tags must
 * follow their opening entry or intent tag. A null input, or any exception while parsing, gives
 * null.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.fentalix.controler.tools.entry.match.Entry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * entry parser</br>
 * 这个类主要是将列表及条目的内容解析成为内部的实体类</br>
 *
 */
public final class EntryListParser {
	
	public static ArrayList parseEntries(Context context, InputStream input, String uri){
		ArrayList cachedItems = null;
		if (input != null) {
			ArrayList items = null;
			XmlPullParser parser = Xml.newPullParser(); // use pull parser
			try {
				parser.setInput(input, "utf-8");
				int eventType = parser.getEventType();
				Entry entry = null;
				EntryUrlBuilder builder = null;
				ParseableIntent pasintent = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {// not stop
					String name = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// Items are only created here. Without a list_entry tag, the first closing
						// entry tag throws, and the whole result becomes null.
						if ("list_entry".equals(name)) {
							items = new ArrayList();
							if (parser.getAttributeCount() > 0) {
								// Only the first attribute is read, whatever its name.
								String passUrl = parser.getAttributeValue(0);
								NextListKeys.getInstance().put(uri, passUrl.trim());
							}
						}
						if ("entry".equals(name))
							entry = new Entry();
						else if ("open".equals(name)) {
							String open = parser.nextText().trim();
							// Only "1" sets STATUS_OPEN; any other value leaves the status as it
							// is.
							if ("1".equals(open)) {
								entry.setStatus(Entry.STATUS_OPEN);
							}
						} else if ("status".equals(name)) {
							String status = parser.nextText();
							// This text is not trimmed. A value such as " 2" or "x" throws
							// NumberFormatException, which makes the whole parse return null.
							entry.setStatus(Integer.valueOf(status));
						} else if ("id".equals(name)) {
							String id = parser.nextText().trim();
							entry.setId(id);
						} else if ("text".equals(name)) {
							String text = parser.nextText().trim();
							entry.setText(text);
						} else if ("image".equals(name)) {
							String image = parser.nextText().trim();
							entry.setImage(Uri.parse(image));
						} else if ("intent".equals(name)) {
							pasintent = new ParseableIntent();
						} else if ("match".equals(name)) {
							pasintent.setMatch(parser.nextText().trim());
						} else if ("package".equals(name)) {
							String pkgName = parser.nextText();
							// A blank package is skipped, so a following class tag resolves
							// against the context instead.
							if (!"".equals(pkgName.trim()))
								pasintent.setPackage(pkgName);
						} else if ("class".equals(name)) {
							// pkg和cls同时设置
							String clsName = parser.nextText();
							if (!"".equals(clsName.trim())) {
								// The package must come before the class to be used. For example,
								// package "a.b" followed by class "a.b.C" uses both, while class
								// alone uses the context.
								if (EntryCache.isEmpty(pasintent.getPackage()))
									pasintent.setClassName(context, clsName);
								else
									pasintent.setClassName(pasintent.getPackage(), clsName);
							}
						} else if ("action".equals(name)) {
							pasintent.setAction(parser.nextText().trim());
						} else if ("type".equals(name)) {
							pasintent.setType(parser.nextText().trim());
						} else if ("data".equals(name)) {
							pasintent.setData(Uri.parse(parser.nextText()
									.trim()));
						} else if ("item".equals(name)) {

							// Each item gets a fresh builder to hold its key and value until the
							// item's end tag below.
							builder = new EntryUrlBuilder(new EntryListParser());
							parseItem(builder, parser);
						}
						break;
					case XmlPullParser.END_TAG:
						if ("item".equals(name)) {
							// parseItem returns on the value string's end tag, so the next event
							// reached here is this item's own end tag.
							pasintent.putExtra(builder.key, builder.value);
						}
						if ("intent".equals(name))
							entry.setIntent(pasintent);
						if ("entry".equals(name))
							items.add(entry);	
						break;
					}
					eventType = parser.next();
				}
				// The input is only closed on the success path.
				input.close();
				items.trimToSize();
				cachedItems = items;
			} catch (Exception e) {
				e.printStackTrace();
				cachedItems = null;
			}
		}
		return cachedItems;
	}
	

	/**
	 * The first string tag gives the key and the second the value. It returns right after the
	 * value, leaving the parser at that string's end tag. With fewer than two strings it keeps
	 * consuming events to the end of the document.
	 */
	private static void parseItem(EntryUrlBuilder builder, XmlPullParser parser)
			throws IOException, XmlPullParserException {
		String keyOrVal;
		int index = 0;
		int eventType = parser.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				keyOrVal = parser.getName();
				if ("string".equals(keyOrVal)) {
					// 第一个string为键，第二个为值
					if (index++ == 0) {
						builder.key = parser.nextText().trim();
					} else {
						builder.value = parser.nextText().trim();
						return;
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
	}
}
