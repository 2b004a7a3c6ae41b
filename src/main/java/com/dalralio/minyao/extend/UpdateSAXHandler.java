/*
 * SAX handler that fills one ApkInfo from an update XML document. Character data accumulates in a
 * buffer, and on each closing tag other than "smartstore" the buffered text is cleaned, stored in
 * the field that the tag names, and the buffer is cleared. startElement does nothing, so
 * indentation before a tag ends up in the buffer, and the cleaning removes it.
 */
package com.dalralio.minyao.extend;

import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateSAXHandler extends DefaultHandler {
	private ApkInfo apkInfo = new ApkInfo();

	private StringBuffer buffer = new StringBuffer();

	public ApkInfo getParseResult() {
		return this.apkInfo;
	}

	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

	}

	private String replaceBlank(String str) {

		Pattern p = Pattern.compile("\\s*|\r|\n");

		return p.matcher(str).replaceAll("");
	}
	private String replaceBlank2(String str) {

		Pattern p = Pattern.compile("^\\s+|\\s+$");

		return p.matcher(str).replaceAll("");
	}

	@Override
	public void characters(char ch[], int start, int length) {
		buffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		// The root's end tag leaves the buffer alone because it maps to no field.
		if (!localName.equals("smartstore")) {
			String value = buffer.toString();
			
			if (value != null && !value.equals("")) {
				// Fields other than name and desc lose all whitespace, including interior spaces;
				// name and desc are only trimmed at both ends, so spaces between words survive.
				if(!localName.equals("desc") && !localName.equals("name"))
				value = replaceBlank(value);
			}
			
			if(localName.equals("desc") || localName.equals("name"))
				value = replaceBlank2(value);
				 
			if (localName.equals("name")) {
				apkInfo.setName(value);
			} else if (localName.equals("version")) {
				apkInfo.setVersion(value);
			} else if (localName.equals("package")) {
				apkInfo.setPackageName(value);
			} else if (localName.equals("desc")) {
				apkInfo.setDesc(value);
			} else if (localName.equals("url")) {
			    apkInfo.setUrl(value);
			}

			// The buffer is cleared after every non-root end tag, including unrecognized ones, so
			// text never carries over into the next field.
			buffer.delete(0, buffer.length());
		}
	}
}
