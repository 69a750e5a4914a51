package com.dk.bleNfc.command;

import com.dk.bleNfc.DeviceManager.DeviceManager;

/**
 * Subclass of DeviceCommand that adds no behaviour; its constructor passes all three arguments to
 * the parent.
 */
public class RawCommand extends DeviceCommand {
    public RawCommand(DeviceManager device, byte[] request, byte[] response) {
        super(device, request, response);
    }
}
