/*
 * A JSP tag that prints the display name for one dictionary code when its end tag runs. It reads
 * the first CTBR_DICTIONARY row whose DTYPE equals the type attribute. If that row's DFCODE,
 * DFNAME or DTABLE is null, the name comes from CTBR_Dictionary_Detail. Otherwise a query is built
 * from those columns to read the name from the table they point to. In both cases the subtype
 * attribute is the code being looked up. A missing definition or a missing row prints a fixed
 * message instead, and errors are only printed to standard error.
 */
package com.lorretro.taglib.dictionary.tag;

import com.lorretro.das.database.DBBroker;
import com.lorretro.das.service.DAOService;
import com.lorretro.das.service.ServiceFactory;
import com.lorretro.taglib.dictionary.util.DictionaryUtils;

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
		Connection conn = null;
		PreparedStatement pstat = null;
		PreparedStatement stat = null;
		try {
			conn = broker.getCurrentDataSource().getConnection();
			String sqlDict = "select DTYPE,DNAME,DTABLE,DFCODE,DFNAME,DFMARK  from CTBR_DICTIONARY where DTYPE=?";
			pstat = conn.prepareStatement(sqlDict);
			pstat.setString(1, type);
			pstat.execute();
			ResultSet rt = pstat.getResultSet();
			// Only the first definition row is read. If there is none, the early return still runs
			// the finally block, so both statement references and the connection are handed to
			// DictionaryUtils.close.
			if (!rt.next()) {
				out.print("缺少字典");
				return EVAL_PAGE;
			}
			System.out.println(rt.getString("dfname"));
			System.out.println(rt.getString("dfcode"));
			// True when any one of the three columns is null. For example, a definition with
			// DTABLE null falls back to the detail table even if DFCODE and DFNAME are set.
			boolean detail = rt.getString("dfcode") == null || rt.getString("dfname") == null || rt.getString("dtable") == null;
			if (detail) {
				sqlDict = new StringBuffer()
						.append(
								"select DFNAME as name from CTBR_Dictionary_Detail")
						.append(" where DFCODE = ?")
						.append(" and DTYPE = ?")
						.toString();
				System.out.println(subtype);
			} else {
				// For example, DFCODE "ID", DFNAME "TITLE" and DTABLE "T" give "select ID as
				// code,TITLE as name from T where ID=?".
				sqlDict = new StringBuffer().append("select ").append(
						rt.getString("dfcode")).append(" as code,").append(
						rt.getString("dfname")).append(" as name from ")
						.append(rt.getString("dtable")).append(" where ")
						.append(rt.getString("dfcode")).append("=?").toString();
			}
			stat = conn.prepareStatement(sqlDict);
			// Parameter 1 is subtype in both query shapes. Only the detail query has a second
			// placeholder, for DTYPE, so type is bound just in that case.
			stat.setString(1, subtype);
			if (detail) {
				stat.setString(2, type);
			}
			rt = stat.executeQuery();
			// Only the first matching row's name is printed.
			if (rt.next()) {
				out.print(rt.getString("name"));
			} else {
				out.print("数据不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			DictionaryUtils.close(pstat, stat, conn);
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
