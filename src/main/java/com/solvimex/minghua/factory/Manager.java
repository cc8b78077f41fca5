/*
 * A stateless singleton built lazily; getInstance is synchronized, so at most one instance is ever
 * created.
 */
package com.solvimex.minghua.factory;

public class Manager {

	private static Manager instance;

	private Manager() {
	}

	public static synchronized Manager getInstance() {
		if (instance == null) {
			instance = new Manager();
		}
		return instance;
	}
}
