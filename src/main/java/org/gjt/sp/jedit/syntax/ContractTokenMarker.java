package org.gjt.sp.jedit.syntax;

import cde.parsing.contracts.ContractParserConstants;

import javax.swing.text.Segment;

import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * Token marker for contracts: the reserved words and operators of the contract language, as the
 * contract parser lists them, comments and string and character literals.
 */
public class ContractTokenMarker extends TokenMarker {
	private static KeywordMap keywords;
	private static String operators = "";

	static {
		keywords = new KeywordMap(false);
		String[] images = ContractParserConstants.tokenImage;
		for (int n = 0; n < images.length; n++) {
			// - quoted entries are the fixed tokens: words are reserved, the rest operators
			if (!images[n].startsWith("\""))
				continue;
			String token = images[n].substring(1, images[n].length() - 1);
			if (Character.isLetter(token.charAt(0)))
				keywords.add(token, Token.KEYWORD1);
			else
				for (int i = 0; i < token.length(); i++)
					if (operators.indexOf(token.charAt(i)) < 0 && token.charAt(i) != '\\')
						operators += token.charAt(i);
		}
	}

	private int lastOffset;

	protected byte markTokensImpl(byte token, Segment line, int lineIndex) {
		char[] a = line.array;
		int end = line.offset + line.count;
		lastOffset = line.offset;
		int i = line.offset;
		while (i < end) {
			if (token == Token.COMMENT1) {
				// - inside a block comment, up to its end
				while (i < end && !(a[i] == '*' && i + 1 < end && a[i + 1] == '/'))
					i++;
				if (i == end)
					break;
				i += 2;
				add(i, Token.COMMENT1);
				token = Token.NULL;
			} else if (a[i] == '/' && i + 1 < end && a[i + 1] == '/') {
				add(i, Token.NULL);
				i = end;
				add(i, Token.COMMENT1);
			} else if (a[i] == '/' && i + 1 < end && a[i + 1] == '*') {
				add(i, Token.NULL);
				i += 2;
				token = Token.COMMENT1;
			} else if (a[i] == '"' || a[i] == '\'') {
				add(i, Token.NULL);
				char quote = a[i++];
				while (i < end && a[i] != quote)
					i += a[i] == '\\' ? 2 : 1;
				i = Math.min(i + 1, end);
				add(i, quote == '"' ? Token.LITERAL1 : Token.LITERAL2);
			} else if (Character.isJavaIdentifierStart(a[i])) {
				int start = i;
				while (i < end && Character.isJavaIdentifierPart(a[i]))
					i++;
				byte id = keywords.lookup(line, start, i - start);
				if (id != Token.NULL) {
					add(start, Token.NULL);
					add(i, id);
				}
			} else if (operators.indexOf(a[i]) >= 0) {
				add(i, Token.NULL);
				add(++i, Token.OPERATOR);
			} else
				i++;
		}
		add(end, token);
		return token;
	}

	/**
	 * Marks the text from the last mark up to the offset with the given id.
	 */
	private void add(int offset, byte id) {
		if (offset > lastOffset) {
			addToken(offset - lastOffset, id);
			lastOffset = offset;
		}
	}
}
