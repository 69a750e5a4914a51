/*
 * Routes each finished device response to the listeners registered on a DeviceManager, picking the
 * branch from the code of the manager's current packet. onReceive turns that code into a one-byte
 * command. For most commands it then passes the success flag and the raw bytes to the general
 * listener, a dedicated listener, or both, skipping any that are null. One command instead splits
 * the payload into params and value arrays, stores the command objects it builds on the manager
 * and reports the outcome, with hasPayload guarding that split against short buffers.
 */
package com.dk.bleNfc.DeviceManager;

import com.dk.bleNfc.command.CountingCommand;
import com.dk.bleNfc.command.ExtendedCommand;
import com.dk.bleNfc.command.PlainCommand;
import com.dk.bleNfc.command.SyncCommand;
import com.dk.bleNfc.command.BasicCommand;
import com.dk.bleNfc.command.GenericCommand;
import com.dk.bleNfc.command.SimpleCommand;
import com.dk.bleNfc.command.RawCommand;

import static java.lang.System.arraycopy;

/**
 * Keeps no state of its own: every result is read from or written to fields of the DeviceManager
 * passed to the constructor.
 */
class CommandDispatcher extends CommandBase {

    final DeviceManager device;

    CommandDispatcher(DeviceManager device) {
        this.device = device;
    }

    @Override
    public void onReceive(boolean successful, byte[] data) {
        super.onReceive(successful, data);

        // Maps the packet code to a signed byte one lower, wrapping at the byte boundary: code
        // 0x63 gives 98, code 0xD1 gives (byte)0xD1 - 1 = -48, and code 0x80 gives -128 - 1, which
        // casts back to 127. Codes with no matching case are ignored.
        byte cmd = (byte)((byte)(device.packet.getCode() & 0xFF) - 1);
        switch (cmd) {
            // When both are set, the general listener hears of an event before the dedicated one;
            // null listeners are skipped, here and in the cases below.
            case -48:
                if (device.listener != null) {
                    device.listener.onRawData(data);
                }
                if (device.packetListener != null) {
                    device.packetListener.onPacket(successful, data);
                }
                break;
            case 0:
                if (device.responseListener != null) {
                    device.responseListener.onResponse(data);
                }
                break;
            case 127:
                if (device.listener != null) {
                    device.listener.onDataWritten(data);
                }
                if (device.dataWrittenListener != null) {
                    device.dataWrittenListener.onData(successful, data);
                }
                break;
            case 64:
                if (device.connectListener != null) {
                    device.connectListener.onConnect(successful);
                }
                break;
            case 65:
                if (device.rawListener != null) {
                    device.rawListener.onDataReceived(successful, data);
                }
                break;
            case 98:
                // Clears every parsed command first, so a failed or different parse never leaves a
                // command from an earlier packet on the manager.
                device.syncCommand = null;
                device.type4Command = null;
                device.type5Command = null;
                device.type2Command = null;
                device.type3Command = null;
                device.countingCommand = null;
                device.extendedCommand = null;
                device.plainCommand = null;

                // hasPayload ensures enough bytes for each fixed params block, so the value
                // lengths below are never negative; a failed check reports failure with code 0.
                if (device.packet.isValid() && hasPayload(data)) {
                    byte commandCode = data[0];
                    device.commandCode = commandCode;
                    byte[] params = null;
                    byte[] value = null;
                    // For codes 1 and 4, byte 0 is the code, bytes 1-4 are params and the rest is
                    // value; e.g. 10 bytes give a 5-byte value from data[5..9], and exactly 5
                    // bytes give an empty value.
                    if (commandCode == 1) {
                        params = new byte[4];
                        arraycopy(data, 1, params, 0, 4);
                        value = new byte[data.length - 5];
                        arraycopy(data, 5, value, 0, data.length - 5);
                        device.syncCommand = new SyncCommand(device, params, value);
                    } else if (commandCode == 4) {
                        params = new byte[4];
                        arraycopy(data, 1, params, 0, 4);
                        value = new byte[data.length - 5];
                        arraycopy(data, 5, value, 0, data.length - 5);
                        device.type4Command = new SimpleCommand(device, params, value);
                    } else if (commandCode == 5) {
                        params = new byte[8];
                        // value is a fresh one-byte array of zero and is not copied from data;
                        // params take bytes 1-8.
                        value = new byte[1];
                        arraycopy(data, 1, params, 0, 8);
                        device.type5Command = new RawCommand(device, params, value);
                    }
                    else if (commandCode == 6) {
                        // Codes 6 and 7 take a 7-byte params block from bytes 1-7 and treat
                        // everything from byte 8 on as value.
                        params = new byte[7];
                        arraycopy(data, 1, params, 0, 7);
                        value = new byte[data.length - 8];
                        arraycopy(data, 8, value, 0, data.length - 8);
                        device.extendedCommand = new ExtendedCommand(device, params, value);
                        // Both commands are built from the same params and value arrays.
                        device.countingCommand = new CountingCommand(device, params, value);
                    }
                    else if (commandCode == 7) {
                        params = new byte[7];
                        arraycopy(data, 1, params, 0, 7);
                        value = new byte[data.length - 8];
                        arraycopy(data, 8, value, 0, data.length - 8);
                        device.plainCommand = new PlainCommand(device, params, value);
                    }
                    else if (commandCode == 2) {
                        // Codes 2 and 3 carry no params in the data: params stays a zero-filled
                        // 4-byte array and value is everything after the code byte, which may be
                        // empty.
                        params = new byte[4];
                        value = new byte[data.length - 1];
                        arraycopy(data, 1, value, 0, data.length - 1);
                        device.type2Command = new BasicCommand(device, params, value);
                    } else if (commandCode == 3) {
                        params = new byte[4];
                        value = new byte[data.length - 1];
                        arraycopy(data, 1, value, 0, data.length - 1);
                        device.type3Command = new GenericCommand(device, params, value);
                    } else {
                        // An unknown code reports failure only and skips the success report below.
                        if (device.listener != null) {
                            device.listener.onPacketResult(false, commandCode, null, null);
                        }
                        if (device.packetResultListener != null) {
                            device.packetResultListener.onPacketResult(false, commandCode, null, null);
                        }
                        break;
                    }

                    // Success reaches the listeners with the code byte and the arrays just built
                    // from the payload.
                    if (device.listener != null) {
                        device.listener.onPacketResult(true, commandCode, params, value);
                    }
                    if (device.packetResultListener != null) {
                        device.packetResultListener.onPacketResult(true, commandCode, params, value);
                    }
                } else {
                    if (device.listener != null) {
                        device.listener.onPacketResult(false, 0, null, null);
                    }
                    if (device.packetResultListener != null) {
                        device.packetResultListener.onPacketResult(false, 0, null, null);
                    }
                }
                break;
            case 99:
                // The flag is stored before the listener runs, so the listener already sees the
                // new mode on the manager.
                device.modeEnabled = successful;
                if (device.modeListener != null) {
                    device.modeListener.onMode(successful);
                }
                break;
            case 117:
                // Null or empty data reports 0.
                byte byteValue = (data != null && data.length > 0) ? data[0] : (byte) 0;
                if (device.listener != null) {
                    device.listener.onByteValue(byteValue);
                }
                if (device.byteListener != null) {
                    device.byteListener.onByte(byteValue);
                }
                break;
            case 118:
                if (device.finishListener != null) {
                    device.finishListener.onFinish(successful);
                }
                break;
            case 120:
                if (device.disconnectListener != null) {
                    device.disconnectListener.onDisconnect(successful);
                }
                break;
            case -112:
                if (device.deviceSamResetLister != null) {
                    device.deviceSamResetLister.onData(successful, data);
                }
                break;
            case -111:
                if (device.connectionListener != null) {
                    device.connectionListener.onConnectionChanged(successful);
                }
                break;
            case -110:
                if (device.deviceTransmitLister != null) {
                    device.deviceTransmitLister.onData(successful, data);
                }
                // fall through: the flag listener is notified as well
            case 121:
                if (device.flagListener != null) {
                    device.flagListener.onFlagChanged(successful);
                }
                break;
            case -32:
                if (device.authListener != null) {
                    device.authListener.onAuthData(successful, data);
                }
                break;
            case -31:
                if (device.readListener != null) {
                    device.readListener.onReadData(successful, data);
                }
                break;
            case -30:
                if (device.ackListener != null) {
                    device.ackListener.onAck(successful);
                }
                break;
            case -29:
                if (device.statusListener != null) {
                    device.statusListener.onStatus(successful);
                }
                break;
            case -16:
                if (device.listener != null) {
                    device.listener.onDataUpdated(successful, data);
                }
                if (device.tagListener != null) {
                    device.tagListener.onTagData(successful, data);
                }
                break;
            case -15:
                if (device.listener != null) {
                    device.listener.onDataReceived(successful, data);
                }
                if (device.dataListener != null) {
                    device.dataListener.onData(successful, data);
                }
                break;
            case -14:
                if (device.cardListener != null) {
                    device.cardListener.onCardData(successful, data);
                }
                break;
            case 110:
                if (device.listener != null) {
                    // Both listeners receive true here, whatever successful holds.
                    device.listener.onConnectionChanged(true);
                }
                if (device.resetListener != null) {
                    device.resetListener.onReset(true);
                }
                break;
            case 111:
                if (device.listener != null) {
                    device.listener.onBytes(data);
                }
                if (device.deviceTypeLister != null) {
                    device.deviceTypeLister.onDevice(successful, data);
                }
                break;
            case 112:
                if (device.balanceListener != null) {
                    // Reads two bytes big-endian and divides by 100, e.g. {0x01, 0x2C} gives 300,
                    // then 3.0; null data or any other length reports 0.0.
                    double d = 0;
                    if (data != null && data.length == 2) {
                        d = (data[0] & 0xff) << 8 | (data[1] & 0xff);
                        d = d / 100;
                    }
                    device.balanceListener.onBalance(d);
                }
                break;
            case 113:
                if (device.writeListener != null) {
                    // Only a single-byte payload is passed on; anything else, including null,
                    // reports 0.
                    if (data != null && data.length == 1) {
                        device.writeListener.onValue(data[0]);
                    }
                    else {
                        device.writeListener.onValue((byte) 0);
                    }
                }
                break;
            case 114:
                if (device.completeListener != null) {
                    device.completeListener.onComplete(successful);
                }
                break;
        }
    }

    /**
     * Checks that data covers the fixed params block of its leading code: code plus 4 bytes for 1
     * and 4, plus 8 for 5, plus 7 for 6 and 7. Other codes only need a non-empty array, so unknown
     * codes still reach the failure branch in onReceive.
     */
    private static boolean hasPayload(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        switch (data[0]) {
            case 1:
            case 4:
                return data.length >= 5;
            case 5:
                return data.length >= 9;
            case 6:
            case 7:
                return data.length >= 8;
            default:
                return true;
        }
    }
}
