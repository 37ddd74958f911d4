/*
 * Unchecked exception; the message constructor also logs that message at error level, while the
 * no-arg one logs nothing.
 */
package com.quanolix.ibv.management;

import com.quanolix.ibv.log.Logger;

public class IBVManagementException extends RuntimeException {
	private static final long serialVersionUID = -984566119019623144L;

	public IBVManagementException() {
		super();
	}

	public IBVManagementException(String message) {
		super(message);
		Logger.e(message);
	}
}
