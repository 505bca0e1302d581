// Stand-in for the data-access service: hands out the one DAOService.
package com.lorretro.das.service;

public class ServiceFactory {

	private static final DAOService daoService = new DAOService();

	public static DAOService getDAOService() {
		return daoService;
	}
}
