/*
 * Carries a device result back to the thread waiting in SyncCommand.sendAndWait, writing into
 * one-element arrays that the waiting method created and still reads after this object returns.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.DeviceManager.DeviceManager;

import java.util.concurrent.Semaphore;

class SyncResponseCallback implements DeviceManager.ResultCallback
{
    final SyncCommand owner;
    final byte[][] resultHolder;
    final boolean[] successHolder;
    final Semaphore semaphore;

    SyncResponseCallback(SyncCommand owner, byte[][] resultHolder, boolean[] successHolder, Semaphore semaphore)
    {
        this.owner = owner;
        this.resultHolder = resultHolder;
        this.successHolder = successHolder;
        this.semaphore = semaphore;
    }

    @Override
    public void onResult(boolean success, byte[] data)
    {
        // A failure sets the slot to null and the flag to false, which makes sendAndWait throw.
        if(success){
                this.resultHolder[0] = data;
                this.successHolder[0] = true;
        }else{
                this.resultHolder[0] = null;
                this.successHolder[0] = false;
        }
        // Release comes after both writes; a semaphore release happens-before the matching
        // acquire, so the woken thread sees the stored values.
        this.semaphore.release();
    }
}
