/*
 * Subclass of DeviceCommand that adds no behaviour; its constructor passes all three arguments to
 * the parent.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.DeviceManager.DeviceManager;

public class GenericCommand extends DeviceCommand {
    public GenericCommand(DeviceManager device, byte[] request, byte[] response) {
        super(device, request, response);
    }
}
