/*
 * Empty abstract base type whose concrete subclasses must define their ordering.
 */
package io.realm;

/**
 * Comparable is raw, so subclasses implement compareTo taking Object.
 */
public abstract class z implements Comparable {
}
