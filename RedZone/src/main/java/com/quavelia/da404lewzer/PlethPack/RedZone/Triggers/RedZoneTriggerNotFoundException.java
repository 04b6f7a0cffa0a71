/*
 * Checked exception thrown by getTrigger when no stored trigger matches the key.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Triggers;

class RedZoneTriggerNotFoundException extends Exception {
	private static final long serialVersionUID = -8492850979118484867L;

	public RedZoneTriggerNotFoundException() {
	}

	public RedZoneTriggerNotFoundException(String msg) {
		super(msg);
	}
}
