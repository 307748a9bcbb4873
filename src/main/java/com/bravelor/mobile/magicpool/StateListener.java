/*
 * A callback through which a screen reports a new state id together with one value.
 */
package com.bravelor.mobile.magicpool;

public interface StateListener {

     void onStateChanged(int newState, int data);
}
