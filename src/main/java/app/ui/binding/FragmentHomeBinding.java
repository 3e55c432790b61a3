/*
 * Holds final references to the home screen views that code reaches by name. These are the
 * category tiles for images, videos, audio, documents, downloads and APK files, four recent-file
 * slots with their containers and a no-recent text, the internal and external storage rows, a
 * storage-analysis tile, an ad container and the included toolbar binding. FragmentHomeBindingImpl
 * finds these views in its mapped bindings array and passes them to this constructor by position,
 * so the parameter order here and its argument order must stay in step.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * Filled from binding slot 39, the view with the frameLayout id.
   */
  public final FrameLayout frameLayout;

  /**
   * Each icon comes from the matching iv-prefixed id in FragmentHomeBindingImpl; for example
   * apkIcon takes slot 36 (ivApk).
   */
  public final AppCompatImageView apkIcon;

  public final AppCompatImageView audioIcon;

  public final AppCompatImageView documentsIcon;

  public final AppCompatImageView downloadsIcon;

  public final AppCompatImageView imagesIcon;

  public final AppCompatImageView moreFileIcon;

  /**
   * The four recent-file icons take slots 5, 8, 11 and 14 (ivRecent1 to ivRecent4), each one slot
   * after its relRecent layout and one before its file-name text.
   */
  public final AppCompatImageView recent1Icon;

  public final AppCompatImageView recent2Icon;

  public final AppCompatImageView recent3Icon;

  public final AppCompatImageView recent4Icon;

  public final AppCompatImageView storageAnalysisIcon;

  public final AppCompatImageView videosIcon;

  /**
   * Storage rows: externalStorageLayout is slot 43 (llExternalStorage) and internalStorageLayout
   * slot 40 (llInternalStorage), and each is followed in the slot map by its name text and its
   * size text.
   */
  public final LinearLayout externalStorageLayout;

  public final LinearLayout internalStorageLayout;

  /**
   * Slot 3 (llRecentFiles); the outer recent-files section, mainRecentFilesLayout, is slot 2.
   */
  public final LinearLayout recentFilesLayout;

  /**
   * Ad container taken from slot 38 (relAd).
   */
  public final RelativeLayout adLayout;

  public final RelativeLayout apkLayout;

  public final RelativeLayout audioLayout;

  public final RelativeLayout documentsLayout;

  public final RelativeLayout downloadsLayout;

  public final RelativeLayout imagesLayout;

  public final RelativeLayout mainRecentFilesLayout;

  public final RelativeLayout moreFilesLayout;

  /**
   * Recent-file slot layouts come from slots 4, 7, 10 and 13 (relRecent1 to relRecent4).
   */
  public final RelativeLayout recent1Layout;

  public final RelativeLayout recent2Layout;

  public final RelativeLayout recent3Layout;

  public final RelativeLayout recent4Layout;

  public final RelativeLayout storageAnalysisLayout;

  public final RelativeLayout videosLayout;

  /**
   * Typed as a plain View, taken from slot 16 (selectedView).
   */
  public final View selectedView;

  /**
   * Binding of the included tool_bar layout, found at slot 1 through the includes table rather
   * than through the id map.
   */
  public final MainToolbarBinding toolBar;

  public final AppCompatTextView apkText;

  public final AppCompatTextView audioText;

  public final AppCompatTextView documentsText;

  public final AppCompatTextView downloadsText;

  public final AppCompatTextView externalStorageText;

  public final AppCompatTextView externalStorageSizeText;

  public final AppCompatTextView imagesText;

  public final AppCompatTextView internalStorageText;

  public final AppCompatTextView internalStorageSizeText;

  public final AppCompatTextView noRecentFileText;

  /**
   * File-name texts of the recent slots come from slots 6, 9, 12 and 15 (tvRecent1FileName to
   * tvRecent4FileName).
   */
  public final AppCompatTextView recent1FileNameText;

  public final AppCompatTextView recent2FileNameText;

  public final AppCompatTextView recent3FileNameText;

  public final AppCompatTextView recent4FileNameText;

  public final AppCompatTextView videosText;

  /**
   * Parameters are positional: each one is stored into the field at the same place in the list, so
   * adding or moving a view means changing this signature and the argument list in
   * FragmentHomeBindingImpl together. A mismatch still compiles when the types agree and swaps the
   * views. The int goes straight to ViewDataBinding as the count of local observable fields.
   */
  public FragmentHomeBinding(Object object, View view, int i, FrameLayout frameLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, AppCompatImageView appCompatImageView5, AppCompatImageView appCompatImageView6, AppCompatImageView appCompatImageView7, AppCompatImageView appCompatImageView8, AppCompatImageView appCompatImageView9, AppCompatImageView appCompatImageView10, AppCompatImageView appCompatImageView11, AppCompatImageView appCompatImageView12, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, RelativeLayout relativeLayout4, RelativeLayout relativeLayout5, RelativeLayout relativeLayout6, RelativeLayout relativeLayout7, RelativeLayout relativeLayout8, RelativeLayout relativeLayout9, RelativeLayout relativeLayout10, RelativeLayout relativeLayout11, RelativeLayout relativeLayout12, RelativeLayout relativeLayout13, RelativeLayout relativeLayout14, View view2, MainToolbarBinding mainToolbarBinding, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, AppCompatTextView appCompatTextView6, AppCompatTextView appCompatTextView7, AppCompatTextView appCompatTextView8, AppCompatTextView appCompatTextView9, AppCompatTextView appCompatTextView10, AppCompatTextView appCompatTextView11, AppCompatTextView appCompatTextView12, AppCompatTextView appCompatTextView13, AppCompatTextView appCompatTextView14, AppCompatTextView appCompatTextView15) {
    super(object, view, i);
    this.frameLayout = frameLayout;
    this.apkIcon = appCompatImageView;
    this.audioIcon = appCompatImageView2;
    this.documentsIcon = appCompatImageView3;
    this.downloadsIcon = appCompatImageView4;
    this.imagesIcon = appCompatImageView5;
    this.moreFileIcon = appCompatImageView6;
    this.recent1Icon = appCompatImageView7;
    this.recent2Icon = appCompatImageView8;
    this.recent3Icon = appCompatImageView9;
    this.recent4Icon = appCompatImageView10;
    this.storageAnalysisIcon = appCompatImageView11;
    this.videosIcon = appCompatImageView12;
    this.externalStorageLayout = linearLayout;
    this.internalStorageLayout = linearLayout2;
    this.recentFilesLayout = linearLayout3;
    this.adLayout = relativeLayout;
    this.apkLayout = relativeLayout2;
    this.audioLayout = relativeLayout3;
    this.documentsLayout = relativeLayout4;
    this.downloadsLayout = relativeLayout5;
    this.imagesLayout = relativeLayout6;
    this.mainRecentFilesLayout = relativeLayout7;
    this.moreFilesLayout = relativeLayout8;
    this.recent1Layout = relativeLayout9;
    this.recent2Layout = relativeLayout10;
    this.recent3Layout = relativeLayout11;
    this.recent4Layout = relativeLayout12;
    this.storageAnalysisLayout = relativeLayout13;
    this.videosLayout = relativeLayout14;
    this.selectedView = view2;
    // toolBar may be null at this point, but FragmentHomeBindingImpl calls it without a check in
    // invalidateAll(), hasPendingBindings() and executeBindings(), so that subclass needs a
    // non-null toolbar.
    this.toolBar = mainToolbarBinding;
    if (mainToolbarBinding != null) {
      // link the included binding to this one
      setContainedBinding(mainToolbarBinding);
    }
    // apkText is slot 37 (tvApk) and videosText slot 25 (tvVideos); each category text sits one
    // slot after its icon, for example ivImages at 21 and tvImages at 22.
    this.apkText = appCompatTextView;
    this.audioText = appCompatTextView2;
    this.documentsText = appCompatTextView3;
    this.downloadsText = appCompatTextView4;
    this.externalStorageText = appCompatTextView5;
    this.externalStorageSizeText = appCompatTextView6;
    this.imagesText = appCompatTextView7;
    this.internalStorageText = appCompatTextView8;
    this.internalStorageSizeText = appCompatTextView9;
    this.noRecentFileText = appCompatTextView10;
    this.recent1FileNameText = appCompatTextView11;
    this.recent2FileNameText = appCompatTextView12;
    this.recent3FileNameText = appCompatTextView13;
    this.recent4FileNameText = appCompatTextView14;
    this.videosText = appCompatTextView15;
  }
}
