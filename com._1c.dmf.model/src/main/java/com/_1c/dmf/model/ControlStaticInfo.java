package com._1c.dmf.model;

import com.google.common.base.Preconditions;

/**
 * The static part of a control: its code and whether it is critical.
 */
public class ControlStaticInfo {
	private final String code;
	private final boolean critical;

	/**
	 * Creates control static info. All arguments must be non null.
	 *
	 * @param code The code of the control
	 * @param critical Whether the control is critical
	 */
	public ControlStaticInfo(String code, boolean critical) {
		Preconditions.checkNotNull(code, "code must not be null"); //$NON-NLS-1$

		this.code = code;
		this.critical = critical;
	}

	/**
	 * @return The code of the control
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return <i>true</i> if the control is critical
	 */
	public boolean isCritical() {
		return critical;
	}

	@Override
	public String toString() {
		return code;
	}
}
