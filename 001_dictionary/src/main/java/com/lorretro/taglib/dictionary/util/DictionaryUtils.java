/*
 * Looks up display names through a dictionary table: getDictName reads the DNAME of the
 * CTBR_DICTIONARY row for a type, and getItemName uses that row's DTABLE, DFCODE and DFNAME to
 * query an item's name by its code. Both methods take a connection from the broker's current data
 * source. They return an empty string when nothing matches or an exception is caught, and release
 * resources through close.
 */
package com.lorretro.taglib.dictionary.util;

import com.lorretro.das.database.DBBroker;
import com.lorretro.das.service.DAOService;
import com.lorretro.das.service.ServiceFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DictionaryUtils {
	
	public static String getDictName(String type){
		DAOService daoSvr = ServiceFactory.getDAOService();
		DBBroker broker = daoSvr.getDBBroker();
		Connection conn = null;
		PreparedStatement pstat = null;
		try {
			conn = broker.getCurrentDataSource().getConnection();
			String sqlDict="select DTYPE,DNAME,DTABLE,DFCODE,DFNAME,DFMARK  from CTBR_DICTIONARY where DTYPE=?";
			pstat = conn.prepareStatement(sqlDict);
			pstat.setString(1, type);
			pstat.execute();
			ResultSet rt = pstat.getResultSet();				 
			// Only the first matching row's DNAME is returned, so the loop acts as a single check.
			while(rt.next()){
				return rt.getString("DNAME");
			}
			
		} catch (Exception e) {
			e.printStackTrace();			
		}
		finally{
			// The finally block runs after the return inside the loop too, so the connection is
			// released on every path.
			close(pstat, null, conn);
		}
		
		return "";
		
	}
	
	public static String getItemName(String type, String subtype){
		DAOService daoSvr = ServiceFactory.getDAOService();
		DBBroker broker = daoSvr.getDBBroker();
		Connection conn = null;
		PreparedStatement pstat = null;
		PreparedStatement stat = null;
		try {
			conn = broker.getCurrentDataSource().getConnection();
			String sqlDict="select DTYPE,DNAME,DTABLE,DFCODE,DFNAME,DFMARK  from CTBR_DICTIONARY where DTYPE=?";
			pstat = conn.prepareStatement(sqlDict);
			pstat.setString(1, type);
			pstat.execute();
			ResultSet rt = pstat.getResultSet();				 
			// Only the first dictionary row is used: a row with DTABLE T, DFCODE C and DFNAME N
			// yields "select C as code,N as name from T where C=?".
			while(rt.next()){
				// table and column names come from the dictionary entry; the item code is bound as a parameter
				sqlDict = new StringBuffer("select ").append(rt.getString("dfcode")).append(" as code,")
				.append(rt.getString("dfname")).append(" as name from ").append(rt.getString("dtable")).append(" where ")
				.append(rt.getString("dfcode")).append("=?").toString();
				stat = conn.prepareStatement(sqlDict);
				stat.setString(1, subtype);
				// The method returns within this first outer iteration either way, so the outer
				// loop never advances.
				rt = stat.executeQuery();
				while(rt.next()){
				   return rt.getString("name");
				}
				return "";
			}
			
		} catch (Exception e) {
			e.printStackTrace();			
		}
		finally{
			close(pstat, stat, conn);
		}
		
		return "";
		
	}

	/**
	 * Closes the statements, and with them their result sets, then the connection; null ones are skipped.
	 */
	public static void close(PreparedStatement pstat, PreparedStatement stat, Connection conn) {
		try {
			if (pstat != null) {
				pstat.close();
			}
			if (stat != null) {
				stat.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// The connection is closed in the finally block, so it is released even if closing a
			// statement throws.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
