package com.qualador.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * String template class (basically a dumb string replacer).
 */
public class StringTemplate {
	/**
	 * Each key is searched for wrapped in this delimiter on both sides, e.g. key "name" becomes
	 * "$name$".
	 */
	private String delimiter="$";
	private String text;

	public StringTemplate(String s) {
		text=s;
	}

	public StringTemplate() {
	}
	
	public void setDelimiter(String d) {
		delimiter=d;
	}

	/**
	 * Replace all properties in text with their values and returns the replaced string.
	 */
	public String apply(Properties values) {
		String result=text;
		Iterator entries=values.entrySet().iterator();
		// Replacement follows the hashtable's order, so a value that itself contains another token
		// may or may not be expanded.
		while(entries.hasNext()) {
			Map.Entry entry=(Map.Entry)entries.next();
			String token=(delimiter+entry.getKey()+delimiter);
			result=Utilities.replaceString(result,token,entry.getValue().toString());
		}
		return result;
	}

	public void loadTemplate(String resource) {
		// The resource is resolved relative to this class. A missing resource or a read error
		// leaves text as it was.
		URL url = getClass().getResource(resource);
		if (url != null) {
			try {
				InputStream inp=url.openStream();
				text=Utilities.readStream(inp);
			} catch (IOException ex) {}
		}
	}
}
