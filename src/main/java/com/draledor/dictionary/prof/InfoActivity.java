/*
 * Displays the bundled raw info page as HTML in a web view, reading it anew on each resume.
 */
package com.draledor.dictionary.prof;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class InfoActivity extends Activity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        webview = (WebView) findViewById(R.id.info_web_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BufferedReader reader = null;
        try {
            // read the raw info page line by line
            reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.info)));
            String line = reader.readLine();
            StringBuilder aboutHtml = new StringBuilder();
            // The loop reads until readLine returns null at the end of the stream. Each line gets
            // its line break back, since readLine strips it.
            while (line != null) {
                aboutHtml.append(line).append("\n");
                line = reader.readLine();
            }
            // The base and history URLs are null, and the page is passed as HTML in UTF-8.
            webview.loadDataWithBaseURL(null, aboutHtml.toString(), "text/html", "utf-8", null);
        } catch (IOException ex) {
            Log.w(InfoActivity.class.getName(), "IO Exception while reading info.html", ex);
        } finally {
            // The reader is closed on every path, and a failing close is ignored.
            if (reader != null) { try { reader.close(); } catch (IOException ignored) { } }
        }
    }

    //////////// Menu and MenuItem handling ////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return new MenuHelper(this).onCreateOptionsMenu(menu);
    }
}
