/*
 * A Struts-aware JSP body tag that renders a dictionary field for the code held in a bean
 * property. In doEndTag it reads the CTBR_DICTIONARY definition for type, then fetches the current
 * code with RequestUtils.lookup using name and property. Detail-backed dictionaries, where DFCODE,
 * DFNAME or DTABLE is null, are rendered as an HTML select. That select lists every
 * CTBR_Dictionary_Detail entry for the type, ordered by privilege, and marks the current code as
 * selected. Table-backed dictionaries print only the name of the current code. The selectName and
 * onchange attributes feed the select element, and every JDBC resource is closed one by one in the
 * finally block.
 */
package com.lorretro.taglib.dictionary.tag;

import com.lorretro.das.database.DBBroker;
import com.lorretro.das.service.DAOService;
import com.lorretro.das.service.ServiceFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.RequestUtils;

public class DictStrutsTag extends BodyTagSupport {

	private String type;

	private String name;

	private String property;

	private String selectName;
	
	private String onchange;

	private int value = 1;

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getProperty() {
		return property;
	}

	public int getValue() {
		return value;
	}

	public String getSelectName() {
		return selectName;
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}
	
	public String getOnchange() {
		return onchange;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}
	
	/**
	 * Runs after the body. EVAL_PAGE is returned on every path, including a missing definition and
	 * a caught exception, so the rest of the page always renders.
	 */
	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		DAOService daoSvr = ServiceFactory.getDAOService();
		DBBroker broker = daoSvr.getDBBroker();
		Connection conn = null;
		PreparedStatement pstat = null;
		PreparedStatement stat = null;
		// Declared outside the try so the finally block can close it. It is later reassigned to
		// the second query's result set, so the finally block closes the last result set it refers
		// to.
		ResultSet rt = null;
		try {
			conn = broker.getCurrentDataSource().getConnection();
			String sqlDict = "select DTYPE,DNAME,DTABLE,DFCODE,DFNAME,DFMARK  from CTBR_DICTIONARY where DTYPE=?";
			pstat = conn.prepareStatement(sqlDict);
			pstat.setString(1, type);
			pstat.execute();
			rt = pstat.getResultSet();
			if (!rt.next()) {
				out.print("缺少字典");
				return EVAL_PAGE;
			}
			// The bean property value is cast to String, so a non-String property makes the cast
			// fail, and that failure is caught below. A null value means no option matches and no
			// row is found.
			String subType = (String) RequestUtils.lookup(pageContext, name, property, null);
			if (rt.getString("dfcode") == null || rt.getString("dfname") == null
					|| rt.getString("dtable") == null) {
				sqlDict = new StringBuffer()
						.append(
								"select DFNAME as name, DFCODE as code from CTBR_Dictionary_Detail ")
						.append(" where Dtype = ? ")
						.append("order by privilege").toString();
				stat = conn.prepareStatement(sqlDict);
				stat.setString(1, type);
				rt = stat.executeQuery();
				// Both attribute values are inserted as given, inside single quotes. A null
				// selectName or onchange prints the text "null".
				out.print("<select name='"+selectName+"' onchange= '"+onchange+"' >");
				System.out.println("<select name="+selectName+" onchange="+onchange+" >");
				while (rt.next()) {
					// Exact, case-sensitive string match against the looked-up code. At most the
					// rows equal to subType get the selected flag.
					if (rt.getString("code").equals(subType)) {
						out.println("<option selected value="
								+ rt.getString("code") + ">"
								+ rt.getString("name") + "</option>");
					} else {
						out.println("<option value=" + rt.getString("code")
								+ ">" + rt.getString("name") + "</option>");
					}
				}
				out.println("</select>");
			} else {
				// Reached only when DFCODE, DFNAME and DTABLE are all non-null. The column and
				// table names are read from the definition row and placed in the SQL text, while
				// the code is bound as parameter 1.
				sqlDict = new StringBuffer().append("select ").append(
						rt.getString("dfcode")).append(" as code, ").append(
						rt.getString("dfname")).append(" as name from ")
						.append(rt.getString("dtable")).append(" where ")
						.append(rt.getString("dfcode")).append("=?").toString();
				stat = conn.prepareStatement(sqlDict);
				stat.setString(1, subType);
				rt = stat.executeQuery();
				// When no row matches, nothing is written to the page and the message goes only to
				// the console.
				if (rt.next()) {
					out.print(rt.getString("name"));
				} else {
					System.out.println("数据库查到的是空值");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			// Each resource is closed in its own try, so a failing close does not stop the later
			// ones. The connection is closed last.
			if(rt != null){
				try {
					rt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(pstat != null){
				try {
					pstat.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(stat != null){
				try {
					stat.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(conn != null){
				try {
					conn.close();
				} catch (SQLException e) {
					System.out.println("在关闭数据库连接时出异常");
				}
			}
		}
		return EVAL_PAGE;
	}
}
