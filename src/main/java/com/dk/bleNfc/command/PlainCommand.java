/*
 * Subclass of DeviceCommand that adds no behaviour; its constructor passes all three arguments to
 * the parent.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.DeviceManager.DeviceManager;

public class PlainCommand extends DeviceCommand {
    public PlainCommand(DeviceManager device, byte[] request, byte[] response) {
        super(device, request, response);
    }
}
