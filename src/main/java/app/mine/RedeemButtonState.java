/*
 * Immutable value describing a redeem button's enabled and loading flags, with equality and
 * hashing over both flags.
 */
package app.mine;

public final class RedeemButtonState {

    public final boolean enabled;
    public final boolean loading;

    public RedeemButtonState(boolean enabled, boolean loading) {
        this.enabled = enabled;
        this.loading = loading;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isLoading() {
        return this.loading;
    }

    @Override
    public String toString() {
        return "RedeemButtonState(enabled=" + this.enabled + ", loading=" + this.loading + ")";
    }

    @Override
    public int hashCode() {
        // Combines the two flags as 31 times the first hash plus the second. For enabled true and
        // loading false, that is 1231 * 31 + 1237 = 39398.
        int result = Boolean.hashCode(this.enabled);
        return result * 31 + Boolean.hashCode(this.loading);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RedeemButtonState)) {
            return false;
        } else {
            RedeemButtonState that = (RedeemButtonState) other;
            // Two states are equal only when both flags match.
            if (this.enabled != that.enabled) {
                return false;
            } else {
                return this.loading == that.loading;
            }
        }
    }
}
