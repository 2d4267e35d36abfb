package com.marshalchen.ultimaterecyclerview;

/**
 * Card gaps of the community (JunTuan) lists: like the home lists, with the vertical gap also
 * above the first row.
 */
public class GLStaggeredSpacesItemDecorationJun extends GLStaggeredSpacesItemDecoration {
    public GLStaggeredSpacesItemDecorationJun(int horizontalSpace, int verticalSpace) {
        super(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);
    }
}
