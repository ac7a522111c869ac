/*
 * Declares a final class with no members and no constants.
 */
package com.raldelio.housekeeping.util;

public final class RechargeConstants
{
}
