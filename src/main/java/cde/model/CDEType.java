/*
 * Empty class with no fields or methods; it only declares the type.
 */
package cde.model;

public class CDEType {
}
