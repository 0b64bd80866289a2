/*
 * Binds the sample layout, a RelativeLayout holding one ImageView, to a typed field. The inflate
 * overloads inflate and delegate to bind, which looks up the dialog_imageview child and throws if
 * it is absent.
 */
package com.lormeria.triptracer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormeria.triptracer.R;

public final class SampleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogImageview;

  private SampleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dialogImageview) {
    this.rootView = rootView;
    this.dialogImageview = dialogImageview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout
    // parameters; the explicit addView below then requires a non-null parent.
    View root = inflater.inflate(R.layout.sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.dialog_imageview;
      // With a single lookup, the error path below can only report dialog_imageview; the root cast
      // at the return also requires a RelativeLayout.
      ImageView dialogImageview = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (dialogImageview == null) {
        break missingId;
      }

      return new SampleBinding((RelativeLayout) rootView, dialogImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
