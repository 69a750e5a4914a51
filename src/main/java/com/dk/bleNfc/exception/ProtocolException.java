/*
 * Checked exception with only a message constructor and no added state.
 */
package com.dk.bleNfc.exception;

public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }
}
