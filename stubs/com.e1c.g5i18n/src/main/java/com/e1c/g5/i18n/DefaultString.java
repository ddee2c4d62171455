// Stand-in for the com.e1c.g5i18n library: only the members this project calls.
package com.e1c.g5.i18n;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The default message pattern of a method of a {@link Localizable} interface.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DefaultString {
	/**
	 * @return The {@link java.text.MessageFormat} pattern of the message
	 */
	String value();
}
