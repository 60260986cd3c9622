/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.ixrolix.minan.bus;

public class UnBind {
}
