/*
 * Empty interface; implementing it adds no methods to a class.
 */
package com.htc.AutoMotive.view;

interface PagerMarker {
}
