package com.dk.bleNfc.command;

import com.dk.bleNfc.DeviceManager.DeviceManager;

/**
 * Subclass of DeviceCommand that adds no behaviour; its constructor passes all three arguments to
 * the parent.
 */
public class SimpleCommand extends DeviceCommand {
    public SimpleCommand(DeviceManager device, byte[] request, byte[] response) {
        super(device, request, response);
    }
}
