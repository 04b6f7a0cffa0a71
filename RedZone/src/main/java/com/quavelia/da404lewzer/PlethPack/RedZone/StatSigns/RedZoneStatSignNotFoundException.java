package com.quavelia.da404lewzer.PlethPack.RedZone.StatSigns;

/**
 * Thrown by getStatSign when the lookup key is not in the map.
 */
class RedZoneStatSignNotFoundException extends Exception {
	private static final long serialVersionUID = -8492850979118484867L;

	public RedZoneStatSignNotFoundException() {
		
	}
	public RedZoneStatSignNotFoundException(String paramString) {
		super(paramString);
	}
}
