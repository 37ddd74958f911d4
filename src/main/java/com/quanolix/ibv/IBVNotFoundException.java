/*
 * Unchecked exception, a subclass of IBVRuntimeException, built from a message only.
 */
package com.quanolix.ibv;

public class IBVNotFoundException extends IBVRuntimeException {
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2598620420664792551L;

	public IBVNotFoundException(String msg) {
		super(msg);
	}
	
}
