/*
 * Empty marker interface for this utility package; it has no members.
 */
package com.dratetia.support.clutils.utils;

public interface _README {
}
