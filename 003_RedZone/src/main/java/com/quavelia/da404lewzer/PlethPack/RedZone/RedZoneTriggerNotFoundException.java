/*
 * Checked exception with an optional message; getTrigger throws the message-less form when its key
 * is not in the trigger map.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

class RedZoneTriggerNotFoundException extends Exception
{
	private static final long serialVersionUID = -8492850979118484867L;

	public RedZoneTriggerNotFoundException()
	{
		super();
	}

	public RedZoneTriggerNotFoundException(String msg)
	{
		super(msg);
	}
}
