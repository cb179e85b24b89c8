/*
 * Untyped ArrayList that CollectPartners fills with CrdContractPartner instances.
 */
package cde.runtime;

import java.util.ArrayList;

public class CrdPartnerList extends ArrayList{
}
