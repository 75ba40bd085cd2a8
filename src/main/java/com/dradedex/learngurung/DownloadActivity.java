package com.dradedex.learngurung;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradedex.learngurung.data.DBHelper;
import com.google.android.material.button.MaterialButton;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads lesson data from the server into SQLite. The "action" extra picks the mode. "all"
 * fetches the category list, then each category's topics one after another. "topic" refreshes one
 * category's topics and then finishes.
 */
public class DownloadActivity extends AppCompatActivity {
    /**
     * The status file lists the categories. Their relative urls are appended to BASE_URL.
     */
    private final String STATUS_URL ="https://lessons.example/status.json";
    private final String BASE_URL = "https://lessons.example/";
    TextView messageTextView;
    MaterialButton downloadButton;
    String message;
    String action;
    Context context;
    TextView loadingTextView;
    TextView loadingStatusTextView;

    Handler handler;
    String loadingText = "Downloading";
    private Runnable myRunnable;
    ArrayList<Category> categories;
    boolean autoDownload;
    String categoryTitle;
    String categoryUrl;
    /**
     * In "all" mode, downloadedCategory counts finished topic downloads and is also the index of
     * the next category to fetch.
     */
    int categoryLevel,totalCategory=0, downloadedCategory=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        context =this;

        //get the extras passed by the calling activity.
        message = getIntent().getStringExtra("message");
        action = getIntent().getStringExtra("action");
        // When "auto" is true, the download starts in onCreate without waiting for the button.
        autoDownload = getIntent().getBooleanExtra("auto",false);
        categoryTitle = getIntent().getStringExtra("categoryTitle");
        categoryUrl = getIntent().getStringExtra("categoryUrl");
        categoryLevel = getIntent().getIntExtra("categoryLevel", 0);


        // Created on the UI thread, so posted runnables update views on that thread.
        handler = new Handler();

        messageTextView = findViewById(R.id.messageText);
        downloadButton = findViewById(R.id.downloadButton);
        loadingTextView = findViewById(R.id.loadingText);
        loadingStatusTextView = findViewById(R.id.loadingStatusText);

        messageTextView.setText(message);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });

        // Cycles the label through "Downloading" with 0, 1, 2 and 3 dots, one step every 500 ms.
        // Once four dots are reached it resets, so four are never shown.
        myRunnable = new Runnable() {
            @Override
            public void run() {
                loadingTextView.setText(loadingText);
                loadingText = loadingText+".";
                if (loadingText.equals("Downloading....")){
                    loadingText = "Downloading";
                }
                handler.postDelayed(this,500);
            }
        };

        if (autoDownload){
            download();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(myRunnable);
    }

    /**
     * Starts only with an active connection. Otherwise only a toast appears and the button stays
     * enabled for another try.
     */
    public void download(){
        //checks about internet connection
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            if ((activeInfo != null) && (activeInfo.isConnected())){
                // Disabled so a second tap cannot start a parallel download chain.
                downloadButton.setEnabled(false);
                loadingTextView.setVisibility(View.VISIBLE);
                loadingStatusTextView.setVisibility(View.VISIBLE);
                // Calling run directly shows the first frame now; it then schedules itself.
                myRunnable.run();

                // Any action other than "all" or "topic" only starts the animation; nothing is
                // fetched.
                if (action.equals("all")){
                    new CategoryAsyncTask(STATUS_URL).execute();
                    loadingStatusTextView.setText("Getting Category Lists.");
                }

                if (action.equals("topic")){
                    new TopicAsyncTask(categoryUrl,categoryLevel).execute();
                    loadingStatusTextView.setText("Refreshing phrases for "+ categoryTitle +" category.");
                }

            }else {
                Toast.makeText(this, "Internet Connection Required.", Toast.LENGTH_LONG).show();

            }
        }catch (Exception e){

        }


    }

    /**
     * CLEAR_TASK with NEW_TASK drops this screen and everything below it. Back from MainActivity
     * then does not return here, and MainActivity rereads the database in its onCreate.
     */
    public void callMainActivity(){
        Intent intent = new Intent(context,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Without categories (the fetch failed or listed none) it returns to MainActivity, which keeps
     * the stored list. Each TopicAsyncTask then calls downloadNext to start the following category.
     */
    public void downloadOther(){
        if (categories == null || categories.isEmpty()){
            callMainActivity();
            return;
        }
        totalCategory = categories.size();
        String loadingStatusText = "Downloading 1 of "+ totalCategory +" categories";
        loadingStatusTextView.setText(loadingStatusText);
        Category category = categories.get(0);
        new TopicAsyncTask(category.getUrl(),category.getLevel()).execute();
    }

    /**
     * Runs after each category finishes. The status names the category being fetched next, so
     * with 3 categories it shows "1 of 3", "2 of 3", then "3 of 3". The third call reaches 3 and
     * returns to MainActivity.
     */
    public void downloadNext(){
        downloadedCategory += 1;

        if (downloadedCategory == totalCategory){
            callMainActivity();

        }else {
            String loadingStatusText = "Downloading "+ (downloadedCategory + 1) +" of "+ totalCategory+" categories";
            loadingStatusTextView.setText(loadingStatusText);
            Category category = categories.get(downloadedCategory);
            new TopicAsyncTask(category.getUrl(),category.getLevel()).execute();
        }
    }

    public void goBack(){
        finish();
    }

    /**
     * Fetches one category's topics and replaces that level's rows. saveJSONResponse runs on the
     * background thread, so the database work stays off the UI thread.
     */
    public class TopicAsyncTask extends TheAsyncTask{

        int level;
        public TopicAsyncTask(String urlToFetch, int level) {
            super(urlToFetch);
            this.level = level;
        }

        @Override
        protected String saveJSONResponse(String jsonResponse) {
            // A failed fetch throws before this, so this level's rows stay.
            ArrayList<Topic> topicArrayList = makeTopicsListFromJSON(jsonResponse);
            insertIntoDB(topicArrayList);
            return "A Category Fetching Completed.";
        }

        public ArrayList<Topic> makeTopicsListFromJSON(String jsonResponse) {
            // Create an empty ArrayList
            ArrayList<Topic> topics = new ArrayList<>();

            try {
                // Create a JSONObject from the JSON response string
                JSONObject root = new JSONObject(jsonResponse);

                //getting data array from the json for the topics.
                JSONArray topicsJsonArray = root.getJSONArray("data");


                // For each topic in the topicsArray (data), create a {@link Topic} object
                for (int i = 0; i < topicsJsonArray.length(); i++) {

                    // Get a single topic at position i within the list of topics
                    JSONObject currentTopic = topicsJsonArray.getJSONObject(i);

                    // getString throws if a key is missing. That ends parsing, keeping the topics
                    // read so far.
                    String inNepali = currentTopic.getString("inNepali");

                    String inGurung = currentTopic.getString("inGurung");

                    String inRoman = currentTopic.getString("inRoman");

                    String inEnglish = currentTopic.getString("inEnglish");


                    Topic topic = new Topic(inNepali,inGurung,inEnglish,inRoman);

                    // Add the new {@link Topic} to the list of topics.
                    topics.add(topic);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Catch the exception here, so the app doesn't crash.
            }
            return topics;
        }

        void insertIntoDB(ArrayList<Topic> topicArrayList){
            DBHelper dbHelper = new DBHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Deleting before inserting makes a download replace this level's topics instead of
            // adding duplicates.
            String sql = "DELETE from topic WHERE level = "+ level;
            db.execSQL(sql);


            // One ContentValues is reused. Every key is put again on each pass, so nothing carries
            // over from the previous topic.
            ContentValues values = new ContentValues();
            for (Topic topic:topicArrayList ) {
                String inGurung = topic.getInGurung();
                String inNepali = topic.getInNepali();
                String inRoman = topic.getInRoman();
                String inEnglish = topic.getInEnglish();

                values.put("inNepali",inNepali);
                values.put("inEnglish",inEnglish);
                values.put("level",level);
                values.put("inGurung",inGurung);
                values.put("inRoman",inRoman);

                db.insert("topic",null,values);

            }
            dbHelper.close();


        }

        /**
         * Runs whatever s holds. In "all" mode it advances the chain; otherwise it closes this
         * screen.
         */
        @Override
        protected void onPostExecute(String s) {
            if (action.equals("all")){
                downloadNext();
            }else {
                goBack();
            }
        }
    }

    /**
     * Fetches the category list from STATUS_URL, replaces the category table, then starts the
     * per-category topic downloads.
     */
    public class CategoryAsyncTask extends TheAsyncTask{

        private CategoryAsyncTask(String urlToFetch) {
            super(urlToFetch);
        }

        @Override
        protected String saveJSONResponse(String jsonResponse) {
            // Set on the background thread and read by downloadOther in onPostExecute. AsyncTask
            // runs these two steps in that order.
            categories = makeCategoryListFromJSON(jsonResponse);
            insertIntoDB();
            return "Category Fetching Completed.";
        }

        private ArrayList<Category> makeCategoryListFromJSON(String jsonResponse){
            // Create an empty ArrayList that we can start adding categories to
            ArrayList<Category> categories = new ArrayList<>();

            // Try to parse the JSON response. If there's a problem with the way the JSON
            // is formatted, a JSONException exception object will be thrown.
            try {

                // Create a JSONObject from the JSON response string
                // This is the whole response object. But we are
                // interested in categories object only.
                JSONObject root = new JSONObject(jsonResponse);

                //getting categories array from the json for the category.
                JSONArray categoryJsonArray = root.getJSONArray("categories");


                // For each category in the categories array, create a {@link Category} object
                for (int i = 0; i < categoryJsonArray.length(); i++) {

                    // Get a single category at position i within the list of categories
                    JSONObject currentCategory = categoryJsonArray.getJSONObject(i);

                    //category details
                    int level = currentCategory.getInt("level");
                    String categoryTitle = currentCategory.getString("name");

                    String categoryUrl = currentCategory.getString("url");
                    // A missing key throws, which stops parsing but keeps the categories read so
                    // far.
                    int updateCount = currentCategory.getInt("updateCount");

                    //make absolute url from the relative url got from the server
                    String webUrl = BASE_URL +  categoryUrl;

                    Category category = new Category(level,categoryTitle,webUrl,updateCount);
                    
                    // Add the new {@link Category} to the list of categories.
                    categories.add(category);

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

            // Return the list of categories
            return categories;
        }

            void insertIntoDB(){
            // A fetch that parsed to no categories keeps the stored list.
            if (categories.isEmpty()){
                return;
            }
            DBHelper dbHelper = new DBHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // The whole table is cleared first, so the stored list always matches the latest
            // fetch.
            String sql = "DELETE from category";
            db.execSQL(sql);


                ContentValues values = new ContentValues();
                for (Category category:categories ) {
                    String name = category.getName();
                    String url = category.getUrl();
                    int level = category.getLevel();
                    int updateCount = category.getUpdate();

                    values.put("name",name);
                    values.put("url",url);
                    values.put("level",level);
                    values.put("updateCount",updateCount);

                    db.insert("category",null,values);

                }
                dbHelper.close();


            }

        /**
         * When the HTTP request throws, saveJSONResponse is skipped and categories keeps its
         * earlier value, null on a first fetch.
         */
        @Override
        protected void onPostExecute(String s) {

            downloadOther();
        }
    }

}
