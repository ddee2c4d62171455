package com._1c.dmf.model;

/**
 * The internal fields of a migration that are not entity attributes.
 */
public enum ServiceKind {
	/**
	 * The key that identifies the target object made from a source row
	 */
	KEY,
	/**
	 * The order of the source rows
	 */
	ORDER
}
