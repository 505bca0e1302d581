<%@ page contentType="text/html;charset=UTF-8" import="java.util.HashMap,java.util.Map" %>
<%@ taglib uri="http://www.lorretro.com/taglib/page" prefix="page" %>
<jsp:useBean id="pageCond" class="com.lorretro.das.database.PageCond"/>
<jsp:setProperty name="pageCond" property="*"/>
<%
	// the pager tag reads property "pageCond" of this bean
	Map<String, Object> listForm = new HashMap<String, Object>();
	listForm.put("pageCond", pageCond);
	request.setAttribute("listForm", listForm);
	// a second name, so that each form has a name of its own
	request.setAttribute("emptyForm", listForm);
%>
<html>
<body>
<p>Try: <a href="?begin=10&amp;total=95&amp;length=10&amp;count=10">begin 10, total 95, length 10, count 10</a></p>
<h3>Pager tag with a body</h3>
<page:pager action="pager.jsp" beanname="listForm" scope="request">
	<a href="#" onclick="document.forms['listForm'].submit(); return false;">submit the form</a>
	action=<%= action %>, beanname=<%= beanname %>, scope=<%= scope %>
</page:pager>
<h3>Empty pager tag</h3>
<page:pager action="pager.jsp" beanname="emptyForm" target="_self"/>
</body>
</html>
