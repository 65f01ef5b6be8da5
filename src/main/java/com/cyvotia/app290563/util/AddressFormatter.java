/*
 * Joins the non-empty parts of an Address into one space-separated line, in the order feature
 * name, address lines, locality, admin area, country.
 */
package com.cyvotia.app290563.util;

import android.location.Address;

public final class AddressFormatter {
	public static final String formatAddress(Address address) {
		StringBuilder addressBuilder = new StringBuilder();
		
		if(!StringUtils.isNullOrEmpty(address.getFeatureName())) {
			addressBuilder.append(address.getFeatureName()).append(" ");
		}
		for(int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if(!StringUtils.isNullOrEmpty(address.getAddressLine(i))) {
				addressBuilder.append(address.getAddressLine(i)).append(" ");
			}
		}
		if(!StringUtils.isNullOrEmpty(address.getLocality())) {
			addressBuilder.append(address.getLocality()).append(" ");			
		}
		if(!StringUtils.isNullOrEmpty(address.getAdminArea())) {
			addressBuilder.append(address.getAdminArea()).append(" ");						
		}
		if(!StringUtils.isNullOrEmpty(address.getCountryName())) {
			addressBuilder.append(address.getCountryName()).append(" ");			
		}
		
		// trim drops the trailing space that each appended part leaves.
		return addressBuilder.toString().trim();
	}
}
