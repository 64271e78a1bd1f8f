/*
 * Empty interface that PullDownView holds as its callback and PullDownCallbackAdapter implements.
 */
package com.ralvora.ui;

public interface PullDownCallback {
}
