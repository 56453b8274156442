/*
 * Lists four drag action kinds, UP, DOWN, REMOVE and CANCEL, with no data.
 */
package com.htc.AutoMotive.view;

public enum DragAction
{
    UP, DOWN, REMOVE, CANCEL
}
