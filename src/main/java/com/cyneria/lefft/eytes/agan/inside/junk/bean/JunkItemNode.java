/*
 * Empty type with no fields or methods.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.bean;

public class JunkItemNode {
}
