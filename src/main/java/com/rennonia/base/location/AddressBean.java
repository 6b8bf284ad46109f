package com.rennonia.base.location;

/**
 * Parts of an address read by ReadPullXmlAddress: country, province, city, district and road.
 */
public class AddressBean {
	private String CountryName, AdministrativeAreaName, LocalityName, DependentLocalityName, ThoroughfareName;

	public void setCountryName(String countryName) { CountryName = countryName; }
	public void setAdministrativeAreaName(String administrativeAreaName) { AdministrativeAreaName = administrativeAreaName; }
	public void setLocalityName(String localityName) { LocalityName = localityName; }
	public void setDependentLocalityName(String dependentLocalityName) { DependentLocalityName = dependentLocalityName; }
	public void setThoroughfareName(String thoroughfareName) { ThoroughfareName = thoroughfareName; }
}
