/*
 * Checked exception carrying an optional message, so callers must catch or declare it wherever it
 * is thrown.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

class RedZoneStatSignNotFoundException extends Exception
{
	private static final long serialVersionUID = -8492850979118484867L;

	public RedZoneStatSignNotFoundException()
	{
		super();
	}

	public RedZoneStatSignNotFoundException(String msg)
	{
		super(msg);
	}
}
