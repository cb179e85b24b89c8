/*
 * Serializable, named piece of application state whose values are fetched by name.
 */
package com.qualador.afc;

import java.io.Serializable;

public abstract class ApplicationData  implements Serializable{
 
 public String key;
 
  public abstract Object getData(String data);
  
 public ApplicationData(String k) {
  key=k;
 } 
 
}
