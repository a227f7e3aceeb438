/*
 * The customer-service web screen with the current-offers title and page instead.
 */
package com.LANTABEX.tmg_android;

public class Fragment_Offers extends Fragment_Department_CustomerService {

	public Fragment_Offers() {
		title = R.string.Current_Offers;
		url = "https://realestate.portal.example/offers?TmgMobile=Mobile&lang=Ar";
	}
}
