/*
 * Unchecked base exception for the ibv package; each constructor passes a message, a cause or both
 * straight to RuntimeException.
 */
package com.quanolix.ibv;

public class IBVRuntimeException extends RuntimeException {
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5392520889480717805L;

	public IBVRuntimeException(String msg) {
		super(msg);
	}
	
	public IBVRuntimeException(Throwable root) {
		super(root);
	}

	public IBVRuntimeException(String msg, Throwable root) {
		super(msg,root);
	}
}
