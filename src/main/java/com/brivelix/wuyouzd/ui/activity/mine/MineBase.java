/*
 * Declares an empty abstract class that has no members or behavior.
 */
package com.brivelix.wuyouzd.ui.activity.mine;

public abstract class MineBase {
}
