// Stand-in for the com.e1c.annotations library: only the annotations this project uses.
package com.e1c.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * The annotated method may return, the parameter may take, or the field may hold null.
 */
@Documented
@Target({ ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD })
public @interface Nullable {
}
