/*
 * Holds final references to the views of a tool bar layout: a Material AppBarLayout and
 * CollapsingToolbarLayout, an androidx Toolbar, an editable text field, a ViewAnimator, and image,
 * linear, relative and text views. The constructor forwards the component, root and local field
 * count to ViewDataBinding and stores each of its twenty-eight view arguments unchanged. Other
 * bindings receive an instance of this type in an include slot and cast to it, so the binding of
 * the included tool_bar layout must extend this class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class MainToolbarBinding extends ViewDataBinding {
  public final AppBarLayout appBarLayout;

  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * The only editable view in this binding; text typed into the search area is read from here.
   */
  public final AppCompatEditText searchInput;

  public final RelativeLayout searchLayout;

  public final AppCompatImageView ivCloseSearch;

  public final AppCompatImageView ivViewType;

  public final AppCompatImageView clearButton;

  public final AppCompatImageView ivSelectAll;

  public final AppCompatImageView backButton;

  public final AppCompatImageView ivEditBack;

  public final LinearLayout fileOptionsButton;

  public final LinearLayout viewLayout;

  public final LinearLayout llViewType;

  /**
   * Declared as a LinearLayout, not an image view, like searchButton and fileOptionsButton.
   */
  public final LinearLayout ivMore;

  public final LinearLayout searchButton;

  public final LinearLayout pathLayout;

  public final LinearLayout breadcrumbLayout;

  public final RelativeLayout toolbarLayout;

  public final RelativeLayout filterLayout;

  public final RelativeLayout sortRowLayout;

  public final RelativeLayout tabLayout;

  public final RelativeLayout badgeLayout;

  /**
   * A ViewAnimator shows one child at a time, chosen with setDisplayedChild.
   */
  public final ViewAnimator viewFlipper;

  /**
   * The androidx Toolbar widget itself, separate from toolbarLayout, toolbarTitle and this binding
   * type.
   */
  public final Toolbar toolbar;

  public final AppCompatTextView tvTitle;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView tvSelectedCount;

  public final AppCompatTextView toolbarTitle;

  /**
   * Arguments are positional, and many share a type: six AppCompatImageView, seven LinearLayout,
   * six RelativeLayout and four AppCompatTextView. Reordering two of one type still compiles but
   * stores the wrong views.
   */
  public MainToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar,
      AppCompatEditText searchInput, RelativeLayout searchLayout, AppCompatImageView ivCloseSearch,
      AppCompatImageView ivViewType, AppCompatImageView clearButton,
      AppCompatImageView ivSelectAll, AppCompatImageView backButton,
      AppCompatImageView ivEditBack, LinearLayout fileOptionsButton, LinearLayout viewLayout,
      LinearLayout llViewType, LinearLayout ivMore, LinearLayout searchButton,
      LinearLayout pathLayout, LinearLayout breadcrumbLayout, RelativeLayout toolbarLayout,
      RelativeLayout filterLayout, RelativeLayout sortRowLayout, RelativeLayout tabLayout,
      RelativeLayout badgeLayout, ViewAnimator viewFlipper, Toolbar toolbar,
      AppCompatTextView tvTitle, AppCompatTextView subtitleText, AppCompatTextView tvSelectedCount,
      AppCompatTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
    this.ivCloseSearch = ivCloseSearch;
    this.ivViewType = ivViewType;
    this.clearButton = clearButton;
    this.ivSelectAll = ivSelectAll;
    this.backButton = backButton;
    this.ivEditBack = ivEditBack;
    this.fileOptionsButton = fileOptionsButton;
    this.viewLayout = viewLayout;
    this.llViewType = llViewType;
    this.ivMore = ivMore;
    this.searchButton = searchButton;
    this.pathLayout = pathLayout;
    this.breadcrumbLayout = breadcrumbLayout;
    this.toolbarLayout = toolbarLayout;
    this.filterLayout = filterLayout;
    this.sortRowLayout = sortRowLayout;
    this.tabLayout = tabLayout;
    this.badgeLayout = badgeLayout;
    this.viewFlipper = viewFlipper;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.subtitleText = subtitleText;
    this.tvSelectedCount = tvSelectedCount;
    this.toolbarTitle = toolbarTitle;
  }
}
