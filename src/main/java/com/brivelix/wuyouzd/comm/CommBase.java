/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.brivelix.wuyouzd.comm;

public abstract class CommBase {
}
