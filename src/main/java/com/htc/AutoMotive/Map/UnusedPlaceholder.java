/*
 * Declares an empty package-private class with no members.
 */
package com.htc.AutoMotive.Map;

class UnusedPlaceholder {
}
