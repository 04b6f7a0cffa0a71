/*
 * Checked exception that can be built with no arguments or with a message passed to Exception.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

class RedZoneRegionNotFoundException extends Exception {
    private static final long serialVersionUID = -8921397312004141736L;
    
    public RedZoneRegionNotFoundException() {
        super();
    }
    
    public RedZoneRegionNotFoundException(String msg) {
        super(msg);
    }
}
