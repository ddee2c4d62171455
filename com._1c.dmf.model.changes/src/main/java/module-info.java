/**
 * Exports the change model package and declares its library dependencies.
 */
module com._1c.dmf.model.changes {
    requires transitive com.e1c.annotations;
    requires com.e1c.g5i18n;
    requires transitive com.google.common;
    requires streamsupport;
    requires transitive com._1c.dmf.model;
    exports com._1c.dmf.model.changes;
    // Reflective access for the i18n message factory.
    opens com._1c.dmf.model.changes to com.e1c.g5i18n;
}
