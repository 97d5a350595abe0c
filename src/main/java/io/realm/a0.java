/*
 * Declares an abstract type with no members that implements the raw Map interface.
 */
package io.realm;

import java.util.Map;

/**
 * No Map methods are implemented here, so concrete subclasses must supply them all.
 */
public abstract class a0 implements Map {
}
