/*
 * Two steps are meant to be chained: getXmlFromUrl hands its string to getDomElement, and getValue
 * then reads elements of the result. Because getDomElement accepts null, a failed fetch passes
 * through as a null Document rather than an exception.
 */
package com.branolin.tcc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fetches an XML answer with a plain GET and reads values out of it.
 * Failures give null (getXmlFromUrl, getDomElement) so the callers' try/catch reports them.
 */
public class XMLParser {

	/**
	 * Used for both the connect wait and each read wait, in milliseconds.
	 */
	private static final int TIMEOUT = 20000;

	public XMLParser() {
	}

	/** Body of a GET on url, read as UTF-8, or null on any failure. */
	public String getXmlFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			// Only spaces are escaped; all other characters of the URL are used as given.
			conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Throws for HTTP error statuses as well as network failures, and both end in the null
			// return.
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				// Decodes the whole body as UTF-8 whatever charset the response declares.
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Parses xml into a DOM Document, or null when it is missing or not well formed. */
	public Document getDomElement(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Coalescing merges CDATA sections into the adjacent text.
			dbf.setCoalescing(true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			// report errors only by throwing, not on stderr
			db.setErrorHandler(new DefaultHandler());
			// external entities and DTDs resolve to empty content
			db.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			return db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/** Whole text (text and CDATA) of the first descendant of item named str, or "" when there is none. */
	public String getValue(Element item, String str) {
		// Searches all descendants, not only direct children, so a nested element with this name
		// can be the one returned.
		NodeList n = item.getElementsByTagName(str);
		if (n.getLength() == 0) {
			return "";
		}
		String text = n.item(0).getTextContent();
		return text == null ? "" : text;
	}
}
