package com.dradara.licensing;

/**
 * Something a license key can unlock: a whole License or a single LevelDescriptor (an add-on).
 * A LicenseProvider maps the descriptor number of a key to one of these.
 */
public interface Descriptor
{
	/**
	 * @return the identifier, unique among the descriptors of one provider
	 */
	String getId();

	/**
	 * @return the name shown in the license tree
	 */
	String getDisplayName();

	boolean isActivated();

	void setActivated(boolean isActivated);
}
