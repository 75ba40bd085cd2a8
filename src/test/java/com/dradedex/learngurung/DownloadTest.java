/*
 * Drives the download screen from each place that opens it and checks what lands in the database.
 * Before each test the folder gets status.json, which lists two categories, plus one phrase file
 * per category. LessonsServer then serves that folder over HTTPS, and AsyncTask work is routed to
 * a paused executor. Background work therefore runs only when run() drains it, which lets a test
 * read the status line between steps. Tests open the download screen from first start, the home
 * menu or a category's refresh menu, then count rows by level and follow the intent the download
 * screen starts.
 */
package com.dradedex.learngurung;

import static com.dradedex.learngurung.AppTest.addCategory;
import static com.dradedex.learngurung.AppTest.addTopic;
import static com.dradedex.learngurung.AppTest.greetingsButton;
import static com.dradedex.learngurung.AppTest.home;
import static com.dradedex.learngurung.AppTest.open;
import static com.dradedex.learngurung.AppTest.text;
import static com.dradedex.learngurung.AppTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradedex.learngurung.data.DBHelper;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lessons.LessonsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Downloads from the app's screens against the lessons server stand-in, on a folder written here. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * JUnit makes a new folder before each test and deletes it after, so files a test deletes or
     * rewrites do not carry into the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpsServer server;
    /**
     * Queued tasks wait here until runAll; each test instance gets its own executor.
     */
    PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        serve("status.json", "{\"categories\":[" + category(0, "Greetings", "greetings.json") + ","
                + category(1, "Numbers", "numbers.json") + "]}");
        serve("greetings.json", phrases("hello", "thanks", "bye"));
        serve("numbers.json", phrases("one", "two"));
        // The server reads files on each request, so later changes to the folder, as in the
        // failure tests, take effect without a restart.
        server = LessonsServer.start(folder.getRoot());
        // Sends AsyncTask work to background, where it waits until run() calls runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopServer() {
        // Stops with no delay; the next test binds port 443 again, which fails while this server
        // still holds it.
        server.stop(0);
        background.shutdown();
    }

    void serve(String name, String json) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    static String category(int level, String name, String url) {
        // For example, category(0, "Greetings", "greetings.json") gives
        // {"level":0,"name":"Greetings","url":"greetings.json","updateCount":1}.
        return String.format("{\"level\":%d,\"name\":\"%s\",\"url\":\"%s\",\"updateCount\":1}", level, name, url);
    }

    static String phrases(String... english) {
        List<String> data = new ArrayList<>();
        for (String phrase : english) {
            // %1$s repeats the one phrase in all four fields, so "one" becomes inEnglish "one"
            // with "ne one", "gu one" and "ro one".
            data.add(String.format("{\"inNepali\":\"ne %1$s\",\"inGurung\":\"gu %1$s\",\"inRoman\":\"ro %1$s\",\"inEnglish\":\"%1$s\"}", phrase));
        }
        return "{\"data\":[" + String.join(",", data) + "]}";
    }

    static long count(String table, String where, String... args) {
        // A null where clause counts every row of the table.
        return DatabaseUtils.queryNumEntries(new DBHelper(RuntimeEnvironment.getApplication())
                .getReadableDatabase(), table, where, args);
    }

    /** Runs the download screen's tasks until it starts another screen or closes; returns the status line after each step. */
    List<String> run(DownloadActivity download) {
        List<String> statuses = new ArrayList<>();
        // Stops after at most 20 steps, or when the screen finishes or has started another; peek
        // leaves that intent in place for the caller to take.
        for (int step = 0; step < 20 && !download.isFinishing() && shadowOf(download).peekNextStartedActivity() == null; step++) {
            // Each step runs the queued background tasks, then the main-thread work they posted,
            // which may queue the next task.
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            // The list holds one status per step taken, so it can be shorter than 20.
            statuses.add(text(download.getWindow().getDecorView(), R.id.loadingStatusText));
        }
        return statuses;
    }

    /** Taps a view of the home screen and follows it to the category screen that it opens. */
    ActivityController<CategoryActivity> tap(MainActivity main, View view) {
        view.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup();
    }

    /** The category screen's refresh: it goes to the background while its download screen runs. */
    ActivityController<DownloadActivity> refresh(ActivityController<CategoryActivity> screen) {
        shadowOf(screen.get()).clickMenuItem(R.id.refresh);
        // Moves the category screen to the background, as the download screen covering it would,
        // before the download screen is built from the recorded intent.
        screen.pause().stop();
        return Robolectric.buildActivity(DownloadActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup();
    }

    @Test
    public void firstRunDownloadsEveryCategoryThenShowsThem() {
        // On first start the download waits for its button, since the intent carries auto set to
        // false.
        DownloadActivity download = open(DownloadActivity.class, shadowOf(home()).getNextStartedActivity());
        download.findViewById(R.id.downloadButton).performClick();
        List<String> statuses = run(download);
        // One status per category as each is fetched; any later entries are not checked.
        assertEquals(List.of("Downloading 1 of 2 categories", "Downloading 2 of 2 categories"), statuses.subList(0, 2));
        // Greetings at level 0 has three phrases and Numbers at level 1 has two, as served in
        // setup.
        assertEquals(3, count("topic", "level = ?", "0"));
        assertEquals(2, count("topic", "level = ?", "1"));
        // When done, the download screen starts the home screen, which lists the categories in the
        // order of status.json.
        MainActivity main = open(MainActivity.class, shadowOf(download).getNextStartedActivity());
        assertEquals("Greetings", text(tile(main, 0), R.id.category_name));
        assertEquals("Numbers", text(tile(main, 1), R.id.category_name));
    }

    @Test
    public void refreshMenuDownloadsAtOnceAndReplacesTheCategories() {
        addCategory(7, "Old", "https://lessons.example/old.json");
        MainActivity main = home();
        // No button click follows: a refresh from the menu starts downloading as soon as the
        // screen opens.
        shadowOf(main).clickMenuItem(R.id.refresh);
        DownloadActivity download = open(DownloadActivity.class, shadowOf(main).getNextStartedActivity());
        run(download);
        assertEquals(MainActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
        // The stored Old row at level 7 is gone, and the two listed categories took its place.
        assertEquals(2, count("category", null));
        assertEquals(0, count("category", "name = ?", "Old"));
    }

    @Test
    public void refreshWithoutACategoryListKeepsTheStoredOneAndGoesHome() throws Exception {
        addCategory(7, "Old", "https://lessons.example/old.json");
        // Two failures in turn: null removes status.json so the server answers 404, and the other
        // case serves a body that is not JSON. The database carries over between the two passes,
        // so Old must survive both.
        for (String status : new String[] {null, "Service Unavailable"}) {
            if (status == null) {
                new File(folder.getRoot(), "status.json").delete();
            } else {
                serve("status.json", status);
            }
            MainActivity main = home();
            shadowOf(main).clickMenuItem(R.id.refresh);
            DownloadActivity download = open(DownloadActivity.class, shadowOf(main).getNextStartedActivity());
            run(download);
            assertEquals(MainActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, count("category", "name = ?", "Old"));
        }
    }

    @Test
    public void withoutNetworkOnlyToastIsShown() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DownloadActivity download = open(DownloadActivity.class, shadowOf(home()).getNextStartedActivity());
        download.findViewById(R.id.downloadButton).performClick();
        assertEquals("Internet Connection Required.", ShadowToast.getTextOfLatestToast());
        // The click queued no download task, and the button stays usable for another try.
        assertFalse(background.hasQueuedTasks());
        assertTrue(download.findViewById(R.id.downloadButton).isEnabled());
    }

    @Test
    public void categoryRefreshReplacesOnlyItsLevelClosesAndIsShownOnReturn() {
        addCategory(0, "Greetings", "https://lessons.example/greetings.json");
        addCategory(1, "Numbers", "https://lessons.example/numbers.json");
        addTopic(0, "hi");
        addTopic(1, "ten");
        MainActivity main = home();
        // Tile 1 is Numbers at level 1.
        ActivityController<CategoryActivity> screen = tap(main, tile(main, 1));
        ActivityController<DownloadActivity> download = refresh(screen);
        run(download.get());
        // A category refresh closes its screen instead of starting another.
        assertTrue(download.get().isFinishing());
        // Level 1 now holds the two served numbers phrases in place of "ten", while level 0 keeps
        // its one row.
        assertEquals(0, count("topic", "inEnglish = ?", "ten"));
        assertEquals(2, count("topic", "level = ?", "1"));
        assertEquals(1, count("topic", "level = ?", "0"));
        // After destroy, a second of main-thread time must leave the loading dots unchanged, so
        // nothing keeps animating the closed screen.
        TextView dots = download.destroy().get().findViewById(R.id.loadingText);
        String shown = dots.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, dots.getText().toString());
        // Bringing the category screen back shows the new phrases, first "one".
        screen.restart().resume();
        ListView list = screen.get().findViewById(R.id.rootViewTopics);
        assertEquals("one", text(list.getAdapter().getView(0, null, list), R.id.inEnglish));
    }

    @Test
    public void greetingsRefreshRefetchesLevelZero() {
        addCategory(0, "Greetings", "https://lessons.example/greetings.json");
        addTopic(0, "hi");
        MainActivity main = home();
        DownloadActivity download = refresh(tap(main, greetingsButton(main))).get();
        // The download is given the URL stored for level 0.
        assertEquals("https://lessons.example/greetings.json", download.getIntent().getStringExtra("categoryUrl"));
        run(download);
        // The three served greetings replace "hi" rather than being added to it.
        assertEquals(3, count("topic", "level = ?", "0"));
    }

    @Test
    public void categoryRefreshThatFailsKeepsItsPhrases() {
        addCategory(1, "Numbers", "https://lessons.example/numbers.json");
        addTopic(1, "ten");
        // The server will answer 404 for this category's file.
        new File(folder.getRoot(), "numbers.json").delete();
        MainActivity main = home();
        DownloadActivity download = refresh(tap(main, tile(main, 0))).get();
        run(download);
        // The failed refresh still closes the screen, and the stored phrase stays.
        assertTrue(download.isFinishing());
        assertEquals(1, count("topic", "inEnglish = ?", "ten"));
    }
}
