/*
 * Declares three String scripting variables, action, beanname and scope, visible only within the
 * tag body and filled by the container from same-named page-context attributes.
 */
package com.lorretro.taglib.page.tei;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class PageTEI extends TagExtraInfo{

	public VariableInfo[] getVariableInfo(TagData data){
		// The true flag declares each variable anew, so these names must not clash with scripting
		// variables already defined on the page.
		return new VariableInfo[]{
			new VariableInfo("action","java.lang.String",true,VariableInfo.NESTED),
			new VariableInfo("beanname","java.lang.String",true,VariableInfo.NESTED),
			new VariableInfo("scope","java.lang.String",true,VariableInfo.NESTED)
		};
	}
}
