/*
 * Names the device attributes that can be queried, each tied to its snake_case key string, and
 * Model maps to the part_number key.
 */
package com.cyletra.uxi.models.device_query

enum class Fields(val field: String) {
	Ble("ble"),
	Uuid("uuid"),
	Serial("serial"),
	Sku("sku"),
	Name("name"),
	IsConfigured("is_configured"),
	WifiMacAddress("wifi_mac_address"),
	EthernetMacAddress("ethernet_mac_address"),
	BluetoothMacAddress("bluetooth_mac_address"),
	Model("part_number"),
	ReportedRelease("reported_release"),
	DeployedRelease("deployed_release")
}
