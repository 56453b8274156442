/*
 * Declares an empty final class with no fields or methods.
 */
package com.htc.AutoMotive;

public final class AutoMotiveUtils {
}
