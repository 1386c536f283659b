/*
 * Makes Glide's RequestManager hand out GlideRequestBuilder instances and store its options as
 * GlideRequestOptions.
 */
package image.request;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import manager.BooleanBox;
import manager.TreeNode;

import request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, BooleanBox requestTracker, TreeNode treeNode, Context context) {
        super(glide, requestTracker, treeNode, context);
    }

    @Override
    public void OooOo0O(RequestOptions options) {
        // Options already of the subclass are passed on directly; any other RequestOptions goes to
        // OooO00o on a fresh GlideRequestOptions, and that result is passed on instead.
        if (options instanceof GlideRequestOptions) {
            super.OooOo0O(options);
        } else {
            super.OooOo0O(new GlideRequestOptions().OooO00o(options));
        }
    }

    @Override
    public GlideRequestBuilder OooO00o(Class resourceClass) {
        // Builds each builder from the inherited fields OooO0Oo and OooO0o0 in the Glide and
        // Context positions. The casts in the overrides below succeed only if the superclass
        // methods create their builders through this factory.
        return new GlideRequestBuilder(OooO0Oo, this, resourceClass, OooO0o0);
    }

    @Override
    public GlideRequestBuilder OooO0O0() {
        return (GlideRequestBuilder) super.OooO0O0();
    }

    @Override
    public GlideRequestBuilder OooOOOo(Integer resourceId) {
        return (GlideRequestBuilder) super.OooOOOo(resourceId);
    }

    @Override
    public GlideRequestBuilder OooOO0O() {
        return (GlideRequestBuilder) super.OooOO0O();
    }

    @Override
    public GlideRequestBuilder OooOOo0(String str) {
        return (GlideRequestBuilder) super.OooOOo0(str);
    }
}
