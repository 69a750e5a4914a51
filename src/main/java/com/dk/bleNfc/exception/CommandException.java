/*
 * Checked exception that carries only a message string.
 */
package com.dk.bleNfc.exception;

public class CommandException extends Exception {

    public CommandException(String message) {
        super(message);
    }
}
