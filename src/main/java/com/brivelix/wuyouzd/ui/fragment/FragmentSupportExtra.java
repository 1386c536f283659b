/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.brivelix.wuyouzd.ui.fragment;

public abstract class FragmentSupportExtra {
}
