package com.SylaNia;

/**
 * A contact read from the device. MainActivity keeps a static list of them.
 */
public class MyContact {

}
