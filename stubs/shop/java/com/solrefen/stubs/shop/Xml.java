/*
 * Part of the stand-in for the shop's own web service, which can't be had here: small helpers
 * that write the XML its answers use (a "prestashop" root, <language id="1"> entries).
 */
package com.solrefen.stubs.shop;

final class Xml {

	private Xml() {
	}

	static StringBuilder root() {
		return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<prestashop>");
	}

	static String close(StringBuilder x) {
		return x.append("</prestashop>\n").toString();
	}

	static void el(StringBuilder x, String name, Object value) {
		x.append('<').append(name).append('>').append(escape(String.valueOf(value)))
				.append("</").append(name).append('>');
	}

	static void lang(StringBuilder x, String text) {
		x.append("<language id=\"1\">").append(escape(text)).append("</language>");
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
