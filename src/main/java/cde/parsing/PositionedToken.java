package cde.parsing;

/**
 * Base of the parsers' tokens: the offset of the token's first character in the parsed text,
 * which the token managers count as they read.
 */
public class PositionedToken {
	public int offset;
}
