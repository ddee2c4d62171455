// Stand-in for the com.e1c.g5i18n library: only the members this project calls.
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;
import java.text.MessageFormat;

/**
 * Creates implementations of {@link Localizable} interfaces.
 */
public final class LocalizableFactory {
	private LocalizableFactory() {
	}

	/**
	 * Creates an implementation whose every method returns its {@link DefaultString}
	 * pattern formatted with the call's arguments.
	 *
	 * @param <T> The interface type
	 * @param type The {@link Localizable} interface
	 * @return The implementation of the interface
	 */
	public static <T> T create(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> MessageFormat.format(method.getAnnotation(DefaultString.class).value(), args)));
	}
}
