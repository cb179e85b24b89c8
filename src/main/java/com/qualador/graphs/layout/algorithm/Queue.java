/*
 * A first-in, first-out queue of ints kept in a Vector: push appends and returns the new count,
 * and pop removes the oldest entry.
 */
package com.qualador.graphs.layout.algorithm;

import java.util.Vector;

public class Queue {
	private static int size;
	
	Vector array = new Vector();
	
	public int push(int data) {
		array.addElement(new Integer(data));
		int i = array.size();
		return i;
	}
		
	public int pop() {
		int tmp = ((Integer)array.elementAt(0)).intValue();
		array.removeElementAt(0);
		return tmp;
	}
	
	public boolean isEmpty() {
		return array.isEmpty();
	}
}
