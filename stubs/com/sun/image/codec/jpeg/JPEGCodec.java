/*
 * Stand-in for the JPEG codec that the JDK had in com.sun.image.codec.jpeg and removed: the
 * members that GraphActions calls, with the encoding handed to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
		return new JPEGEncodeParam();
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out, JPEGEncodeParam param) {
		return new JPEGImageEncoder(out);
	}
}
