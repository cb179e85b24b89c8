/*
 * Contract for tree nodes that expose a parent node and a child collection.
 */
package cde.model;

import java.util.Collection;

public interface ITreeComponent {
	public ITreeComponent GetParent();
	public Collection GetChildren();
}
