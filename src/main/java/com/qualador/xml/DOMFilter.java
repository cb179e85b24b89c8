package com.qualador.xml;

import org.w3c.dom.Node;

/**
 * You may extend this class to create custom
 * filter that you may use in DOMFinder to search
 * in the DOM document tree.
 */
public abstract class DOMFilter {
    /**
     * You add arguments to construction.
     * Arguments may be variable to alter the function of
     * the class; search of an element by tag or attributes,
     * or more complex filters.
     */
    public DOMFilter(Object pars[]) {
        // The array is kept as passed, not copied; it stays null when the no-argument constructor
        // is used.
        parameters = pars;
    }
    
    public DOMFilter() {}
    
    public Object[] parameters;
    
    /**
     * Redefine it to return true if the node
     * "includes" into the filter.
     */
    public abstract boolean includes(Node node);
    
    /**
     * Redefine if you wish that subnodes of a node
     * will not be looked at.
     */
    public boolean explore(Node node) {
        return true;
    }
    
    /**
     * By default the result for a matched node is the node itself; override to return another
     * object per node.
     */
    public Object factory(Node node) {
        return node;
    }
    
    public void setDepthFirstSearch(boolean b) {
        depthFirstSearch = b;
    }
    private boolean depthFirstSearch = true;
    public boolean getDepthFirstSearch() {
        return depthFirstSearch;
    }
}
