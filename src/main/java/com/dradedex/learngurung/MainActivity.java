/*
 * Home screen that shows the stored categories in a grid and sends the user to download them when
 * none exist. onCreate starts the ads SDK and reads the category table once, setting hasData and
 * greetingUrl. onResume checks hasData and, when it is false, opens DownloadActivity with action
 * "all". The refresh item does the same with an automatic start. DownloadActivity later relaunches
 * this activity in a fresh task, so onCreate reads the new rows.
 */
package com.dradedex.learngurung;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dradedex.learngurung.data.DBHelper;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    Context context;
    GridView rootView;
    private Toolbar toolbar;
    /**
     * Set only by displayfromDB, which runs in onCreate, so it reflects the table as it was when
     * this instance was created.
     */
    boolean hasData=false;
    /**
     * The url of the level 0 category, set by displayfromDB and passed on by callGreeting.
     */
    String greetingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        rootView = findViewById(R.id.rootViewCategory);
        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);



        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Runs before onResume, so hasData already holds the table's state when onResume checks
        // it.
        displayfromDB();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The download screen clears this task, so with no stored categories this activity does
        // not stay on screen.
        if (!hasData){
            callDownloadActivity("Looks like its your first time here. Some data are required to run this application. Click the button below to download the data.",false);
        }
    }

    /**
     * Opens the level 0 topics with a fixed title and the url of the level 0 category.
     */
    public void callGreeting(View view){
        Intent intent = new Intent(this, CategoryActivity.class);
        intent.putExtra("level", 0);
        intent.putExtra("title", "Greetings");
        // greetingUrl is null when no stored category had level 0.
        intent.putExtra("url", greetingUrl);

        startActivity(intent);
    }

    public void callDownloadActivity(String message, boolean autoDownload){
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("message",message);
        intent.putExtra("action","all");
        intent.putExtra("auto",autoDownload);

        // CLEAR_TASK with NEW_TASK removes this activity, so pressing back on the download screen
        // leaves the app instead of returning here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Reads all category rows in table order, builds Category objects and shows them in the grid,
     * setting hasData and greetingUrl as it goes.
     */
    private void displayfromDB(){
        ArrayList<Category> categoryArrayList = new ArrayList<>();
        DBHelper mDbHelper = new DBHelper(this);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection ={
                "_id",
                "name",
                "url",
                "level",
                "updateCount"
        };

        Cursor cursor=null;

        try {
            cursor = db.query("category",null , null, null, null, null, null );

            // An empty table leaves the grid without an adapter; onResume then sends the user to
            // the download screen.
            if (cursor.getCount()==0){
                //this means there is no data in database. So no need to go below statement.
                hasData=false;
                return;
            }else {
                //There is data in the database.
                hasData=true;
            }

            int idColumnIndex = cursor.getColumnIndex("_id");
            int nameColumnIndex = cursor.getColumnIndex("name");
            int urlColumnIndex = cursor.getColumnIndex("url");
            int levelColumnIndex = cursor.getColumnIndex("level");
            int updateCountColumnIndex = cursor.getColumnIndex("updateCount");

            while (cursor.moveToNext()){
                String currentName = cursor.getString(nameColumnIndex);
                int currentID = cursor.getInt(idColumnIndex);
                int currentLevel = cursor.getInt(levelColumnIndex);
                String currentURL = cursor.getString(urlColumnIndex);
                int currentUpdateCount = cursor.getInt(updateCountColumnIndex);

                Category category = new Category(currentLevel,currentName,currentURL,currentUpdateCount);

                categoryArrayList.add(category);
                // If several rows have level 0, the url of the last one read is kept.
                if (currentLevel == 0) {
                    greetingUrl = currentURL;
                }

            }

            updateUI(categoryArrayList);

        }finally {
            // A null cursor means the query threw; the caught NullPointerException still lets the
            // helper close.
            try {
                cursor.close();
            }catch (NullPointerException e){

            }
            mDbHelper.close();

        }
    }

    /**
     * A fresh adapter replaces the grid contents on each call.
     */
    void updateUI(ArrayList<Category> categories){
        CategoryListAdapter categoryListAdapter = new CategoryListAdapter(this,categories);
        rootView.setAdapter(categoryListAdapter);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Refresh starts at once, fetching the category list and then each category's phrases in
        // turn.
        if (id == R.id.refresh) {
            callDownloadActivity("Refreshing the Data.",true);
            return true;
        }

        // About opens on top of this activity without task flags, so back returns here.
        if (id == R.id.aboutApp) {
            Intent intent = new Intent(context, AboutActivity.class);
            // Start the new activity
            context.startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
