/*
 * Checks the home screen and the screens it opens, against a database filled per test through
 * DBHelper. Helpers insert category and topic rows, launch MainActivity with its main-thread work
 * run, and pick tiles from its grid. Each test then clicks something and inspects the intent that
 * MainActivity records, often building the target screen from it with open. The helpers are static
 * so DownloadTest reuses them, and a test that seeds nothing sees an empty category table.
 */
package com.dradedex.learngurung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradedex.learngurung.data.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Takes column and value in alternating pairs, so an odd count throws on the last index. Every
     * value is stored as its string form, for example level 3 as "3", and each call opens the
     * database through a new DBHelper.
     */
    static void insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(table, null, values);
    }

    static void addCategory(int level, String name, String url) {
        insert("category", "level", level, "name", name, "url", url, "updateCount", 1);
    }

    /**
     * Derives the other three languages from the English text, so addTopic(3, "one") stores
     * inNepali "ne one", inRoman "ro one" and inGurung "gu one".
     */
    static void addTopic(int level, String inEnglish) {
        insert("topic", "level", level, "inEnglish", inEnglish, "inNepali", "ne " + inEnglish,
                "inRoman", "ro " + inEnglish, "inGurung", "gu " + inEnglish);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the intent targets another screen, before an activity of the wrong
        // class is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MainActivity home() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Runs what MainActivity posted during start-up, so the grid is filled and any first-run
        // redirect is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static View tile(MainActivity main, int position) {
        // getChildAt counts visible children, so position matches the adapter position only while
        // the grid shows its first item at the top.
        return ((GridView) main.findViewById(R.id.rootViewCategory)).getChildAt(position);
    }

    static View greetingsButton(MainActivity main) {
        // Relies on layout order: the button is the second child of the container that holds the
        // grid.
        return ((ViewGroup) main.findViewById(R.id.rootViewCategory).getParent()).getChildAt(1);
    }

    /**
     * Two categories, greetings at level 0 and numbers at level 3, in that order; two topics share
     * level 3 and one sits at level 0, so a level filter shows in the counts.
     */
    static void seed() {
        addCategory(0, "greetings", "https://lessons.example/greetings.json");
        addCategory(3, "numbers", "https://lessons.example/numbers.json");
        addTopic(3, "one");
        addTopic(3, "two");
        addTopic(0, "hello");
    }

    @Test
    public void homeGridShowsEachCategoryWithItsInitial() {
        seed();
        MainActivity main = home();
        assertEquals(2, ((GridView) main.findViewById(R.id.rootViewCategory)).getCount());
        assertEquals("greetings", text(tile(main, 0), R.id.category_name));
        // The tile shows the name's first letter in upper case: "greetings" gives "G".
        assertEquals("G", text(tile(main, 0), R.id.iconText));
        assertEquals("N", text(tile(main, 1), R.id.iconText));
        // With categories present, start-up opens no other screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyCategoryTableOpensFirstRunDownload() {
        // Nothing is seeded here, so the empty category table makes MainActivity start the
        // download screen.
        Intent intent = shadowOf(home()).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("all", intent.getStringExtra("action"));
        // The default of true makes this check fail if the extra is missing, so auto must be sent
        // and be false.
        assertFalse(intent.getBooleanExtra("auto", true));
        assertTrue(intent.getStringExtra("message").contains("first time"));
    }

    @Test
    public void tileOpensItsCategoryWithThatLevelsPhrases() {
        seed();
        MainActivity main = home();
        tile(main, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("numbers", intent.getStringExtra("title"));
        // The default of -1 is no seeded level, so a missing extra fails the check.
        assertEquals(3, intent.getIntExtra("level", -1));
        assertEquals("https://lessons.example/numbers.json", intent.getStringExtra("url"));
        CategoryActivity category = open(CategoryActivity.class, intent);
        assertEquals("numbers", category.getTitle().toString());
        ListView list = category.findViewById(R.id.rootViewTopics);
        // Only the two level 3 topics; "hello" at level 0 is left out.
        assertEquals(2, list.getAdapter().getCount());
        // Asks the adapter for a fresh row view by passing no view to reuse.
        assertEquals("one", text(list.getAdapter().getView(0, null, list), R.id.inEnglish));
    }

    @Test
    public void greetingsButtonOpensLevelZero() {
        seed();
        MainActivity main = home();
        greetingsButton(main).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("level", -1));
        // Capitalized, although the seeded level 0 category is named "greetings".
        assertEquals("Greetings", intent.getStringExtra("title"));
    }

    @Test
    public void aboutMenuShowsAppTextAndContributors() {
        seed();
        MainActivity main = home();
        // Clicks the options menu item as the user would; the about screen is then built from the
        // recorded intent.
        shadowOf(main).clickMenuItem(R.id.aboutApp);
        AboutActivity about = open(AboutActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(text(about.getWindow().getDecorView(), R.id.aboutApp).contains("Gurung"));
        assertTrue(text(about.getWindow().getDecorView(), R.id.contributors).contains("contributors"));
    }
}
