package cde.animator;

import com.qualador.afc.ExplorerBoard;
import com.qualador.afc.ExplorerView;
import com.qualador.afc.model.IObjectDomain;
import com.qualador.afc.model.IPersistent;

/**
 * Explorer board whose view factory always returns a CDAExplorerView.
 */
public class CDAExplorerBoard extends ExplorerBoard {

	/**
	 * Creates the explorer view shown for the given domain and object.
	 */
	protected ExplorerView viewFactory(IObjectDomain domain, IPersistent object) {
		return new CDAExplorerView(domain, object);
	}

}
