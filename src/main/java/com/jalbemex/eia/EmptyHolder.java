/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalbemex.eia;

public class EmptyHolder {
}
