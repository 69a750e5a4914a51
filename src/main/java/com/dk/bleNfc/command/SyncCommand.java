/*
 * Sends bytes through the owning device and blocks the calling thread until a result callback
 * arrives or one second passes, turning every unsuccessful outcome into a CommandException.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.DeviceManager.DeviceManager;
import com.dk.bleNfc.exception.CommandException;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SyncCommand extends DeviceCommand
{
    public SyncCommand(DeviceManager device, byte[] req, byte[] resp){
        super(device, req, resp);
    }

    public byte[] sendAndWait(byte[] data) throws CommandException
    {
        byte[][] responseHolder = new byte[1][];
        boolean[] statusHolder = new boolean[1];
        // Starts with zero permits, so the wait below ends only on the single release from
        // SyncResponseCallback or on the timeout.
        Semaphore semaphore = new Semaphore(0);
        responseHolder[0] = null;
        this.device.send(data, new SyncResponseCallback(this, responseHolder, statusHolder, semaphore));

        try
        {
            // On timeout tryAcquire returns false without a permit; statusHolder[0] is then still
            // false, so the check below throws as for a failed result.
            semaphore.tryAcquire(1000L, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            // An interrupt while waiting also becomes a CommandException, so callers handle a
            // single exception type.
            throw new CommandException("\u5361\u7247\u8d85\u65f6\u65e0\u54cd\u5e94\uff01");
        }

        if(!statusHolder[0]){
            throw new CommandException("");
        }
        return responseHolder[0];
    }
}
