package org.gjt.sp.jedit.syntax;

import javax.swing.text.Segment;

import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * Token marker for plain text: each line is one token with no colour of its own.
 */
public class TextTokenMarker extends TokenMarker {

	protected byte markTokensImpl(byte token, Segment line, int lineIndex) {
		addToken(line.count, Token.NULL);
		return Token.NULL;
	}
}
