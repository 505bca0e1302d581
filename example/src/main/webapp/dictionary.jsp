<%@ page contentType="text/html;charset=UTF-8" import="java.util.HashMap,java.util.Map,com.lorretro.taglib.dictionary.util.DictionaryUtils" %>
<%@ taglib uri="http://www.lorretro.com/taglib/dictionary" prefix="dict" %>
<%
	String type = request.getParameter("type");
	String code = request.getParameter("code");
	// the Struts tags read the code from property "code" of this bean
	Map<String, String> bean = new HashMap<String, String>();
	bean.put("code", code);
	request.setAttribute("bean", bean);
%>
<html>
<body>
<form method="get">type <input name="type"> code <input name="code"> <input type="submit"></form>
<p>Try: <a href="?type=sex&amp;code=2">sex 2</a>, <a href="?type=dept&amp;code=02">dept 02</a>,
	<a href="?type=none&amp;code=1">unknown type</a>, <a href="?type=sex&amp;code=5">unknown sex code</a>,
	<a href="?type=dept&amp;code=99">unknown dept code</a></p>
<table border="1">
<tr><td>DictSimpleTag</td><td><dict:dictSimple type="<%= type %>" subtype="<%= code %>"/></td></tr>
<tr><td>DictStrutsTag</td><td><form><input type="hidden" name="type" value="<%= type == null ? "" : type.replaceAll("\\W", "") %>">
	<dict:dictStruts type="<%= type %>" name="bean" property="code" selectName="code" onchange="this.form.submit()"/></form></td></tr>
<tr><td>DictStrutsTag2</td><td><dict:dictStruts2 type="<%= type %>" name="bean" property="code"/></td></tr>
<tr><td>DictionaryUtils.getDictName</td><td><%= DictionaryUtils.getDictName(type) %></td></tr>
<tr><td>DictionaryUtils.getItemName</td><td><%= DictionaryUtils.getItemName(type, code) %></td></tr>
</table>
</body>
</html>
