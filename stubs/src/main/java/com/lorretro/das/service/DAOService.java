// Stand-in for the data-access service: holds the DBBroker of the database in das.properties.
package com.lorretro.das.service;

import com.lorretro.das.database.DBBroker;

public class DAOService {

	private final DBBroker broker = new DBBroker();

	public DBBroker getDBBroker() {
		return broker;
	}
}
