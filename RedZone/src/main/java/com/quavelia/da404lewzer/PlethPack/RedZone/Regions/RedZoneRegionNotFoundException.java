/*
 * Defines a package-private checked exception with an empty constructor and one that takes a
 * message.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone.Regions;

class RedZoneRegionNotFoundException extends Exception {

	private static final long serialVersionUID = -8921397312004141736L;

	public RedZoneRegionNotFoundException() { 
	super(); 
	}
	  public RedZoneRegionNotFoundException(String msg) { 
	    super(msg); 
	  }
}
