/*
 * Declares an empty reader class with only a no-argument constructor.
 */
package com.qualador.afc.persistency;

public class XMLObjectReader  
{
 	public XMLObjectReader()
	{
  }
}
