package com.marshalchen.ultimaterecyclerview;

/**
 * Card gaps of the home-style goods lists: the horizontal gap also runs along the outer edges of
 * the first and last column.
 */
public class GLStaggeredSpacesItemDecorationHome extends GLStaggeredSpacesItemDecoration {
    public GLStaggeredSpacesItemDecorationHome(int horizontalSpace, int verticalSpace) {
        super(horizontalSpace, verticalSpace, horizontalSpace, 0);
    }
}
