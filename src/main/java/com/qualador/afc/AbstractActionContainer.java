/*
 * Holds an ActionModel that subclasses fill through initActionModel, which every constructor
 * calls; the selector constructor then gives its ObjectSelector to each selector-enabled
 * AbstractObjectAction in the model and, when the selector is a Component, makes that component a
 * change source of the action.
 */
package com.qualador.afc;

import java.awt.Component;
import java.util.Iterator;

public abstract class AbstractActionContainer implements ActionContainer {
	protected ActionModel	myActionModel = new ActionModel();

	public ActionModel getActionModel() {
		return myActionModel;
	}

	public AbstractActionContainer(ActionModel pParent) {
		myActionModel.setParent(pParent);
		initActionModel();
	}

        public AbstractActionContainer() {		
		initActionModel();
	}
	public AbstractActionContainer(ObjectSelector sel) {		
		initActionModel();
		
		// Runs after initActionModel, so only actions the subclass has already put in the model
		// receive the selector.
		Iterator it = myActionModel.GetActions().iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof AbstractObjectAction) {
				AbstractObjectAction aobj = (AbstractObjectAction) obj;
				if (aobj.isSelectorEnabled()) {
					aobj.setObjectSelector(sel);
					if (sel instanceof Component)
						aobj.addChangeSource((Component) sel);
				}
			}

		}
	}
	public void setParentModel(ActionModel pParent) {
		myActionModel.setParent(pParent);
	}

	protected abstract void initActionModel();
}
