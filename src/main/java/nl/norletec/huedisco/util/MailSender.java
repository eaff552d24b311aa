/*
 * Builds an ACTION_SENDTO intent with a mailto: address and puts the subject and body in as
 * extras. It starts the intent from the caller's context; send is sendMail with an empty body.
 */
package nl.norletec.huedisco.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the mail app with a new message to one address.
 */
public class MailSender {

    public static void send(Context context, String to, String subject) {
        sendMail(context, to, subject, "");
    }

    public static void sendMail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }
}
