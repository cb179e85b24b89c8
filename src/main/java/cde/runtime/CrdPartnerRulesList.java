/*
 * Untyped list whose Iterator method returns a CrdPartnerRulesListIterator over it.
 */
package cde.runtime;

import java.util.ArrayList;

public class CrdPartnerRulesList extends ArrayList
{
	CrdPartnerRulesListIterator Iterator()
	{
		return new CrdPartnerRulesListIterator(this);
	}
}
