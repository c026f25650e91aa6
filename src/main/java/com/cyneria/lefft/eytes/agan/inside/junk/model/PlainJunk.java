/*
 * BaseJunk subclass that adds no fields or behaviour of its own.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

import java.io.Serializable;

public final class PlainJunk extends BaseJunk implements Serializable {
}
