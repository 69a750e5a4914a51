/*
 * Subclass of DeviceCommand that adds no members and is the parent of CountingCommand; the
 * constructor only forwards its arguments.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.DeviceManager.DeviceManager;

public class ExtendedCommand extends DeviceCommand
{
    public ExtendedCommand(DeviceManager device, byte[] request, byte[] response)
    {
        super(device, request, response);
    }
}
