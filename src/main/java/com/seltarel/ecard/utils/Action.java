/*
 * Declares a single no-argument callback that callers run through execute.
 */
package com.seltarel.ecard.utils;

public interface Action {
    void execute();
}
