/*
 * Parses a fee XML stream in one pull-parser pass inside the constructor, filling three things:
 * the header fields, a name-to-value map and the items in file order. After that the object only
 * answers lookups and has no setters.
 */
package com.lanreLio;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fee file of a pay agent:
 * &lt;feedata company appid appkey&gt; with &lt;value name value/&gt; and &lt;item id price desc/&gt;, prices in cents.
 */
public class FeeInfo {

	public static class FeeItem {
		public final int id;
		public final int price;
		public final String desc;

		FeeItem(int id, int price, String desc) {
			this.id = id;
			this.price = price;
			this.desc = desc;
		}
	}

	private String mCompany;
	private String mAppId;
	private String mAppKey;
	private final HashMap<String, String> mValues = new HashMap<String, String>();
	private final List<FeeItem> mItems = new ArrayList<FeeItem>();

	public FeeInfo(InputStream is) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		// Only start tags are looked at. Text, end tags and unknown elements are skipped, so
		// nesting is not checked and a later feedata tag overwrites the header fields.
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			if ("feedata".equals(parser.getName())) {
				mCompany = parser.getAttributeValue(null, "company");
				mAppId = parser.getAttributeValue(null, "appid");
				mAppKey = parser.getAttributeValue(null, "appkey");
			} else if ("value".equals(parser.getName())) {
				// A repeated name keeps its last value. A missing attribute puts a null key or
				// value into the HashMap.
				mValues.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
			} else if ("item".equals(parser.getName())) {
				// A missing or non-numeric id or price makes Integer.parseInt throw
				// NumberFormatException, which is not caught here and ends construction.
				mItems.add(new FeeItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
						Integer.parseInt(parser.getAttributeValue(null, "price")),
						parser.getAttributeValue(null, "desc")));
			}
		}
	}

	public String getCompany() {
		return mCompany;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public String getValue(String name) {
		return mValues.get(name);
	}

	/**
	 * The listed item with this id and this price, or null.
	 */
	public FeeItem getFeeItem(int payId, int payPrice) {
		// A linear scan in file order that needs both fields to match. For example, item 1 listed
		// at 600 answers (1, 600) but not (1, 601).
		for (FeeItem item : mItems) {
			if (item.id == payId && item.price == payPrice) {
				return item;
			}
		}
		return null;
	}
}
