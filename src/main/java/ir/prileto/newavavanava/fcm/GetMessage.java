/*
 * Turns each incoming push message that carries a data payload into a system notification. Tapping
 * the notification opens FcmDialog with the message's title and body. Messages with an empty data
 * map are ignored.
 */
package ir.prileto.newavavanava.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.prileto.newavavanava.R;

import java.util.Map;

public class GetMessage extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data map is read, so a message without data produces no notification.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            // Missing "body" or "title" keys yield null texts rather than an error.
            sendNotification(data.get("body"), data.get("title"));
        }
    }

    private void sendNotification(String messageBody, String title) {
        Intent intent = new Intent(this, FcmDialog.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("notficationBody", messageBody);
        intent.putExtra("notficationTitle", title);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras, so a tap opens the latest message's texts.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, notificationBuilder.setContentTitle(title).setSmallIcon(R.mipmap.circular).setContentText(messageBody).setAutoCancel(true).setSound(defaultSoundUri).setColor(getResources().getColor(R.color.colorAccent)).setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.circular)).setContentIntent(pendingIntent).build());
    }
}
