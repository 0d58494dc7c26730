/*
 * Declares one no-argument hook with no return value and no checked exceptions.
 */
package com.torravia.ui;

/**
 * Called when a link of the agreement line is clicked.
 */
public interface Callback {
    public void doCallBack();
}
