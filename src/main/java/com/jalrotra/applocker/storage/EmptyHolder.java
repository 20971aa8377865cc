/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalrotra.applocker.storage;

public class EmptyHolder {
}
