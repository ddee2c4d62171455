package com._1c.dmf.model;

/**
 * Thrown when a model is built from inconsistent parts.
 */
public class ModelException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates model exception.
	 *
	 * @param message The description of the inconsistency
	 */
	public ModelException(String message) {
		super(message);
	}
}
