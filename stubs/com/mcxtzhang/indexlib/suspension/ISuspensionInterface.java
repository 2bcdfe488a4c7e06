package com.mcxtzhang.indexlib.suspension;

/**
 * Stand-in for SuspensionIndexBar's ISuspensionInterface, which no registry serves: an item of a
 * list that SuspensionDecoration groups under floating headers.
 */
public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
