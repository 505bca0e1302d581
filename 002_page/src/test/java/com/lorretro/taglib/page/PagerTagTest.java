/*
 * Checks PagerTag, which wraps its body in a form posting to the action and carries the paging
 * state as hidden fields. start stores a PageCond with begin 10, total 95, length 10 and count 10
 * in the map bean listForm and runs doStartTag. endWithBody then supplies the body, calls
 * doAfterBody and doEndTag, and returns what reached the enclosing writer. The cases cover a bean
 * with scope and target, a bean name that is not found, and a tag ended without any body.
 */
package com.lorretro.taglib.page;

import static org.junit.Assert.assertEquals;

import com.lorretro.das.database.PageCond;

import java.io.StringWriter;
import java.util.Collections;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class PagerTagTest {

	/**
	 * The four paging values in the order the tag writes them, taken from the PageCond that start
	 * builds.
	 */
	private static final String HIDDEN_FIELDS = "<input type='hidden' name='pageCond.begin' value='10'>\n"
			+ "<input type='hidden' name='pageCond.total' value='95'>\n"
			+ "<input type='hidden' name='pageCond.length' value='10'>\n"
			+ "<input type='hidden' name='pageCond.count' value='10'>\n";

	private final MockHttpServletResponse response = new MockHttpServletResponse();
	/**
	 * With a null servlet context and request, MockPageContext creates its own mocks, so
	 * request-scope attributes still work; JUnit gives each test a fresh instance of both fields.
	 */
	private final MockPageContext pageContext = new MockPageContext(null, null, response);

	// Starts the tag as a container does, with bean "listForm" in request scope.
	private PagerTag start(String beanname, String scope, String target) throws Exception {
		PageCond pageCond = new PageCond();
		pageCond.setBegin(10);
		pageCond.setTotal(95);
		pageCond.setLength(10);
		pageCond.setCount(10);
		pageContext.setAttribute("listForm", Collections.singletonMap("pageCond", pageCond), PageContext.REQUEST_SCOPE);
		PagerTag tag = new PagerTag();
		tag.setPageContext(pageContext);
		tag.setAction("list.do");
		tag.setBeanname(beanname);
		tag.setScope(scope);
		tag.setTarget(target);
		// The body is buffered into a BodyContent rather than written straight to the page.
		assertEquals(BodyTag.EVAL_BODY_BUFFERED, tag.doStartTag());
		return tag;
	}

	// Hands the tag a body, ends it and returns what it wrote to the enclosing writer.
	private static String endWithBody(PagerTag tag) throws Exception {
		StringWriter page = new StringWriter();
		// The enclosing writer is where the tag's form must end up, so the result is read from
		// page, not from the response.
		tag.setBodyContent(new MockBodyContent("<a>next</a>", page));
		assertEquals(Tag.SKIP_BODY, tag.doAfterBody());
		assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
		return page.toString();
	}

	@Test
	public void wrapsBodyInFormWithPagingState() throws Exception {
		PagerTag tag = start("listForm", "request", "_self");
		// doStartTag also publishes action, beanname and scope as page-scope attributes.
		assertEquals("list.do", pageContext.getAttribute("action"));
		assertEquals("listForm", pageContext.getAttribute("beanname"));
		assertEquals("request", pageContext.getAttribute("scope"));
		assertEquals("<form action='list.do' method='post' name='listForm' target='_self' scope='request'>\n"
				+ HIDDEN_FIELDS + "<a>next</a></form>\n", endWithBody(tag));
	}

	@Test
	public void noBeanGivesNoHiddenFields() throws Exception {
		// Null scope and target leave those attributes out of the form tag, and a missing bean
		// drops the hidden fields.
		assertEquals("<form action='list.do' method='post' name='missing'>\n<a>next</a></form>\n",
				endWithBody(start("missing", null, null)));
	}

	@Test
	public void emptyTagWritesFormToPage() throws Exception {
		// With no body content set, doEndTag writes the form to the page's own writer, which is
		// why it is flushed and read from the response.
		assertEquals(Tag.EVAL_PAGE, start("listForm", null, null).doEndTag());
		pageContext.getOut().flush();
		assertEquals("<form action='list.do' method='post' name='listForm'>\n" + HIDDEN_FIELDS + "</form>\n",
				response.getContentAsString());
	}
}
