/*
 * Tests how the app handles pushes and chat. push turns key and value pairs into a RemoteMessage
 * and hands it straight to MyFirebaseMessagingService. The tests then check which screen the app
 * opens for each title, and the notification and toasts it shows. The chat tests open the
 * conversation list from the main screen, open a conversation and send a message that must reach
 * the server. They also deliver pushes for that conversation and for another one.
 */
package com.lansabex.it.services.coachtransport_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.lansabex.it.services.coachtransport_driver.Activity.DialogActivity;
import com.lansabex.it.services.coachtransport_driver.Activity.LiveChatActivity;
import com.lansabex.it.services.coachtransport_driver.Activity.MainActivity;
import com.lansabex.it.services.coachtransport_driver.Activity.MenalTrip;
import com.lansabex.it.services.coachtransport_driver.Helper.ChatBubble;
import com.lansabex.it.services.coachtransport_driver.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class MessagesTest extends AppTestBase {
    /**
     * Set by each test through logIn so the helpers can reach the main screen.
     */
    private ActivityController<MainActivity> main;

    /** Hands the push to the app's messaging service, as the system does. */
    private static void push(String... keysAndValues) {
        // FirebaseApp is set up at most once per application; later pushes in the same test skip
        // this step.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            // On a device the system starts the manifest's Firebase init provider with the app.
            Robolectric.setupContentProvider(FirebaseInitProvider.class,
                    "com.lansabex.it.services.coachtransport_driver.firebaseinitprovider");
        }
        RemoteMessage.Builder message = new RemoteMessage.Builder("driver");
        // Arguments go in key and value pairs; an odd count makes keysAndValues[i + 1] throw.
        for (int i = 0; i < keysAndValues.length; i += 2) message.addData(keysAndValues[i], keysAndValues[i + 1]);
        // Each push builds a new service instance and calls onMessageReceived on it directly.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pushChat(String from, String body) {
        // The user_id inside the message field names the sender and so picks the conversation: 900
        // lands in the open one, 901 does not.
        push("type", "chat", "title", "Dispatch", "body", body,
                "message", "{\"created_at\":\"2026-01-01 10:00:00\",\"user_id\":\"" + from + "\"}");
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The app's notifications are read back under id 0.
        return shadowOf(manager).getNotification(0);
    }

    private static String notificationText() {
        return notification().extras.getString(Notification.EXTRA_TEXT);
    }

    private ListView chatList() {
        ((ViewPager) main.get().findViewById(R.id.viewpager)).setCurrentItem(0);
        main.get().findViewById(R.id.btn_messages).performClick();
        ListView list = main.get().findViewById(R.id.chat_list);
        // Two rows are waited for, one per conversation in the server's starting data, since they
        // appear only once the list has loaded.
        waitUntil(() -> list.getChildCount() == 2);
        return list;
    }

    private static String bubble(ListView messages, int position) {
        // Reads the adapter's item rather than a view, so it also works for rows off screen.
        return ((ChatBubble) messages.getAdapter().getItem(position)).getContent();
    }

    /** The time line of a bubble on screen. */
    private static String time(ListView messages, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // ListView children cover only the visible rows, so the position is shifted by the first
        // visible one: position 2 with row 1 on top is child 1.
        View bubble = messages.getChildAt(position - messages.getFirstVisiblePosition());
        return ((TextView) bubble.findViewById(R.id.txt_datemsg)).getText().toString();
    }

    @Test
    public void conversationIsReadAndAnswered() throws Exception {
        // Day, short month and 12-hour time with a trailing space and no AM or PM, to match the
        // screen's text exactly.
        SimpleDateFormat shown = new SimpleDateFormat("dd MMM, hh:mm ");
        main = logIn();
        ListView list = chatList();
        assertEquals("Dispatch Desk", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityController<LiveChatActivity> chatScreen = started(main.get(), LiveChatActivity.class);
        LiveChatActivity chat = chatScreen.get();
        ListView messages = chat.findViewById(R.id.list_msg);
        waitUntil(() -> messages.getAdapter().getCount() == 2);
        assertEquals("Good morning, your first pick-up is ready.", bubble(messages, 0));
        // The expected time comes from the first stored message's created_at, parsed in the
        // default time zone.
        Date written = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(server.messages.get(0).get("created_at"));
        assertEquals(shown.format(written), time(messages, 0));

        type(chat, R.id.msg_type, "Running ten minutes late");
        Date before = new Date();
        click(chat, R.id.btn_chat_send);
        Date after = new Date();
        // Sampling the clock before and after the send covers a minute that turns over during it;
        // the new bubble must show one of the two.
        assertTrue(Arrays.asList(shown.format(before), shown.format(after)).contains(time(messages, 2)));
        // Two messages from the starting data plus the one just sent.
        waitUntil(() -> server.messages.size() == 3);
        Map<String, String> sent = server.messages.get(2);
        assertEquals("Running ten minutes late", sent.get("message"));
        // userfor is the other party of the opened conversation, and user_id is the logged-in
        // driver.
        assertEquals("900", sent.get("userfor"));
        assertEquals("7", sent.get("user_id"));

        chatScreen.pause().resume();
        pushChat("900", "Thanks, noted");
        // The push for the open conversation is appended as the fourth bubble, at index 3.
        assertEquals(4, messages.getAdapter().getCount());
        assertEquals("Thanks, noted", bubble(messages, 3));
        // The notification shows the push's title, not its body.
        assertEquals("Dispatch", notificationText());
    }

    @Test
    public void emptyMessageAndOtherConversationsPushStayOut() {
        main = logIn();
        ListView list = chatList();
        list.performItemClick(list.getChildAt(0), 0, 0);
        LiveChatActivity chat = next(main.get(), LiveChatActivity.class);
        ListView messages = chat.findViewById(R.id.list_msg);
        waitUntil(() -> messages.getAdapter().getCount() == 2);

        // Text made only of spaces counts as empty and is refused with a toast.
        type(chat, R.id.msg_type, "   ");
        click(chat, R.id.btn_chat_send);
        assertEquals("Please input some text...", ShadowToast.getTextOfLatestToast());

        pushChat("901", "Night shift notes");
        // A push from sender 901 is not added to the open conversation with 900, and nothing is
        // sent to the server.
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals(2, server.messages.size());
        // The conversation list now shows one unread message on the second row and none on the
        // first, the one opened.
        assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.tv_chatcounter)).getText().toString());
        assertEquals("0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_chatcounter)).getText().toString());
    }

    @Test
    public void newRideIsOfferedAndAcknowledged() {
        main = logIn();
        push("title", "You have new ride", "tripid", "503", "body", "Pick-up at 5 Pine Rd");
        DialogActivity offer = next(main.get(), DialogActivity.class);
        // A new-ride title with a tripid opens DialogActivity, which shows that title.
        assertEquals("You have new ride", ((TextView) offer.findViewById(R.id.txt_dia)).getText().toString());
        click(offer, R.id.btn_yes);
        waitUntil(() -> "Acknowledged".equals(server.trip("503").get("status")));
        assertEquals("You have new ride", notificationText());
    }

    @Test
    public void unansweredOfferClosesAndAClosedMainScreenOffersNoMore() {
        main = logIn();
        push("title", "You have new ride", "tripid", "503", "body", "Pick-up at 5 Pine Rd");
        DialogActivity offer = next(main.get(), DialogActivity.class);
        // dialog1 is "1" while an offer is open and empty once it closes.
        assertEquals("1", session("dialog1"));
        // Advancing the looper clock 30 s runs the delayed close of the unanswered offer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(offer.isFinishing());
        assertEquals("", session("dialog1"));

        main.pause().resume().pause().stop().destroy();
        push("title", "You have new ride", "tripid", "504", "body", "Pick-up at 9 Elm St");
        // The DialogActivity intent was already consumed by next, so null means the destroyed main
        // screen opened nothing for trip 504.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void assignedTripAndCancelledTripReachTheirScreens() {
        main = logIn();
        String assigned = "You have been assigned a new trip for customer Cy Tan";
        push("title", assigned, "body", "15:00");
        MenalTrip trip = next(main.get(), MenalTrip.class);
        // An assignment title opens MenalTrip, which shows it in full; OK then closes the screen.
        assertEquals(assigned, ((TextView) trip.findViewById(R.id.txt_title)).getText().toString());
        click(trip, R.id.btn_ok);
        assertTrue(trip.isFinishing());

        push("title", "Trip Cancelled", "body", "R504 was cancelled");
        // A cancellation shows its title both as a toast and as the notification.
        assertEquals("Trip Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("Trip Cancelled", notificationText());
    }

    @Test
    public void pushOfAnUnknownTitleOnlyNotifies() {
        main = logIn();
        push("title", "Depot closes early today", "body", "18:00");
        // A title none of the cases match opens no screen and only posts the notification.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertEquals("Depot closes early today", notificationText());
    }
}
