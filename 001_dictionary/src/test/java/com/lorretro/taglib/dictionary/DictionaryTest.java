/*
 * Checks the dictionary tags and DictionaryUtils against the test database. Each of simple, struts
 * and struts2 builds one tag with its attributes, and render runs it through doEndTag on a mock
 * page and returns what it printed. For each tag the cases cover a known code, an unknown code and
 * an unknown type: DictSimpleTag prints fixed messages for the two failures, DictStrutsTag prints
 * a select list for detail dictionaries but the bare name for table ones, and DictStrutsTag2
 * prints the name or nothing. The last test counts open H2 sessions before and after a batch of
 * lookups, so any lookup that leaves a connection open changes the count.
 */
package com.lorretro.taglib.dictionary;

import static org.junit.Assert.assertEquals;

import com.lorretro.das.service.ServiceFactory;
import com.lorretro.taglib.dictionary.tag.DictSimpleTag;
import com.lorretro.taglib.dictionary.tag.DictStrutsTag;
import com.lorretro.taglib.dictionary.tag.DictStrutsTag2;
import com.lorretro.taglib.dictionary.util.DictionaryUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Collections;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

// color and light are detail dictionaries and city a table dictionary (test-data.sql).
public class DictionaryTest {

	// Runs the tag as a container does, with the code in property "code" of request bean "form".
	private static String render(TagSupport tag, String code) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// MockHttpServletResponse defaults to ISO-8859-1, so without UTF-8 the Chinese names the
		// tags write would not read back intact from getContentAsString.
		response.setCharacterEncoding("UTF-8");
		MockPageContext pageContext = new MockPageContext(null, new MockHttpServletRequest(), response);
		// A Map stands in for the form bean; simple passes null here because DictSimpleTag gets
		// its code through subtype instead.
		pageContext.setAttribute("form", Collections.singletonMap("code", code), PageContext.REQUEST_SCOPE);
		tag.setPageContext(pageContext);
		// Only doEndTag is called, so each tag must produce all of its output there.
		assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
		// Text still buffered in the page writer must be pushed to the response before its content
		// is read.
		pageContext.getOut().flush();
		// The expected strings use \n, so this lets them match whether the tag ends lines with
		// \r\n or \n.
		return response.getContentAsString().replace("\r\n", "\n");
	}

	private static String simple(String type, String subtype) throws Exception {
		DictSimpleTag tag = new DictSimpleTag();
		tag.setType(type);
		tag.setSubtype(subtype);
		return render(tag, null);
	}

	private static String struts(String type, String code) throws Exception {
		DictStrutsTag tag = new DictStrutsTag();
		tag.setType(type);
		tag.setName("form");
		tag.setProperty("code");
		// The select name and onchange handler set here appear verbatim in the expected select
		// markup.
		tag.setSelectName("color");
		tag.setOnchange("go()");
		return render(tag, code);
	}

	private static String struts2(String type, String code) throws Exception {
		DictStrutsTag2 tag = new DictStrutsTag2();
		tag.setType(type);
		tag.setName("form");
		tag.setProperty("code");
		return render(tag, code);
	}

	@Test
	public void simpleTagPrintsItemNameOfEitherKind() throws Exception {
		assertEquals("红", simple("color", "R"));
		assertEquals("停", simple("light", "R"));
		assertEquals("上海", simple("city", "SH"));
	}

	@Test
	public void simpleTagReportsUnknownTypeAndCode() throws Exception {
		assertEquals("缺少字典", simple("none", "R"));
		assertEquals("数据不存在", simple("color", "X"));
		assertEquals("数据不存在", simple("city", "XX"));
	}

	@Test
	public void strutsTagWritesSelectOrName() throws Exception {
		// G is listed before R, and only the option whose value equals the bean's code R is marked
		// selected.
		assertEquals("<select name='color' onchange= 'go()' ><option value=G>绿</option>\n"
				+ "<option selected value=R>红</option>\n</select>\n", struts("color", "R"));
		assertEquals("北京", struts("city", "BJ"));
	}

	@Test
	public void strutsTagHandlesUnknownTypeAndCode() throws Exception {
		assertEquals("缺少字典", struts("none", "R"));
		// An unknown code still gives the full list, just with no option selected.
		assertEquals("<select name='color' onchange= 'go()' ><option value=G>绿</option>\n"
				+ "<option value=R>红</option>\n</select>\n", struts("color", "X"));
		// A table dictionary with an unknown code prints nothing here, whereas DictSimpleTag
		// prints a message for the same case.
		assertEquals("", struts("city", "XX"));
	}

	@Test
	public void strutsTag2PrintsNameOfEitherKind() throws Exception {
		assertEquals("绿", struts2("color", "G"));
		assertEquals("上海", struts2("city", "SH"));
	}

	@Test
	public void strutsTag2HandlesUnknownTypeAndCode() throws Exception {
		assertEquals("缺少字典", struts2("none", "G"));
		assertEquals("", struts2("color", "X"));
		assertEquals("", struts2("city", "XX"));
	}

	@Test
	public void getDictNameReadsDictionaryName() {
		assertEquals("颜色", DictionaryUtils.getDictName("color"));
		// An unknown dictionary gives an empty string, not null.
		assertEquals("", DictionaryUtils.getDictName("none"));
	}

	@Test
	public void getItemNameReadsNameFromDictionaryTable() {
		assertEquals("北京", DictionaryUtils.getItemName("city", "BJ"));
		assertEquals("", DictionaryUtils.getItemName("city", "XX"));
		assertEquals("", DictionaryUtils.getItemName("none", "BJ"));
	}

	@Test
	public void simpleTagAndUtilsCloseTheirConnections() throws Exception {
		int before = openSessions();
		simple("color", "R");
		simple("city", "SH");
		DictionaryUtils.getDictName("color");
		DictionaryUtils.getItemName("city", "BJ");
		// The struts tags are not part of this count.
		assertEquals(before, openSessions());
	}

	private static int openSessions() throws Exception {
		// Uses the same DataSource as the code under test; this connection is itself one session,
		// open during both counts, so before and after compare like with like.
		try (Connection conn = ServiceFactory.getDAOService().getDBBroker().getCurrentDataSource().getConnection();
				ResultSet rs = conn.createStatement().executeQuery("select count(*) from INFORMATION_SCHEMA.SESSIONS")) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
