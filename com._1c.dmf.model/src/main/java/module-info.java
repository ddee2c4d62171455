/**
 * Exports the base model package and gives its readers Guava too.
 */
module com._1c.dmf.model {
	requires transitive com.google.common;
	exports com._1c.dmf.model;
}
