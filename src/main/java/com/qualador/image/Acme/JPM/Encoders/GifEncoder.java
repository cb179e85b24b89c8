/*
 * Encodes an image producer's pixels as GIF. A PixelGrabber reads every pixel as a default-model
 * ARGB int. The pixels are copied into an ARGB BufferedImage so alpha is kept, and ImageIO writes
 * that image to the stream.
 */
package com.qualador.image.Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image as a GIF file; transparent pixels stay transparent.
 */
public class GifEncoder {
	private final ImageProducer producer;
	private final OutputStream out;

	public GifEncoder(ImageProducer producer, OutputStream out) {
		this.producer = producer;
		this.out = out;
	}

	public GifEncoder(Image image, OutputStream out) {
		this(image.getSource(), out);
	}

	public void encode() throws IOException {
		// Width and height of -1 grab the whole image, and forcing RGB makes getPixels return an
		// int array, which the cast below relies on.
		PixelGrabber grabber = new PixelGrabber(Toolkit.getDefaultToolkit().createImage(producer), 0, 0, -1, -1, true);
		try {
			if (!grabber.grabPixels())
				throw new IOException("Unable to read the image");
		} catch (InterruptedException ex) {
			throw new IOException("Interrupted while reading the image");
		}
		int width = grabber.getWidth();
		int height = grabber.getHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, (int[]) grabber.getPixels(), 0, width);
		// ImageIO.write returns false when no installed writer handles the format.
		if (!ImageIO.write(image, "gif", out))
			throw new IOException("No GIF writer");
	}
}
