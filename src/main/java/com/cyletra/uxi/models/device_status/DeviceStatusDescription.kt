/*
 * Maps each device status key to a display text and can turn a raw key back into its constant.
 */
package com.cyletra.uxi.models.device_status

enum class DeviceStatusDescription(val field: String, val value: String) {
	WaitCustomer("wait_customer", "Waiting for customer assignment"),
	WaitBluetooth("wait_bluetooth", "Waiting for config via Bluetooth"),
	WaitConfig("wait_config", "Waiting for config via Bluetooth"),
	SoftwareDownloading("software_downloading", "Downloading software"),
	SoftwareInstalling("software_installing", "Software installing"),
	RunTest("run_test", "Waiting for config via Bluetooth"),
	NoPciInterface("no_pci_interface", "Waiting for config via Bluetooth"),
	Offline("offline", "Offline");

	companion object {

		/**
		 * Lets callers write DeviceStatusDescription("offline") to get Offline. It checks the
		 * constants in order by field and returns null for an unknown key.
		 */
		operator fun invoke(field: String): DeviceStatusDescription? {

			for (description in values()) {
				if (description.field == field) {
					return description
				}
			}

			return null
		}
	}
}
