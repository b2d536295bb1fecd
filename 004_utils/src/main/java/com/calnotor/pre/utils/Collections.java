/*
 * Declares an empty class: no fields, methods or explicit constructors.
 */
package com.calnotor.pre.utils;

public class Collections {
}
