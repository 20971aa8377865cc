/*
 * Shows the change log. The constructor builds an AlertDialog with ChangeLogOnShowListener
 * attached and shows it at once. buildHtml turns the changes XML resource into an HTML page: it
 * walks the pull parser and, at each release start tag, lets buildReleaseHtml decide whether to
 * list that release and read its change entries. The last seen version from SettingsStore and the
 * showAll flag decide which releases appear.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ChangeLogDialog {

    public Activity activity;
    /**
     * When true, releases at or below the last seen version are listed as well.
     */
    boolean showAll;
    public AlertDialog.Builder builder;
    public AlertDialog dialog;
    View contentView, buttonView;
    WebView webView;

    public ChangeLogDialog(Activity activity, boolean showAll) {
        this.activity = activity;
        this.showAll = showAll;
        builder = new AlertDialog.Builder(this.activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogChangeLogTitle))
                .setView(R.layout.settings_dialog_changelog)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogClose).toUpperCase(), new ChangeLogCloseListener(this));
        dialog = builder.create();
        dialog.setOnShowListener(new ChangeLogOnShowListener(this));
        // The dialog is shown from the constructor, so callers need nothing else; the show
        // listener has to be set before this call.
        dialog.show();
    }

    final String buildHtml() {
        String html = "<html><head>" + buildStyle() + "</head><body>";
        XmlResourceParser xpp = activity.getResources().getXml(R.xml.changes);
        try {
            int eventType = xpp.getEventType();

            while (eventType != XmlResourceParser.END_DOCUMENT) {
                if (eventType == XmlResourceParser.START_TAG && xpp.getName().equals("release")) {
                    html += buildReleaseHtml(xpp);
                }
                // After a listed release, the parser sits on that release's end tag, so next()
                // carries on after it.
                eventType = xpp.next();
            }
        } catch (Exception e) {
            // Any failure, such as a version attribute that is not a number, ends the walk; the
            // HTML built so far is still closed and returned.
            e.printStackTrace();
        } finally {
            xpp.close();
        }

        html += "</body></html>";
        return html;
    }

    // Lists a release only if it is newer than the last seen version (or all are wanted),
    // not above version 136, and, for beta releases, only in a beta build
    private String buildReleaseHtml(XmlResourceParser parser) throws IOException, XmlPullParserException {
        if ((Integer.parseInt(parser.getAttributeValue(null, "version")) > SettingsStore.getLastVersion(activity) || showAll) && Integer.parseInt(parser.getAttributeValue(null, "version")) <= 136) {
            if ((parser.getAttributeValue(null, "beta").equals("true") && "3.9.5".contains("B")) || parser.getAttributeValue(null, "beta").equals("false")) {
                String html = "<h1>" + activity.getResources().getString(R.string.SettingsSettingsDialogChangeLogRelease) + ": " + parser.getAttributeValue(null, "versionName");
                if (parser.getAttributeValue(null, "beta").equals("true")) {
                    html += " (" + activity.getResources().getString(R.string.SettingsSettingsDialogChangeLogBeta) + ")";
                }
                html += "</h1><ul>";

                int eventType = parser.getEventType();

                // Stops at the first end tag that is not a change, which is the release's own end
                // tag; change end tags are passed over.
                while ((eventType != XmlResourceParser.END_TAG) || parser.getName().equals("change")) {
                    if (eventType == XmlResourceParser.START_TAG && parser.getName().equals("change")) {
                        // Steps onto the text inside the change, so a change element holding
                        // "Fixed X" adds one list item reading "Fixed X".
                        eventType = parser.next();
                        html += "<li>" + parser.getText() + "</li>";
                    }
                    eventType = parser.next();
                }

                html += "</ul>";
                return html;
            }
        }
        // A skipped release adds nothing, and the parser stays on the release start tag, so
        // buildHtml's walk goes on through its children.
        return "";
    }

    private String buildStyle() {
        final String style = "<style type=\"text/css\">"
                + "html {margin: 0px; padding: 0px;}"
                + "body {margin: 0px; padding: 24px;}"
                + "h1 { margin-left: 0px; font-size: 18px; }"
                + "li { margin-left: 0px; font-size: 16px;}"
                + "ul { padding-left: 24px;}"
                + "</style>";
        return style;
    }
}
