// Stand-in for the data-access service: an H2 DataSource for the url, user and password
// that das.properties on the classpath names.
package com.lorretro.das.database;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

public class DBBroker {

	private DataSource dataSource;

	public synchronized DataSource getCurrentDataSource() throws IOException {
		if (dataSource == null) {
			Properties props = new Properties();
			InputStream in = DBBroker.class.getResourceAsStream("/das.properties");
			if (in == null) {
				throw new IOException("das.properties is not on the classpath");
			}
			try {
				props.load(in);
			} finally {
				in.close();
			}
			JdbcDataSource ds = new JdbcDataSource();
			ds.setURL(props.getProperty("url"));
			ds.setUser(props.getProperty("user"));
			ds.setPassword(props.getProperty("password"));
			dataSource = ds;
		}
		return dataSource;
	}
}
