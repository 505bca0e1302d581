package com.lorretro.taglib.page;

import com.lorretro.das.database.PageCond;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.util.RequestUtils;

public class PagerTag extends BodyTagSupport {

	private StringBuffer output;
	private String action = "";
	private String beanname = "";
	private String scope = null;
	private String target = null;

	public PagerTag() {
		super();
	}

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}

	public String getTarget(){
		return target;
	}
	public void setTarget(String target){
		this.target=target;
	}

	public String getBeanname() {
		return beanname;
	}
	public void setBeanname(String beanname) {
		this.beanname = beanname;
	}

	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	/**
     * Begin processing a new tag instance.  This method allocates a
     * new output buffer and writes the opening form element and the
     * hidden paging fields into it.
     *
     * @exception JspException if an error occurs while processing this tag
     */
	public int doStartTag() throws JspTagException {
		// A fresh buffer on every start, so a reused handler never carries markup over from an
		// earlier use.
		output = new StringBuffer();
		// The form opening and hidden fields go into the buffer before the body, so the body
		// always lands inside the form.
		appendFormOpening();
		// PageTEI's NESTED variables are filled from these page-context attributes.
		pageContext.setAttribute("action", action);
		pageContext.setAttribute("beanname", beanname);
		pageContext.setAttribute("scope", scope);
		// The body is buffered into BodyContent so doAfterBody can append it after the hidden
		// fields.
		return BodyTag.EVAL_BODY_BUFFERED;
	}
	  /**
     * Process the body content of the tag instance.  This method is
     * optional.  If the optional interface (<code>BodyTag</code>) is
     * implemented, it is called after <code>doStartTag</code> but
     * before <code>doEndTag</code> for non-empty tag instances that
     * need their body evaluated.
     *
     * @exception JspException if a JSP exception has occurred
     * @see javax.servlet.jsp.tagext.BodyTag
     */
	public int doAfterBody() throws JspTagException {
		BodyContent bodyContent = this.getBodyContent();

		// Extract the tag body content if it exists
		if (bodyContent != null ) {
			output.append(bodyContent.getString() );
			try {
				// Clearing keeps the body text from being emitted a second time by the container.
				bodyContent.clear();
			} catch(IOException ex) {
				throw new JspTagException("Fatal IO Error");
			}
		}
		// The body is evaluated once only.
		return Tag.SKIP_BODY;
	}

	  /**
     * Close the form, write the buffered output to the enclosing
     * writer and tell the container to evaluate the rest of the page.
     *
     * @exception JspException if a JSP exception has occurred
     */
	public int doEndTag() throws JspTagException{

		BodyContent bodyContent = this.getBodyContent();
		try{
			output.append("</form>\n");
			if (bodyContent != null ) {
				bodyContent.getEnclosingWriter().write(output.toString() );
			} else {
				// An empty tag gets no BodyContent: the form goes to the page's own writer.
				pageContext.getOut().write(output.toString() );
			}
			return Tag.EVAL_PAGE;
		} catch(IOException ex) {
			throw new JspTagException("Fatal IO Error");
		}
	}//end of doEndTag()

	private void appendFormOpening(){
		PageCond pageCond=null;
		try{
			// This reads the "pageCond" property of the bean named by beanname; a null scope
			// searches all scopes. A failed lookup leaves pageCond null, and the form then gets no
			// hidden fields.
			pageCond = (PageCond) RequestUtils.lookup(pageContext, beanname, "pageCond", scope);
		}catch(JspException e) {}
		StringBuffer paramBuf=new StringBuffer();
		// The bean name also becomes the form name.
		output.append("<form action='"+action+"' method='post' name='"+beanname+"'");
		if(target!=null){
			output.append(" target='");
			output.append(target);
			output.append("'");
		}
		if(scope!=null){
			output.append(" scope='");
			output.append(scope);
			output.append("'");
        }
		output.append(">\n");
		if(pageCond != null){
			// pass the paging state along as hidden form fields
			paramBuf.append("<input type='hidden' name='pageCond.begin' value='"+pageCond.getBegin()+"'>\n");
			paramBuf.append("<input type='hidden' name='pageCond.total' value='"+pageCond.getTotal()+"'>\n");
			paramBuf.append("<input type='hidden' name='pageCond.length' value='"+pageCond.getLength()+"'>\n");
			paramBuf.append("<input type='hidden' name='pageCond.count' value='"+pageCond.getCount()+"'>\n");
			output.append(paramBuf.toString());
		}

	}
}
