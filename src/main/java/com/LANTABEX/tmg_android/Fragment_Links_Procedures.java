/*
 * The customer-service web screen with the procedures title and page instead.
 */
package com.LANTABEX.tmg_android;

public class Fragment_Links_Procedures extends Fragment_Department_CustomerService {

	public Fragment_Links_Procedures() {
		title = R.string.Section5;
		url = "https://realestate.portal.example/procedures?TmgMobile=Mobile&lang=Ar";
	}
}
