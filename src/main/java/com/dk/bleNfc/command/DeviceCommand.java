/*
 * Holds the target device and the request and response byte arrays in public mutable fields that
 * subclasses and callers read directly, and renders the request as text.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.DeviceManager.DeviceManager;

public class DeviceCommand {
    public DeviceManager device;
    public byte[] request;
    public byte[] response;

    public DeviceCommand(DeviceManager device, byte[] request, byte[] response) {
        this.device = device;
        this.request = request;
        this.response = response;
    }

    /**
     * Returns null for a null or zero-length request; otherwise appends one formatted piece per
     * request byte, in array order.
     */
    public String toText() {
        if (this.request == null || this.request.length == 0) {
            return null;
        }

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < request.length; i++) {
            stringBuffer.append(String.format("", this.request[i]));
        }
        return stringBuffer.toString();
    }
}
