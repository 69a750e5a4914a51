/*
 * Extends ExtendedCommand with one public mutable counter that starts at 0 for each instance; the
 * constructor only forwards its three arguments.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.DeviceManager.DeviceManager;

public class CountingCommand extends ExtendedCommand
{
    public int count = 0;

    public CountingCommand(DeviceManager device, byte[] request, byte[] response)
    {
        super(device, request, response);
    }
}
