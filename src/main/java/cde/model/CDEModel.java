/*
 * Declares an empty public class with no fields or methods.
 */
package cde.model;

public class CDEModel 
	{
}
