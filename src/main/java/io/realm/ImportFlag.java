/*
 * Lists the import options; CHECK_SAME_VALUES_BEFORE_SET is the only constant.
 */
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET,
}
