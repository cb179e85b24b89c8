/*
 * Message event whose text is flattened to one line: tabs become eight spaces, carriage returns
 * are dropped and newlines become spaces, with the current date optionally appended in brackets.
 */
package com.qualador.afc;

import com.qualador.util.Utilities;

/**
 * An event class used to display messages in QueryDatabbrowser, Log, Error etc
 */
public class MessageEvent extends ApplicationEvent {
	static final String TAB8 = "        ";
	public MessageEvent(String message) {
		super(replaceCharacters(message));
	} 
	public MessageEvent(String message, boolean logDate) {
		super(replaceCharacters(message).concat((logDate)?(""+new StringBuffer(" [").append((new java.util.Date().toString())).append("]")):""));
	} 
	static String replaceCharacters(String str) {
		String res = Utilities.replaceString(str,"\t",TAB8);

		res = Utilities.replaceString(res,"\r","");
		res = Utilities.replaceString(res,"\n"," ");
		return res;
	}
}
