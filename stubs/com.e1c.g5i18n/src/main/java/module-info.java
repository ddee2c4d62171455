// Stand-in for the com.e1c.g5i18n library: only the members this project calls.
module com.e1c.g5i18n {
	exports com.e1c.g5.i18n;
}
