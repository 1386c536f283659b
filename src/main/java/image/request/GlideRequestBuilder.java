/*
 * Specializes Glide's RequestBuilder so that every chained option call keeps the static type
 * GlideRequestBuilder. Each override forwards its arguments unchanged to the same-named superclass
 * method and casts the result, adding no logic of its own. Instances are made by
 * GlideRequestManager.OooO00o. The casts rely on the superclass returning this builder or a copy
 * of it, whose runtime type is then GlideRequestBuilder.
 */
package image.request;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import signature.SpHelper;

import decode.DecodeFormat;

import load.LoadStrategy;
import load.Option;
import load.Transformation;

import request.FileChecker;
import request.RequestListener;

public class GlideRequestBuilder extends RequestBuilder implements Cloneable {
    /**
     * Passes all four arguments straight to RequestBuilder; transcodeClass is the resource class
     * that the manager's OooO00o was given.
     */
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * If the superclass method ever returned some other RequestBuilder, such as a new plain one,
     * this cast and each one below would throw ClassCastException.
     */
    @Override
    public GlideRequestBuilder OooO(DecodeFormat decodeFormat) {
        return (GlideRequestBuilder) super.OooO(decodeFormat);
    }

    @Override
    public GlideRequestBuilder ooOO(RequestListener listener) {
        return (GlideRequestBuilder) super.ooOO(listener);
    }

    @Override
    public GlideRequestBuilder OooO00o(FileChecker fileChecker) {
        return (GlideRequestBuilder) super.OooO00o(fileChecker);
    }

    @Override
    public GlideRequestBuilder OooO0OO() {
        return (GlideRequestBuilder) super.OooO0OO();
    }

    @Override
    public GlideRequestBuilder OooO0Oo() {
        return (GlideRequestBuilder) super.OooO0Oo();
    }

    @Override
    public GlideRequestBuilder OooO0oO(Class resourceClass) {
        return (GlideRequestBuilder) super.OooO0oO(resourceClass);
    }

    @Override
    public GlideRequestBuilder OooO0oo() {
        return (GlideRequestBuilder) super.OooO0oo();
    }

    @Override
    public GlideRequestBuilder Oooo0oo() {
        return (GlideRequestBuilder) super.Oooo0oo();
    }

    /**
     * Takes a boxed Integer, and a null value is handed to the superclass as is.
     */
    @Override
    public GlideRequestBuilder o0OO00O(Integer resourceId) {
        return (GlideRequestBuilder) super.o0OO00O(resourceId);
    }

    @Override
    public GlideRequestBuilder OooOO0(SpHelper key) {
        return (GlideRequestBuilder) super.OooOO0(key);
    }

    @Override
    public GlideRequestBuilder oo0o0Oo(Object obj) {
        return (GlideRequestBuilder) super.oo0o0Oo(obj);
    }

    @Override
    public GlideRequestBuilder OoooO00() {
        return (GlideRequestBuilder) super.OoooO00();
    }

    @Override
    public GlideRequestBuilder Oooo() {
        return (GlideRequestBuilder) super.Oooo();
    }

    @Override
    public GlideRequestBuilder OoooO0() {
        return (GlideRequestBuilder) super.OoooO0();
    }

    /**
     * Both sizes go to the superclass with no check here, so any range rule for them is the
     * superclass's.
     */
    @Override
    public GlideRequestBuilder OoooOO0(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder) super.OoooOO0(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestBuilder OoooOOO(Priority priority) {
        return (GlideRequestBuilder) super.OoooOOO(priority);
    }

    @Override
    public GlideRequestBuilder o000oOoO(int placeholderResourceId) {
        return (GlideRequestBuilder) super.o000oOoO(placeholderResourceId);
    }

    @Override
    public GlideRequestBuilder Ooooo00(Option option, Object value) {
        return (GlideRequestBuilder) super.Ooooo00(option, value);
    }

    /**
     * Narrows clone's return type so callers need no cast of their own; how deep the copy goes is
     * whatever the superclass clone does.
     */
    @Override
    public GlideRequestBuilder clone() {
        return (GlideRequestBuilder) super.clone();
    }

    /**
     * Accepts another RequestBuilder of any subclass, but the value returned is still cast to
     * GlideRequestBuilder.
     */
    @Override
    public GlideRequestBuilder o00000(RequestBuilder builder) {
        return (GlideRequestBuilder) super.o00000(builder);
    }

    @Override
    public GlideRequestBuilder Ooooo0o(LoadStrategy strategy) {
        return (GlideRequestBuilder) super.Ooooo0o(strategy);
    }

    @Override
    public GlideRequestBuilder OooooO0(float sizeMultiplier) {
        return (GlideRequestBuilder) super.OooooO0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder OooooOO(boolean useAnimationPool) {
        return (GlideRequestBuilder) super.OooooOO(useAnimationPool);
    }

    @Override
    public GlideRequestBuilder o0Oo0oo(Uri uri) {
        return (GlideRequestBuilder) super.o0Oo0oo(uri);
    }

    @Override
    public GlideRequestBuilder Oooooo(Transformation transformation) {
        return (GlideRequestBuilder) super.Oooooo(transformation);
    }

    /**
     * The varargs array is handed on as one array, so an empty array reaches the superclass
     * unchanged.
     */
    @Override
    public GlideRequestBuilder Ooooooo(Transformation... transformations) {
        return (GlideRequestBuilder) super.Ooooooo(transformations);
    }

    @Override
    public GlideRequestBuilder o00000O0(TransitionOptions transition) {
        return (GlideRequestBuilder) super.o00000O0(transition);
    }

    @Override
    public GlideRequestBuilder OooOO0O() {
        return (GlideRequestBuilder) super.OooOO0O();
    }

    @Override
    public GlideRequestBuilder o0OoOo0(boolean isTransformationRequired) {
        return (GlideRequestBuilder) super.o0OoOo0(isTransformationRequired);
    }

    /**
     * Forwards the String as is, so a null or empty string reaches the superclass method
     * untouched.
     */
    @Override
    public GlideRequestBuilder o0O0O00(String str) {
        return (GlideRequestBuilder) super.o0O0O00(str);
    }
}
