package com.qualador.afc;

import com.qualador.afc.model.DomainFilter;
import com.qualador.afc.model.DomainFilterByClass;
import com.qualador.afc.model.IPersistent;

import java.util.Collection;

import javax.swing.Icon;

/**
*	This class is a special DomainTreeNodeDescriptor.
*	It is intended to group objects inside a kind of virtual folder
*	that don't really exist in the model.
*
**/
public class DomainTreeGroupNodeDescriptor extends DomainTreeNodeDescriptor {

	String groupLabel;
	Icon groupIcon;

	public String GetLabel() { return groupLabel; }

	public void SetGroupIcon(Icon i) {
		groupIcon = i;
	}

	public Icon GetGroupIcon() { return groupIcon; }

	/**
	*	Constructor by default.
	*
	* 	NO filter is defined for this descriptor.
	*
	**/
	public DomainTreeGroupNodeDescriptor(String gLabel, String cLabel) {
		// No filter is set, so acceptsObject rejects every object until SetFilter is called.
		super(null, cLabel);
		groupLabel = gLabel;
	}

	public DomainTreeGroupNodeDescriptor(Class c, String gLabel, String cLabel) {
		super(c, cLabel);
		groupLabel = gLabel;
		// A null class leaves the filter unset, as in the two-argument constructor.
		if(c != null) {
			SetFilter(new DomainFilterByClass(c));
		}
	}

	/**
	*	Override these methods such that the object access
	*	of the given parent descriptor is applied.
	*
	**/
	public Collection GetComponents(IPersistent obj, DomainTreeNodeDescriptor cdesc) {

		// Uses the access of the given child descriptor cdesc, which must not be null, not that of
		// this group.
		Collection out = ApplyMethods(obj, cdesc.componentObjectAccess, null);
		return(out);
	}

	public Collection GetReferences(IPersistent obj, DomainTreeNodeDescriptor cdesc) {

		Collection out = ApplyMethods(obj, cdesc.referenceObjectAccess, null);
		return(out);
	}

	/**
	*	Each descriptor stores his own filter and uses it to
	*	perform the check; without a filter nothing is accepted.
	*
	**/
	public boolean acceptsObject(Object obj, Object contextModel) {
		DomainFilter nodeFilter = getFilter();
		// The context model is not used; once a filter is set, an object that is not IPersistent
		// throws ClassCastException.
		return nodeFilter != null && nodeFilter.Includes((IPersistent)obj);
	}

	private boolean alwaysVisible = false;

	public void setAlwaysVisible(boolean b) {
		alwaysVisible = b;
	}

	public boolean isAlwaysVisible() {
		return alwaysVisible;
	}
}
