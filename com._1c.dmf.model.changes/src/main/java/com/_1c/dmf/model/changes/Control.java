package com._1c.dmf.model.changes;

import com._1c.dmf.model.ControlStaticInfo;
import com.google.common.base.Preconditions;

/**
 * The generated control that accompanies the model changes and can be used for
 * data migration transactions and diagnostics. Can be critical or optional.
 *
 * @param <RS> The row source representation type
 */
public class Control<RS> implements Comparable<Control<RS>> {
	private final ControlStaticInfo controlStaticInfo;
	private final RS controlRowSource;
	/**
	 * Tie-breaker in compareTo for controls that share a static info code.
	 */
	private final String controlUniqueCode;

	/**
	 * Creates control. All arguments must be non null.
	 * Control unique code is set to the {@code getCode()} of
	 * {@code controlStaticInfo}.
	 * 
	 * @param controlStaticInfo The details for the static part of the control
	 * @param controlRowSource The set of attributes used for control calculation
	 */
	protected Control(ControlStaticInfo controlStaticInfo, RS controlRowSource) {
		Preconditions.checkNotNull(controlStaticInfo, "controlStaticInfo must not be null"); //$NON-NLS-1$
		Preconditions.checkNotNull(controlRowSource, "controlRowSource must not be null"); //$NON-NLS-1$

		this.controlStaticInfo = controlStaticInfo;
		this.controlRowSource = controlRowSource;
		// This default makes two controls built this way from the same static code compare as
		// equal.
		this.controlUniqueCode = controlStaticInfo.getCode();
	}

	/**
	 * Creates control. All arguments must be non null.
	 * 
	 * @param controlStaticInfo The details for the static part of the control
	 * @param controlUniqueCode The unique code identifying the control
	 * @param controlRowSource The set of attributes used for control calculation
	 */
	protected Control(ControlStaticInfo controlStaticInfo, String controlUniqueCode, RS controlRowSource) {
		Preconditions.checkNotNull(controlStaticInfo, "controlStaticInfo must not be null"); //$NON-NLS-1$
		Preconditions.checkNotNull(controlRowSource, "controlRowSource must not be null"); //$NON-NLS-1$
		Preconditions.checkNotNull(controlUniqueCode, "controlUniqueCode must not be null"); //$NON-NLS-1$

		this.controlStaticInfo = controlStaticInfo;
		this.controlRowSource = controlRowSource;
		this.controlUniqueCode = controlUniqueCode;
	}

	/**
	 * @return The details for the static part of the control
	 */
	public ControlStaticInfo getControlStaticInfo() {
		return controlStaticInfo;
	}

	/**
	 * @return The unique code identifying the control
	 */
	public String getControlUniqueCode() {
		return controlUniqueCode;
	}

	/**
	 * @return The set of attributes used for control calculation
	 */
	public RS getControlRowSource() {
		return controlRowSource;
	}

	@Override
	public String toString() {
		return "control(" + controlStaticInfo + ", " + controlRowSource + ")"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
	}

	/**
	 * @return <i>true</i> if this control is critical
	 * @see ControlStaticInfo#isCritical()
	 */
	public boolean isCritical() {
		// Criticality comes only from the static info, not from the row source or unique code.
		return controlStaticInfo.isCritical();
	}

	@Override
	public int compareTo(Control<RS> o) {
		// Orders by static code, then by unique code. A result of 0 makes a sorted set keep only
		// one of the two controls, whatever their row sources.
		int result = controlStaticInfo.getCode().compareTo(o.getControlStaticInfo().getCode());
		if (result == 0)
			result = controlUniqueCode.compareTo(o.controlUniqueCode);

		return result;
	}
}
