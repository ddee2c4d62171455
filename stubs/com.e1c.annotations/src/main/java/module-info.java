// Stand-in for the com.e1c.annotations library: only the annotations this project uses.
module com.e1c.annotations {
	exports com.e1c.annotations;
}
