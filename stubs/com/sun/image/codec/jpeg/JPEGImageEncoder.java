/*
 * Stand-in for the JPEG codec that the JDK had in com.sun.image.codec.jpeg and removed: the
 * members that GraphActions calls, with the encoding handed to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder {
	private final OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	public void encode(BufferedImage image) throws IOException {
		if (!ImageIO.write(image, "jpg", out))
			throw new IOException("No JPEG writer for this image");
	}
}
