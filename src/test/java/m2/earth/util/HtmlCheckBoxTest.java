/*
 * Checks the HTML that HtmlCheckBox renders as a label cell and an input cell: the key escaped, a
 * hint in parentheses cut at ten or more characters, and the span, title and flags left out when
 * absent or false.
 */
package m2.earth.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HtmlCheckBoxTest {

	@Test
	public void rendersLabelAndInputCells() {
		String html = new HtmlCheckBox("a<\"b\">&'", "short", true, true).toString();

		assertTrue(html.startsWith("<td width=\"187\""));
		// split with limit -1 keeps a trailing empty piece, so the piece count minus one is the
		// number of closing td tags, here 2.
		assertEquals(2, html.split("</td>", -1).length - 1);
		assertTrue(html.contains("<strong>a&lt;&quot;b&quot;&gt;&amp;&#39;<br>"));
		assertTrue(html.contains("<span class=\"unnamed12\">(short)</span>"));
		assertTrue(html.contains("value=\"a&lt;&quot;b&quot;&gt;&amp;&#39;\" title=\"short\" checked disabled>"));
	}

	@Test
	public void cutsAHintOfTenOrMoreCharactersButKeepsItWholeInTheTitle() {
		// This 12-character hint shows as its first ten characters plus two dots, while the title
		// keeps all of it, escaped; the nine-character hint below stays whole.
		String html = new HtmlCheckBox("k", "0123456789<x", false, false).toString();

		assertTrue(html.contains("(0123456789..)"));
		assertTrue(html.contains("title=\"0123456789&lt;x\" >"));

		assertTrue(new HtmlCheckBox("k", "012345678", false, false).toString().contains("(012345678)"));
	}

	@Test
	public void noHintAndUncheckedLeaveOutSpanTitleAndFlags() {
		String html = new HtmlCheckBox("key", false).toString();

		assertFalse(html.contains("unnamed12\">("));
		assertFalse(html.contains("title="));
		assertTrue(html.contains("value=\"key\" ></span>"));
	}
}
