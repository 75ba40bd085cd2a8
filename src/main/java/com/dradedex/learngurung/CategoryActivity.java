/*
 * Lists the stored phrases of one category. onCreate reads the title, url and level from the
 * launching intent and requests a banner ad. onResume then reads the topic rows for that level and
 * shows them through a TopicListAdapter. The refresh menu item opens DownloadActivity with action
 * "topic" and this category's details. That screen finishes back here when its fetch ends, so the
 * next onResume shows the new rows.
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
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dradedex.learngurung.data.DBHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity {
    String title;
    String url;
    int level;
    ListView rootView;
    Context context;
    private Toolbar toolbar;
    View adViewContainer;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        context=this;
        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        //get the category title passed in the intent.
        title = getIntent().getStringExtra("title");

        setTitle(title);

        url = getIntent().getStringExtra("url");
        // A missing level extra gives 0, so the query below then selects the level 0 rows.
        level = getIntent().getIntExtra("level",0);


        rootView = findViewById(R.id.rootViewTopics);

        adViewContainer=findViewById(R.id.adViewContainer);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        // The banner shown is the adView from the layout; loadAd sends a request built with
        // default options and fills the view asynchronously.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Reads the topic table on every resume, so the list shows the phrases of a refresh on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        displayfromDB();
    }


    /**
     * Passes the category title, url and level so DownloadActivity fetches only this category's
     * phrases and names it in its status text. With autoDownload true the fetch starts at once
     * instead of waiting for the button.
     */
    public void callDownloadActivity(String message, boolean autoDownload){
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("message",message);
        intent.putExtra("action","topic");
        intent.putExtra("categoryTitle",title);
        intent.putExtra("categoryUrl",url);
        intent.putExtra("categoryLevel",level);
        intent.putExtra("auto",autoDownload);
        context.startActivity(intent);
    }

    /**
     * Queries every column of topic for rows whose level matches, builds one Topic per row and
     * shows them. With no rows it returns before updateUI, so the list keeps its earlier adapter
     * or none on a first open.
     */
    private void displayfromDB(){
        ArrayList<Topic> topicArrayList = new ArrayList<>();
        DBHelper mDbHelper = new DBHelper(this);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection ={
                "_id",
                "inRoman",
                "inGurung",
                "inNepali",
                "inEnglish"
        };
        Cursor cursor=null;
        String selection = "level = ? ";
        // Level is bound as an argument, so for level 3 the query runs "level = ?" with "3".
        String[] selectionArgs = {String.valueOf(level)};

        try {
            cursor = db.query("topic",null , selection, selectionArgs, null, null, null);

            if (cursor.getCount()==0){
                return;
            }


            // Indexes are found by column name, so the table's column order does not matter to the
            // reads below.
            int idColumnIndex = cursor.getColumnIndex("_id");
            int gurungColumnIndex = cursor.getColumnIndex("inGurung");
            int nepaliColumnIndex = cursor.getColumnIndex("inNepali");
            int englishColumnIndex = cursor.getColumnIndex("inEnglish");
            int romanColumnIndex = cursor.getColumnIndex("inRoman");

            while (cursor.moveToNext()){
                int currentID = cursor.getInt(idColumnIndex);
                String currentNepali = cursor.getString(nepaliColumnIndex);
                String currentEnglish = cursor.getString(englishColumnIndex);
                String currentGurung = cursor.getString(gurungColumnIndex);
                String currentRoman = cursor.getString(romanColumnIndex);
                // The constructor takes Nepali, Gurung, English, Roman, an order that differs from
                // the column reads above.
                Topic topic = new Topic(currentNepali,currentGurung,currentEnglish,currentRoman);
                topicArrayList.add(topic);

            }

            updateUI(topicArrayList);

        }finally {
            // cursor is still null only when the query itself threw; the caught
            // NullPointerException lets the helper close regardless.
            try {
                cursor.close();
            }catch (NullPointerException e){

            }
            mDbHelper.close();

        }
    }

    /**
     * A new adapter is built on each call, so the list is replaced, not merged with earlier rows.
     */
    void updateUI(ArrayList<Topic> topicArrayList){
        TopicListAdapter topicListAdapter = new TopicListAdapter(this,topicArrayList);
        rootView.setAdapter(topicListAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.category_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Refresh passes autoDownload true, so this category's phrases are fetched without a
        // second tap.
        if (id == R.id.refresh) {
            callDownloadActivity("Refreshing Category Data.",true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
