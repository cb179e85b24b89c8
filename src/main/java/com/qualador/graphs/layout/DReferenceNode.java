/*
 * Stands in for an existing DNode, reporting that node's underlying Node and holding an optional
 * base edge, while painting with its own background.
 */
package com.qualador.graphs.layout;

import com.qualador.graphs.Node;

import java.awt.Color;
import java.util.HashMap;

public class DReferenceNode extends DNode {
    DNode refNode;
    DEdge baseEdge;
    
    public DReferenceNode(DNode node) {
        super(node.getNode());
        this.refNode = node;
    }
    
    public Node getNode() {
        return refNode.getNode();
    }
    
    public void setBaseEdge(DEdge edge) {
        this.baseEdge = edge;
    }
    
    public DEdge getBaseEdge() {
        return baseEdge;
    }
    
    private static HashMap nodeDefaults = new HashMap();
    static {
        setDefaults();
    }

    public static void setDefaults() {
    }

    
    /**
     * This class's own map is checked first; since its setDefaults stores nothing, lookups fall
     * through to the DNode defaults.
     */
    protected Object getDefault(Object key) {
        Object def = nodeDefaults.get(key);
        if (def != null) return def;
        return super.getDefault(key);
    }

    protected void setAttributes() {
        super.setAttributes();
        // This runs after the descriptor attributes are applied, so light gray overrides any
        // view.background setting.
        bgColor = Color.lightGray;
    }
}
