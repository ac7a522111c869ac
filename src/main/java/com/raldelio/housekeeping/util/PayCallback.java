/*
 * Notified by PaySuccessClickListener when the parsed payment code is 9000.
 */
package com.raldelio.housekeeping.util;

public interface PayCallback
{
    public void onSuccess();
}
