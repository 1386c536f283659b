/*
 * Binds the views of the act_qrcode_snan layout to typed fields: a camera PreviewView, a
 * viewfinder overlay view, an album TextView and a flashlight ImageView. Either inflate overload
 * inflates the layout and passes the root to bind, and bind can also take a root inflated
 * elsewhere. bind looks up all four children by ID and builds the holder only when every one
 * exists. getRoot hands back the FrameLayout root.
 */
package com.brivelix.wuyouzd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelix.wuyouzd.R;
import com.king.view.viewfinderview.ViewfinderView;

public final class ActQrcodeSnanBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView album;

  @NonNull
  public final ImageView flashlight;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ViewfinderView viewfinderView;

  public ActQrcodeSnanBinding(@NonNull FrameLayout rootView, @NonNull TextView album,
      @NonNull ImageView flashlight, @NonNull PreviewView previewView,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.album = album;
    this.flashlight = flashlight;
    this.previewView = previewView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActQrcodeSnanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActQrcodeSnanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout parameters but leaves attaching to the step
    // below, so attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.act_qrcode_snan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActQrcodeSnanBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out leaves it holding the first missing ID. For
    // example, a layout lacking ivFlashlight (stored here as flashlight) is reported by that ID
    // even if later views are absent too.
    missingId: {
      id = R.id.album;
      TextView album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.ivFlashlight;
      ImageView flashlight = ViewBindings.findChildViewById(rootView, id);
      if (flashlight == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four lookups succeed, so a root of another
      // type fails here with a ClassCastException.
      return new ActQrcodeSnanBinding((FrameLayout) rootView, album, flashlight, previewView,
          viewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
