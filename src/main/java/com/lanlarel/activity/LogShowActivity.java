/*
 * Shows this app's own logcat lines for the severity picked in a spinner, with each line colored
 * by level. Picking a spinner item stores the choice in levelFilter and calls loadLogcat.
 * loadLogcat dumps logcat once on a new thread, keeps the lines whose PID field matches this
 * process, and wraps the lines of the requested level in font tags. It then posts the HTML to the
 * TextView. Because levelFilter is shared, a load that finishes after a newer pick can see that it
 * is stale and skip its update.
 */
package com.lanlarel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Needs the activity_main layout to provide a TextView with id logcat and a Spinner with id
 * status.
 */
public class LogShowActivity extends AppCompatActivity {

    private TextView logcatView;
    /**
     * ARGB colors are read from resources once in onCreate, and loadLogcat turns them into hex
     * strings for HTML.
     */
    private int verboseColor;
    private int debugColor;
    private int errorColor;
    private int infoColor;
    private int warningColor;
    private int consoleColor;
    /**
     * The last spinner selection is written on the UI thread and read by each load's UI-thread
     * callback, so that only the load for the current pick updates the view.
     */
    private String levelFilter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new AppSession(getApplicationContext());

        //Set log view and associated elements
        logcatView = (TextView) findViewById(R.id.logcat);
        // Resources.getColor with a Theme argument needs API 23 or higher.
        verboseColor = getResources().getColor(R.color.defaultVerboseColor, getTheme());
        debugColor = getResources().getColor(R.color.defaultDebugColor, getTheme());
        errorColor = getResources().getColor(R.color.defaultErrorColor, getTheme());
        infoColor = getResources().getColor(R.color.defaultInfoColor, getTheme());
        warningColor = getResources().getColor(R.color.defaultWarningColor, getTheme());
        consoleColor = getResources().getColor(R.color.defaultConsoleColor, getTheme());
        // Set options click listeners
        Spinner spinner = findViewById(R.id.status);
        // Nothing loads until an item is selected, and each selection starts a new background
        // dump.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The item's text is passed as the level, so loadLogcat adds output only for
                    // "I", "E", "D" or "W"; any other item text gives an empty view.
                    levelFilter = spinner.getSelectedItem().toString();
                    loadLogcat(levelFilter);
                } catch (Exception e) {
                    // A failure is only reported to Crashlytics and logcat, and the view keeps its
                    // old text.
                    FirebaseCrashlytics.getInstance().log("Logcat");
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception"," == "+ e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Runs the whole logcat read off the UI thread and posts the result back through
     * runOnUiThread. Each call spawns its own thread and process, so rapid picks can have several
     * loads running at once.
     */
    @SuppressLint("StringFormatInvalid")
    private void loadLogcat(final String requestedLevel) {

        // The whole dump is read inside this Runnable on a background thread; only setText runs on the UI thread.
        new Thread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                Process process = null;
                try {
                    // A line is kept when its PID column, the third field in threadtime format,
                    // equals these digits.
                    String pid = Integer.toString(android.os.Process.myPid());

                    // With -d, logcat dumps the current buffer and exits, which is what lets the
                    // readLine loop below reach null. The threadtime format puts date, time, PID,
                    // TID and level before the tag.
                    String[] cmd = new String[]{"logcat", "-d", "-v", "threadtime"};
                    process = Runtime.getRuntime().exec(cmd);
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));

                    String line;
                    StringBuilder log = new StringBuilder();
                    while ((line = bufferedReader.readLine()) != null) {
                        //Handle filter here.
                        String[] fields = line.trim().split("\\s+");
                        // The length check keeps short lines, such as logcat's buffer separator
                        // lines, from throwing ArrayIndexOutOfBoundsException.
                        if (fields.length > 2 && fields[2].equals(pid)) {
                            //Set Text color based on log level.
                            if (line.contains(" I ") && requestedLevel.equals("I")) {
                                // The color 0xFF336699 gives "ff336699" from toHexString, then
                                // "FF336699" after toUpperCase, then "336699" once substring(2)
                                // drops the alpha byte. escapeHtml keeps characters like < and &
                                // in log text from being parsed as markup, and the double <br>
                                // leaves a blank line between entries.
                                log.append("<font color=\"#" + Integer.toHexString(infoColor).toUpperCase().substring(2) + "\">" + Html.escapeHtml(line) + "</font><br><br>");
                            }
                            if (line.contains(" E ") && requestedLevel.equals("E")) {
                                log.append("<font color=\"#" + Integer.toHexString(errorColor).toUpperCase().substring(2) + "\">" + Html.escapeHtml(line) + "</font><br><br>");
                            }
                            if (line.contains(" D ") && requestedLevel.equals("D")) {
                                log.append("<font color=\"#" + Integer.toHexString(debugColor).toUpperCase().substring(2) + "\">" + Html.escapeHtml(line) + "</font><br><br>");
                            }
                            if (line.contains(" W ") && requestedLevel.equals("W")) {
                                log.append("<font color=\"#" + Integer.toHexString(warningColor).toUpperCase().substring(2) + "\">" + Html.escapeHtml(line) + "</font><br><br>");
                            }
                        }
                    }
                    // The text is copied into a final local so the UI-thread Runnable can capture
                    // it.
                    final String text = log.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // a later pick started its own load; this older one is dropped
                            if (requestedLevel.equals(levelFilter)) {
                                // Html.fromHtml converts the font tags into colored spans for the
                                // TextView.
                                logcatView.setText(Html.fromHtml(text));
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failure from exec or reading leaves the view unchanged and is only
                    // reported to Crashlytics.
                    FirebaseCrashlytics.getInstance().log("Logcat");
                    FirebaseCrashlytics.getInstance().recordException(e);
                } finally {
                    // The finally block ends the logcat child process whether or not the read
                    // succeeded.
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        }).start();
    }


}
