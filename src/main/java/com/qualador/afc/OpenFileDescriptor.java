/*
 * Record of an opened file's path, action id and type; ordering compares type only, while equality
 * compares path only and is false whenever this path is null.
 */
package com.qualador.afc;

import java.io.Serializable;

class OpenFileDescriptor implements Serializable, Comparable {
	public String path;
	public String actionId;
	public int type;
	
	public int compareTo(Object o) {
		if (o instanceof OpenFileDescriptor) {
			int t2 = ((OpenFileDescriptor)o).type;
			return this.type - t2;
		} else {
			return 0;
		}
	}
	public boolean equals(Object o) {
		if (!(o instanceof OpenFileDescriptor)) {
			return false;
		}
		if (path == null) {            
			return false;
		}
		return path.equals(((OpenFileDescriptor)o).path);
	}
}
