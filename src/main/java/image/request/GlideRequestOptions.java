/*
 * Specializes RequestOptions so that chained option setters return GlideRequestOptions, the type
 * GlideRequestManager converts plain options into before storing them. Each override passes its
 * arguments unchanged to the same-named superclass method and casts the result. The cast succeeds
 * only while the superclass returns this object or a copy of it.
 */
package image.request;

import com.bumptech.glide.Priority;

import decode.DecodeFormat;

import signature.SpHelper;

import load.LoadStrategy;
import load.Option;
import load.Transformation;

import request.FileChecker;
import request.RequestOptions;

/**
 * Because the class is final, no further subclass exists, so the runtime type behind each cast is
 * exactly this class whenever the superclass returns this instance or its clone.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideRequestOptions Oooooo(Transformation transformation) {
        return (GlideRequestOptions) super.Oooooo(transformation);
    }

    @Override
    public GlideRequestOptions Ooooo0o(LoadStrategy strategy) {
        return (GlideRequestOptions) super.Ooooo0o(strategy);
    }

    @Override
    public GlideRequestOptions OooooO0(float sizeMultiplier) {
        return (GlideRequestOptions) super.OooooO0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions OooooOO(boolean useAnimationPool) {
        return (GlideRequestOptions) super.OooooOO(useAnimationPool);
    }

    @Override
    public GlideRequestOptions o0OoOo0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.o0OoOo0(isTransformationRequired);
    }

    /**
     * The Option key and its value are forwarded as a pair; value is an untyped Object, so whether
     * it fits the key is left to the superclass.
     */
    @Override
    public GlideRequestOptions Ooooo00(Option option, Object value) {
        return (GlideRequestOptions) super.Ooooo00(option, value);
    }

    @Override
    public GlideRequestOptions OooO00o(FileChecker fileChecker) {
        return (GlideRequestOptions) super.OooO00o(fileChecker);
    }

    @Override
    public GlideRequestOptions OooO0O0() {
        return (GlideRequestOptions) super.OooO0O0();
    }

    @Override
    public GlideRequestOptions OooO(DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.OooO(decodeFormat);
    }

    @Override
    public GlideRequestOptions OooO0oO(Class resourceClass) {
        return (GlideRequestOptions) super.OooO0oO(resourceClass);
    }

    @Override
    public GlideRequestOptions OooO0OO() {
        return (GlideRequestOptions) super.OooO0OO();
    }

    @Override
    public GlideRequestOptions OoooOOO(Priority priority) {
        return (GlideRequestOptions) super.OoooOOO(priority);
    }

    /**
     * Width and height are forwarded in that order, with no checks here.
     */
    @Override
    public GlideRequestOptions OoooOO0(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.OoooOO0(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestOptions OoooO00() {
        return (GlideRequestOptions) super.OoooO00();
    }

    @Override
    public GlideRequestOptions OoooO0() {
        return (GlideRequestOptions) super.OoooO0();
    }

    @Override
    public GlideRequestOptions OooOO0(SpHelper key) {
        return (GlideRequestOptions) super.OooOO0(key);
    }

    @Override
    public GlideRequestOptions Oooo0oo() {
        return (GlideRequestOptions) super.Oooo0oo();
    }

    @Override
    public GlideRequestOptions Oooo() {
        return (GlideRequestOptions) super.Oooo();
    }

    /**
     * Narrows clone's return type so callers get GlideRequestOptions without casting; the copy
     * itself comes from the superclass.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions o000oOoO(int placeholderId) {
        return (GlideRequestOptions) super.o000oOoO(placeholderId);
    }
}
