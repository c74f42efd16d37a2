/*
 * Empty subclass that inherits all behaviour of ActivityMain.
 */
package com.jalbemex.eia;

public class ActivityMainLight extends ActivityMain {

}
