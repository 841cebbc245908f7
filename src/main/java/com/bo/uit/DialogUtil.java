/*
 * Declares no fields or methods, so it carries no behavior.
 */
package com.bo.uit;

public class DialogUtil {
}
