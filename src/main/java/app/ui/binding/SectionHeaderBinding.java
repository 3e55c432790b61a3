/*
 * Holds the four views of a section header that code can reach: the header row, its name text, an
 * arrow icon and a bottom line view, which SectionHeaderBindingImpl supplies by position from its
 * mapped slots.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SectionHeaderBinding extends ViewDataBinding {
  public final View bottomLineView;

  public final RelativeLayout headerLayout;

  public final AppCompatTextView headerNameText;

  public final AppCompatImageView arrowIcon;

  public SectionHeaderBinding(Object object, View view, int i, AppCompatImageView appCompatImageView, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView, View view2) {
    super(object, view, i);
    this.arrowIcon = appCompatImageView;
    this.headerLayout = relativeLayout;
    this.headerNameText = appCompatTextView;
    this.bottomLineView = view2;
  }
}
