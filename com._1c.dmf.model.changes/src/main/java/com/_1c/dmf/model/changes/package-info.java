/**
 * Treats method parameters throughout this package as non-null by default.
 */
@ParametersAreNonnullByDefault
package com._1c.dmf.model.changes;

import com.e1c.annotations.ParametersAreNonnullByDefault;
