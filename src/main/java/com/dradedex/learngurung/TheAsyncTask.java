package com.dradedex.learngurung;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Base for the download tasks. It fetches urlToFetch with an HTTP GET on a background thread and
 * hands the body to saveJSONResponse on that thread. The URL comes from the constructor, not from
 * execute's arguments.
 */
public abstract class TheAsyncTask extends AsyncTask<URL, Void, String> {
    String urlToFetch;
    public TheAsyncTask(String urlToFetch) {
        this.urlToFetch = urlToFetch;
    }

    @Override
    protected String doInBackground(URL... urls) {
        // Create URL object
        URL url = createUrl();

        String jsonResponse="";
        // A failed request, timeout or error status throws out of makeHttpRequest to this catch.
        try {
            // Perform HTTP request to the URL and receive a JSON response back
            jsonResponse = makeHttpRequest(url);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Error","Error while making http request. DoInBG "+e.toString());
            // This string goes straight to onPostExecute; saveJSONResponse is not called.
            return "Something Went Wrong.";
        }

        //return json response string
        return saveJSONResponse(jsonResponse);

    }

    // Subclasses handle the result on the UI thread.
    @Override
    protected abstract void onPostExecute(String s);


    // Subclasses decide what to do with the JSON response; this runs on the background thread.
    protected abstract String saveJSONResponse(String jsonResponse);



    /**
     * Returns new URL object from the given string URL.
     */
    private URL createUrl() {
        // Returns null for a malformed urlToFetch; the error is only logged.
        URL url = null;
        try {
            url = new URL(urlToFetch);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("Error","Error while making URL");
            return null;
        }
        return url;
    }

    /**
     * Make an HTTP request to the given URL and return a String as the response.
     */
    private String makeHttpRequest(URL url) throws IOException {
        String jsonResponse = "";

        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Allows 10 s to connect and 15 s per read. A timeout is an IOException, which the catch
            // below logs and throws on.
            urlConnection.setConnectTimeout(10000 /* milliseconds */);
            urlConnection.setReadTimeout(15000 /* milliseconds */);
            urlConnection.connect();

            // Read the response body.
            inputStream = urlConnection.getInputStream();
            jsonResponse = readFromStream(inputStream);

        } catch (IOException e) {
            Log.e("Error","Error while making http request. "+e.toString());
            e.printStackTrace();
            throw e;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // A failing close throws out of this method to doInBackground's catch.
            if (inputStream != null) {
                inputStream.close();
            }
        }

        //return json response string
        return jsonResponse;
    }

    /**
     * Convert the {@link InputStream} into a String which contains the
     * whole JSON response from the server.
     */
    private String readFromStream(InputStream inputStream) throws IOException {
        StringBuilder output = new StringBuilder();
        if (inputStream != null) {
            // Uses the platform default charset, which is UTF-8 on Android.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = reader.readLine();
            while (line != null) {
                // readLine drops the line breaks, so the body is joined into one line. JSON treats
                // those breaks only as whitespace.
                output.append(line);
                line = reader.readLine();
            }
        }
        return output.toString();
    }
}
