package com.lorretro.taglib.dictionary.tag;

import com.lorretro.das.database.DBBroker;
import com.lorretro.das.service.DAOService;
import com.lorretro.das.service.ServiceFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class DictSimpleTag extends TagSupport {

	private String type;
	private String subtype;
	private int value = 1;

	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		DAOService daoSvr = ServiceFactory.getDAOService();
		DBBroker broker = daoSvr.getDBBroker();
		try {
			Connection conn = broker.getCurrentDataSource().getConnection();
			String sqlDict = "select DTYPE,DNAME,DTABLE,DFCODE,DFNAME,DFMARK  from CTBR_DICTIONARY where DTYPE=?";
			PreparedStatement pstat = conn.prepareStatement(sqlDict);
			pstat.setString(1, type);
			pstat.execute();
			ResultSet rt = pstat.getResultSet();
			if (!rt.next()) {
				out.print("缺少字典");
			}
			out.println(rt.getString("dfname"));
			out.println(rt.getString("dfcode"));
			if (rt.getString("dfcode") == null && rt.getString("dfname") == null && rt.getString("dtable") == null) {
				sqlDict = new StringBuffer()
						.append(
								"select DFNAME as name from CTBR_Dictionary_Detail")
						.append(" where DFCODE = ?")
						.toString();
				out.println(subtype);
			} else {
				sqlDict = new StringBuffer().append("select ").append(
						rt.getString("dfcode")).append(" as code,").append(
						rt.getString("dfname")).append(" as name from ")
						.append(rt.getString("dtable")).append(" where ")
						.append(rt.getString("dfcode")).append("=?").toString();
			}
			PreparedStatement stat = conn.prepareStatement(sqlDict);
			stat.setString(1, subtype);
			rt = stat.executeQuery();
			if (rt.next()) {
				out.print(rt.getString("name"));
			} else {
				out.print("数据不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public String getSubtype() {
		return subtype;
	}

	public int getValue() {
		return value;
	}

}
