// Stand-in for UltimateRecyclerView's SwipeItemManagerInterface, from com.marshalchen.ultimaterecyclerview:library, not served by Maven Central; written from its callers (class comment below).
package com.marshalchen.ultimaterecyclerview.swipe;

/**
 * Stand-in for UltimateRecyclerView's swipe-manager contract (the library is not served by Maven
 * Central). In Single mode opening one row's swipe menu closes the others; Multiple keeps them.
 */
public interface SwipeItemManagerInterface {
    enum Mode {
        Single, Multiple
    }

    void setMode(Mode mode);

    void closeItem(int position);
}
