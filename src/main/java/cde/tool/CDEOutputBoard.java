/*
 * Output board that adds no components of its own to the framework board.
 */
package cde.tool;

import com.qualador.afc.OutputBoard;

public class CDEOutputBoard extends OutputBoard {
    
    public CDEOutputBoard() {
        initComponents ();
    }
    
    private void initComponents () {
    }
}
