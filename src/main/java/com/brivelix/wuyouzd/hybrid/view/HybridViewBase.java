/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.brivelix.wuyouzd.hybrid.view;

public abstract class HybridViewBase {
}
