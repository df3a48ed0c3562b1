/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortaren.cloud;

public final class PlaceholderHolder {
}
