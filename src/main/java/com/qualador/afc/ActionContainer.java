/*
 * Exposes an action model and lets a parent model be set.
 */
package com.qualador.afc;

public interface ActionContainer
{
	ActionModel getActionModel();
	void setParentModel(ActionModel model);
}
