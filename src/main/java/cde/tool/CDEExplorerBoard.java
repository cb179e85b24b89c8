/*
 * Explorer board with no members; all behaviour comes from ExplorerBoard.
 */
package cde.tool;

import com.qualador.afc.ExplorerBoard;

public class CDEExplorerBoard extends ExplorerBoard
{
}
