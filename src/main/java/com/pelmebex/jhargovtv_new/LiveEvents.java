/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.pelmebex.jhargovtv_new;

public class LiveEvents {
}
