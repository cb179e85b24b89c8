package com.qualador.image;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Image filter that makes the pixels of one colour transparent.
 */
public class TransparentFilter extends RGBImageFilter {
	private final int rgb;

	public TransparentFilter(Color color) {
		rgb = color.getRGB() & 0xFFFFFF;
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int argb) {
		return (argb & 0xFFFFFF) == rgb ? argb & 0xFFFFFF : argb;
	}
}
