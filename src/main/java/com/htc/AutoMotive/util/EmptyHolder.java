/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.htc.AutoMotive.util;

class EmptyHolder {
}
