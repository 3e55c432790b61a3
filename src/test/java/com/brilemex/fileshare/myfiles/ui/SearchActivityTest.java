/*
 * Robolectric tests of the search screen as it is reached from the home toolbar. setUp writes five
 * files under external storage and makes AsyncTask work run inline. Each test opens search through
 * openFromHome, sets the query with type, and then checks the results: shown reads the adapter's
 * visibleItems as one flat list, and row lays out the RecyclerView to get a bound row view. The
 * tests cover matching, section headers, row icons and what a tap on a row starts. Every helper
 * drains the main looper after its change, so results are in place before the assertions run.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brilemex.fileshare.myfiles.ui.ScreenActions.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.StorageListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.RecentFilesDatabase;
import app.utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity search;

    @Before
    public void setUp() throws IOException {
        // Running AsyncTask work on the calling thread makes search and listing work finish inside
        // the test. This way a single idle is enough before asserting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The files are chosen for the cases the tests need: one file inside a folder, one dot
        // file, plain text, an apk and a zip.
        file("Reports/Annual Report.PDF");
        file(".secret report.txt");
        file("notes.txt");
        file("app.apk");
        file("pack.zip");
    }

    private static File file(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // mkdirs creates the Reports folder for the nested name. For top-level names the parent is
        // the storage root itself.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // Each file's content is its own name, so no file is empty.
            writer.write(name);
        }
        return file;
    }

    /** Home → toolbar search, launched as the app launches it. */
    private void openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.toolBar.searchButton.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The test checks that the home search button targets SearchActivity, then builds the
        // activity from that same intent so any extras reach it.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle();
    }


    private void type(String text) {
        search.binding.searchEditText.setText(text);
        idle();
    }

    private List<String> shown() {
        ArrayList<String> names = new ArrayList<>();
        for (Object o : search.adapter.visibleItems) {
            StorageListItem item = (StorageListItem) o;
            // Items whose ItemType is 444 contribute their header text and all others their
            // fileName. This gives one list that mixes section titles and matches in display
            // order.
            names.add(item.ItemType == 444 ? item.header : item.fileName);
        }
        return names;
    }

    private View row(int position) {
        RecyclerView list = search.binding.recyclerView;
        // A RecyclerView creates no view holders until it is measured and laid out. The exact
        // 1080×1500 size leaves room to bind the first rows, so findViewHolderForAdapterPosition
        // does not return null for the positions asserted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void typingShowsMatchesInAnyCaseUnderTheirSectionAndNoMatchHidesTheList() {
        openFromHome();

        // The upper-case "REPORT" matches both the Reports folder and "Annual Report.PDF". It does
        // not match ".secret report.txt", because hidden files are off by default. That gives a
        // header, the folder and the file.
        type("REPORT");
        assertEquals(View.VISIBLE, search.binding.recyclerView.getVisibility());
        assertEquals(Arrays.asList("Internal Storage", "Reports", "Annual Report.PDF"), shown());
        assertEquals("Internal Storage", ((TextView) row(0).findViewById(R.id.tvHeaderName)).getText().toString());
        assertEquals("Annual Report.PDF", ((TextView) row(2).findViewById(R.id.fileName)).getText().toString());

        // Tapping the section header collapses it, leaving only the header. A second tap expands
        // it back to three entries.
        row(0).findViewById(R.id.relHeader).performClick();
        assertEquals(Arrays.asList("Internal Storage"), shown());
        row(0).findViewById(R.id.relHeader).performClick();
        assertEquals(3, shown().size());

        // A query with no visible match hides the list, and so does an empty query. "secret"
        // matches only the dot file, so with hidden files off the list is hidden too.
        type("zzz");
        assertEquals(View.GONE, search.binding.recyclerView.getVisibility());
        type("annual");
        assertEquals(View.VISIBLE, search.binding.recyclerView.getVisibility());
        assertEquals(Arrays.asList("Internal Storage", "Annual Report.PDF"), shown());
        type("");
        assertEquals(View.GONE, search.binding.recyclerView.getVisibility());
        type("secret");
        assertEquals(View.GONE, search.binding.recyclerView.getVisibility());
    }

    @Test
    public void aFileRowShownWhereAFolderWasGetsTheFileIcon() {
        openFromHome();
        type("reports");
        // Row 1 first binds the folder, then a file at the same position. The icon must be rebound
        // to ic_file rather than kept from the folder.
        assertEquals(R.drawable.ic_folder, iconOf(row(1)));
        type("annual");
        assertEquals(Arrays.asList("Internal Storage", "Annual Report.PDF"), shown());
        assertEquals(R.drawable.ic_file, iconOf(row(1)));
    }

    private static int iconOf(View row) {
        // getCreatedFromResId gives the resource id the ImageView's drawable was loaded from, so
        // the test can compare it with R.drawable values.
        return shadowOf(((ImageView) row.findViewById(R.id.fileIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hiddenFilesAreSearchedWhenTheSettingIsOn() {
        // The preference is set before the screen is opened, so it is already in effect when
        // searching starts.
        PrefsManager.getInstance().putBoolean("is_show_hidden", true);
        openFromHome();

        type("Secret");
        assertEquals(Arrays.asList("Internal Storage", ".secret report.txt"), shown());
    }

    @Test
    public void tappingAFolderOpensTheStorageBrowserOnIt() {
        openFromHome();
        type("reports");

        // Row 0 is the section header, so row 1 is the Reports folder. The intent built from it is
        // then used to open the browser, which must list the folder's one file.
        row(1).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(StorageDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_for_folder", false));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Reports").getPath(),
                intent.getStringExtra("folder_path"));

        StorageDetailActivity browser = Robolectric.buildActivity(StorageDetailActivity.class, intent).setup().get();
        idle();
        assertEquals(1, browser.items.size());
        assertEquals("Annual Report.PDF", browser.items.get(0).fileName);
    }

    @Test
    public void tappingAFileOpensItAndRecordsItApkInstallsZipOffersExtract() {
        openFromHome();
        type("notes");
        row(1).performClick();
        Intent view = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("notes.txt"));
        // Opening a file stores its path in the recent-files database, checked here by the path
        // taken from the view intent.
        assertTrue(new RecentFilesDatabase(search).hasRecentFile(view.getData().getPath()));

        type("app.apk");
        row(1).performClick();
        // An apk is started with the Android package-archive MIME type instead of being opened
        // like notes.txt.
        assertEquals("application/vnd.android.package-archive", shadowOf(search).getNextStartedActivity().getType());

        type("pack");
        row(1).performClick();
        // A zip shows a dialog instead of starting an activity. Its extract option starts
        // StorageListActivity with operation_type 44444 and the zip's path in file_paths.
        Dialog zip = ShadowDialog.getLatestDialog();
        assertTrue(zip.isShowing());
        zip.findViewById(R.id.llExtract).performClick();
        Intent extract = shadowOf(search).getNextStartedActivity();
        assertEquals(StorageListActivity.class.getName(), extract.getComponent().getClassName());
        assertEquals(44444, extract.getIntExtra("operation_type", 0));
        assertTrue(extract.getStringExtra("file_paths").contains("pack.zip"));
    }
}
