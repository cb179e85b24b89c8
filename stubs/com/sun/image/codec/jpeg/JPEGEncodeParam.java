/*
 * Stand-in for the JPEG codec that the JDK had in com.sun.image.codec.jpeg and removed: the
 * members that GraphActions calls, with the encoding handed to javax.imageio.
 */
package com.sun.image.codec.jpeg;

/**
 * The encoding parameters; the defaults of the JPEG writer.
 */
public class JPEGEncodeParam {
}
