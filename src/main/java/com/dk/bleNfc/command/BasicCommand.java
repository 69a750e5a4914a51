/*
 * Subclass of DeviceCommand that adds no behaviour; its constructor hands the device, request and
 * response straight to the parent.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.DeviceManager.DeviceManager;

public class BasicCommand extends DeviceCommand {
    public BasicCommand(DeviceManager device, byte[] request, byte[] response) {
        super(device, request, response);
    }
}
