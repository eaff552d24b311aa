package nl.norletec.huedisco.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web address in the browser.
 */
public class UrlOpener {

    public static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
