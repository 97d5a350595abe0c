/*
 * Final empty class N implementing interface io.realm.internal.i.a, adding no members.
 */
package io.realm;

public final class N implements io.realm.internal.i.a {
}
