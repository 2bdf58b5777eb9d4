/*
 * Renders one labelled checkbox as two HTML table cells. The first cell shows the key and an
 * optional hint, shortened when long. The second holds a checkbox named checkedSchema whose value
 * is the key, with the full hint as its title. Every key and hint is passed through escapeHtml
 * before it is written into the markup.
 */
package m2.earth.util;

public class HtmlCheckBox {

	final String key;
	/**
	 * An empty hint means none: neither the label suffix nor the title attribute is written.
	 */
	final String hint;
	final boolean checked;
	final boolean disabled;
	
	
	public HtmlCheckBox(String key, String hint, boolean checked, boolean disabled) {
		
		this.key = key;
		this.hint = hint;
		this.checked = checked;
		this.disabled = disabled;
	}
	
	
	/**
	 * Uses an empty hint, so no hint text appears.
	 */
	public HtmlCheckBox(String key, boolean checked, boolean disabled) {
		
		this(key, "", checked, disabled);
	}
	
	
	public HtmlCheckBox(String key, boolean checked) {
		
		// The checkbox is enabled by default.
		this(key, checked, false);
	}
	
	
	public String toString() {
		
		// A hint shorter than 10 characters is shown whole. From 10 characters on, the first ten
		// are shown followed by "..". For example, "abcdefghijklmnop" shows "(abcdefghij..)", and
		// a hint of exactly 10 characters shows all ten plus "..". The title attribute always gets
		// the full hint.
		return new StringBuffer()
			.append("<td width=\"187\" bgcolor=\"AABFE9\"><div align=\"center\"><b class=\"unnamed16\"><strong>")
			.append(escapeHtml(key))
			.append("<br>")
			.append(hint.length() == 0 ? "" :
					hint.length() < 10 ? 
					new StringBuffer().append("<span class=\"unnamed12\">(").append(escapeHtml(hint)).append(")</span>").toString() :
					new StringBuffer().append("<span class=\"unnamed12\">(").append(escapeHtml(hint.substring(0, 10))).append("..)</span>").toString())
			.append("</strong> </b></div>")
			.append("</td>")
			.append("<td width=\"35\" bgcolor=\"E2E8F6\"> <div align=\"center\"><span class=\"unnamed12\"> ")
			.append("<input type=\"checkbox\" name=\"checkedSchema\" value=\"").append(escapeHtml(key)).append("\" ")
			.append(hint.length() == 0 ? "" : new StringBuffer().append("title=\"").append(escapeHtml(hint)).append("\" ").toString())
			.append(checked ? "checked" : "")
			.append(disabled ? " disabled" : "")
			.append(">")
			.append("</span>")
			.append("</div>")
			.append("</td>")
			.toString();
	}
	
	
	public String getKey() {
		
		return key;
	}
	
	
	/**
	 * Replaces the five characters with special meaning in HTML text and attributes by entities;
	 * for example, a<"b" becomes a&lt;&quot;b&quot;. A null input returns null.
	 */
	private static String escapeHtml(String s) {
		
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
