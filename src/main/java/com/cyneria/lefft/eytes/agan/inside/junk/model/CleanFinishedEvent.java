/*
 * Stateless final type; instances cannot be told apart, so only the type carries meaning.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

public final class CleanFinishedEvent {
}
