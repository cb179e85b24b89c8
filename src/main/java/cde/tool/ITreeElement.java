/*
 * Declares an empty marker interface that adds no methods to implementers.
 */
package cde.tool;

public interface ITreeElement 
{
}
