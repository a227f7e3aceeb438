/*
 * Reuses the customer-service web screen, replacing only the title resource and the page address
 * it loads.
 */
package com.LANTABEX.tmg_android;

public class Fragment_Department_DeliveriesCollections extends Fragment_Department_CustomerService {

	public Fragment_Department_DeliveriesCollections() {
		title = R.string.URL_DeliveriesCollections;
		url = "https://realestate.portal.example/deliveries-collections?TmgMobile=Mobile&lang=Ar";
	}
}
