/*
 * A mutable pair of width and height in double precision, which can be copied from another
 * instance or reset in place.
 */
package com.qualador.graphs.layout;

/** Width and height in double precision */
public class DDimension {
	public double width;
	public double height;

	public DDimension(double width_in, double height_in) {
		width = width_in;
		height = height_in;
	}

	public DDimension(DDimension init) {
		width = init.width; height = init.height;
	}

	public void setTo(double w, double h) {
		width = w;
		height = h;
	}

	public void setTo(DDimension from) {
		width = from.width;
		height = from.height;
	}

	/**
	 * Both fields are compared with exact double ==. The parameter is typed DDimension, so this
	 * method is picked only when the argument's static type is DDimension.
	 */
	public boolean equals(DDimension other) {
		if(other.width == width && other.height == height)
			return true;
		else
			return false;
	}
}
