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

/**
 * Typed references to the tool bar layout's views. It is included by both the file browser and
 * recent files bindings, and its fields are set once and never reassigned.
 */
public abstract class MainToolbarBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final AppCompatEditText searchInput;

  public final RelativeLayout searchLayout;

  public final AppCompatImageView backButton;

  public final AppCompatImageView searchButton;

  public final AppCompatImageView clearButton;

  public final AppCompatImageView voiceButton;

  public final AppCompatImageView menuButton;

  public final AppCompatImageView closeButton;

  public final LinearLayout sortLayout;

  public final LinearLayout viewLayout;

  public final LinearLayout selectLayout;

  public final LinearLayout moreLayout;

  public final LinearLayout optionsLayout;

  public final LinearLayout pathLayout;

  public final LinearLayout breadcrumbLayout;

  public final RelativeLayout toolbarLayout;

  public final RelativeLayout filterLayout;

  public final RelativeLayout sortRowLayout;

  public final RelativeLayout tabLayout;

  public final RelativeLayout badgeLayout;

  public final ViewAnimator titleSwitcher;

  public final Toolbar toolbar;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView countText;

  public final AppCompatTextView hintText;

  /**
   * This takes twenty-eight views by position. There are six image views, seven linear layouts and
   * five relative layouts in unbroken runs, so swapping two arguments compiles and silently binds
   * the wrong view. Every subclass call must follow this exact order.
   */
  public MainToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar,
      AppCompatEditText searchInput, RelativeLayout searchLayout, AppCompatImageView backButton,
      AppCompatImageView searchButton, AppCompatImageView clearButton,
      AppCompatImageView voiceButton, AppCompatImageView menuButton,
      AppCompatImageView closeButton, LinearLayout sortLayout, LinearLayout viewLayout,
      LinearLayout selectLayout, LinearLayout moreLayout, LinearLayout optionsLayout,
      LinearLayout pathLayout, LinearLayout breadcrumbLayout, RelativeLayout toolbarLayout,
      RelativeLayout filterLayout, RelativeLayout sortRowLayout, RelativeLayout tabLayout,
      RelativeLayout badgeLayout, ViewAnimator titleSwitcher, Toolbar toolbar,
      AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView countText,
      AppCompatTextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
    this.backButton = backButton;
    this.searchButton = searchButton;
    this.clearButton = clearButton;
    this.voiceButton = voiceButton;
    this.menuButton = menuButton;
    this.closeButton = closeButton;
    this.sortLayout = sortLayout;
    this.viewLayout = viewLayout;
    this.selectLayout = selectLayout;
    this.moreLayout = moreLayout;
    this.optionsLayout = optionsLayout;
    this.pathLayout = pathLayout;
    this.breadcrumbLayout = breadcrumbLayout;
    this.toolbarLayout = toolbarLayout;
    this.filterLayout = filterLayout;
    this.sortRowLayout = sortRowLayout;
    this.tabLayout = tabLayout;
    this.badgeLayout = badgeLayout;
    this.titleSwitcher = titleSwitcher;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.hintText = hintText;
  }
}
