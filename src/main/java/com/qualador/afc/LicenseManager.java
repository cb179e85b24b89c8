/*
 * Makes and checks date-limited license keys: a year-month-day string is encoded character by
 * character against a key string that starts with the application name. Checking decodes the
 * stored key, parses its date and accepts it only while the current time is before that date.
 * checkLicense reads the key from the current Application's properties, asks through a
 * LicenseDialog when it is missing or fails, stores what was entered and validates again.
 */
package com.qualador.afc;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LicenseManager {
	/**
	 * Expects four arguments: the application name, then the year, month and day parts that are
	 * joined with dashes into the key text, printed encoded and decoded.
	 */
	public static void main(String[] args) {
		new Properties();
		if (args.length == 4) {
			LicenseManager lm = new LicenseManager(args[0]);
			String key = lm.encryptLicenseKey(args[1],args[2],args[3]);
			System.out.println("Key:".concat(""+key));
			String back = lm.unencryptLicenseKey(key);
			System.out.println("Application:".concat(""+args[0]));
			System.out.println("Original:".concat(""+back));
		} else {
			System.out.println("usage: LicenseManager appName <year> <month> <day>");
		}
	}
	/**
	 * Separators come back as tokens, so two in a row yield an empty string: "a--b" gives a,
	 * empty, b, while a leading separator adds nothing. A multi-character separator never equals a
	 * single returned token.
	 */
	public static Vector getTokens(String msg, String separator) {
			Vector tokens = new Vector();
			StringTokenizer tokenizer = new StringTokenizer(msg, separator, true);
			boolean sep = false;
			while(tokenizer.hasMoreElements()) {
				String token = tokenizer.nextToken();
				if(token.equals(separator)) {
					if(sep) {
						tokens.addElement(new String());
					}
					sep = true;
				} else {
					tokens.addElement(token);				
					sep = false;
				}
			}
			return tokens;
		}
	public LicenseManager(String appName) {
		if (appName !=null) {
			// Prefixing the application name changes the key string, so a key made for one
			// application decodes differently under another.
			KEY = appName.concat(""+KEY);
		}
	}
	public boolean checkLicense() {

		Application currApp = Application.getCurrent();
		encryptedLicenseKey = currApp.getProperty("LicenseKey");
	
		boolean askForLicense = false;
		if(encryptedLicenseKey != null && encryptedLicenseKey.length()>0) {
			if(!isValidLicenseKey()) {
				askForLicense = true;
			}
		}
		if (encryptedLicenseKey== null || encryptedLicenseKey.length()==0) {
			askForLicense = true;
		}
		if (askForLicense) {
			Application myApp = Application.getCurrent();
			LicenseDialog licDialog = new LicenseDialog(null);
			licDialog.show();
			Object key = licDialog.getLicenseKey();
			if(key != null) {
				// The entered text is stored as the LicenseKey property and read back, so the
				// final validation uses the stored value.
				myApp.setProperty("LicenseKey", key!=null ? key.toString() : "");
				encryptedLicenseKey = currApp.getProperty("LicenseKey");
			} else {
				encryptedLicenseKey = null;
			}
		}
		return isValidLicenseKey();
	}
	public boolean isValidLicenseKey() {
		if (encryptedLicenseKey != null && encryptedLicenseKey.length()!= 0) {
			// A stored value of six asterisks is accepted without decoding.
			if (encryptedLicenseKey.equals("******")) {
				return true;
			}
			String key = unencryptLicenseKey(encryptedLicenseKey);

			Vector dparts = getTokens(key,"-");
			try {
				int year = java.lang.Integer.valueOf((String)dparts.elementAt(0)).intValue();
				int month = java.lang.Integer.valueOf((String)dparts.elementAt(1)).intValue();
				int day = java.lang.Integer.valueOf((String)dparts.elementAt(2)).intValue();
			
				// Calendar months are zero-based, hence month-1; the license holds only while now
				// is before the start of that day.
				Calendar datel = new GregorianCalendar(year,month-1,day);
				Calendar datet = Calendar.getInstance();
				if (datet.getTime().before(datel.getTime())) {
					return true;
				} else {
					String msg = "Your license has expired on ".concat(""+datel.getTime().toString()+".\n");
					msg = msg.concat("Please contact Acme Licensing to acquire a new License Key");
					JOptionPane.showMessageDialog(null,msg,"Error",JOptionPane.ERROR_MESSAGE); 
					return false;
				}
			}catch (Exception e) {
				String msg = "Invalid License.\nPlease contact Acme Licensing to acquire a valid License Key";
				JOptionPane.showMessageDialog(null,msg,"Error",JOptionPane.ERROR_MESSAGE); 
				return false;
			}
		}
		return false;
	}
	private String encryptLicenseKey(String syear, String smonth, String sday) {
		String unencryptedKey = (""+new StringBuffer(syear+"").append("-").append(smonth).append("-").append(sday));
		return encryptLicenseKey(unencryptedKey);
	}

	private String KEY = "PLACEHOLDERKEY";
	private static int FIRST = 45;
	private static int LAST =  122;

	private String encryptedLicenseKey;

	private String encryptLicenseKey(String unencryptedKey){
		char[] encryptedKey = new char[unencryptedKey.length()+1];
		
		int sum = 0;
		for (int i=0;i<unencryptedKey.length();i++) {
			sum += unencryptedKey.charAt(i);
		}
		// the first character carries a checksum that offsets the key index
		encryptedKey[0] = (char) (( sum % (LAST - FIRST)) + FIRST) ;
		
		for (int i=0;i<unencryptedKey.length();i++) {
			encryptedKey[i+1] = encryptChar(unencryptedKey.charAt(i),i,encryptedKey[0]);
		}
			return new String(encryptedKey);
	}
	private char encryptChar(char c,int order, int sum){
		int x = (int)c;
		int index = (order+sum)% KEY.length();
		int base = KEY.charAt(index);
		// Shifts the code by the key character minus FIRST, wrapping past LAST: with base 120, 'Z'
		// (90) gives 165, which wraps to 45 + 43 = 88.
		x = base + (x-FIRST); 
		if (x>LAST) {
			x = FIRST+(x-LAST);
		}
		return (char)x;
	}
	private char unencryptChar(char c,int order, int sum){
		int x = (int)c;
		int index = (order+sum)% KEY.length();
		int base = KEY.charAt(index);
		int result = x - base + FIRST; 
		// Mirrors the wrap in encryptChar: 88 is below base 120, so 88 + 122 - 120 restores 90.
		if (x<base) {
			result = (x + LAST) - base;
		}
		return (char)result;
	}
	private String unencryptLicenseKey(String encryptedKey){
		// The first character is the checksum offset, so the result is one shorter and the input
		// must not be empty.
		char[] unencryptedKey = new char[encryptedKey.length()-1];
		
		int sum = encryptedKey.charAt(0);
		for (int i=0;i<encryptedKey.length()-1;i++) {
			unencryptedKey[i] = unencryptChar(encryptedKey.charAt(i+1),i,sum);
		}
		return new String(unencryptedKey);
	}
}
