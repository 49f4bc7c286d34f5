/*
 * Shows the about screen: the app name, version and description in one text view. Email addresses
 * become mailto links, and the rate label becomes a clickable span that opens the app's store
 * page. linkify attaches a MarketURLSpan to the first occurrence of the label, and a click on the
 * span launches a view intent for the stored URI.
 */
package com.welrevan.news.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welrevan.news.my.R;
import com.welrevan.news.util.Utils;

public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.configureTheme(this);
        setContentView(R.layout.activity_about);
        Utils.initializeToolBar(this);
        TextView aboutTextView = (TextView) findViewById(R.id.about_text);

        StringBuffer sb = new StringBuffer();//display app name, version and brief introduction
        sb.append(getResources().getString(R.string.app_name)).append(' ')
                .append("3.9.2").append("\n\n")
                .append(getString(R.string.about_text));
        aboutTextView.setText(sb.toString());
        //if text contains email, create mailto link
        Linkify.addLinks(aboutTextView, Linkify.EMAIL_ADDRESSES);

        //adding hyperlink for MARKET
        String rate = getResources().getString(R.string.rate);
        // Runs after Linkify so the email spans already on the text stay in place; the label is
        // matched against the final text.
        linkify(aboutTextView, rate, "market://details?id=" + getPackageName());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     *
     * @param view the text view
     * @param label the label to be clickable
     * @param url url
     */
    private void linkify(TextView view, String label, String url) {
        CharSequence text = view.getText();
        String string = text.toString();
        MarketURLSpan span = new MarketURLSpan(url);

        // Only the first occurrence is linked; e.g. a label of length 4 found at index 40 gets a
        // span from 40 to 44, end exclusive.
        int start = string.indexOf(label);
        int end = start + label.length();

        // A label that is absent from the text leaves the view unchanged.
        if (start == -1) return;

        // Reusing existing Spannable text keeps the spans Linkify added; otherwise the text is
        // copied into a SpannableString and set back on the view.
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        MovementMethod m = view.getMovementMethod();
        // A ClickableSpan only receives clicks when the view uses LinkMovementMethod.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class MarketURLSpan extends ClickableSpan {

        private final String mURL;

        public MarketURLSpan(String url) {
            mURL = url;
        }

        @Override
        public void onClick(View widget) {
            Uri uri = Uri.parse(mURL);
            Context context = widget.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // Starting the intent can throw when no app handles the URI; the failure is only
            // logged.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Utils.debug(getClass(),"MarketURLSpan#onClick",e.getMessage());
            }
        }

    }
}
