// Stand-in for UltimateRecyclerView's ObservableScrollState, from com.marshalchen.ultimaterecyclerview:library, not served by Maven Central; written from its callers (class comment below).
package com.marshalchen.ultimaterecyclerview;

/**
 * Stand-in for UltimateRecyclerView's scroll-direction enum (the library is not served by Maven
 * Central), reported through scroll.observable.ObservableScrollCallbacks.
 */
public enum ObservableScrollState {
    STOP, UP, DOWN
}
