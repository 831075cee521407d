/*
 * Renders chat messages as bubbles. A message uses left_chat_bubble when myMessage() is true and
 * right_chat_bubble otherwise. getItemViewType and getViewTypeCount give the two sides separate
 * view types, so a recycled view always already has the right layout. Each bind sets the text and
 * reformats the stored timestamp for display.
 */
package com.lansabex.it.services.coachtransport_driver.Adapter;

import android.app.Activity;
import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.lansabex.it.services.coachtransport_driver.Helper.ChatBubble;
import com.lansabex.it.services.coachtransport_driver.R;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends ArrayAdapter<ChatBubble> {


    private Context activity;
    private List<ChatBubble> messages;

    /**
     * ArrayAdapter keeps objects as its backing list, and messages refers to the same list.
     */
    public MessageAdapter(Context context, int resource, List<ChatBubble> objects) {
        super(context, resource, objects);
        this.activity = context;
        this.messages = objects;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);


        final ChatBubble message = getItem(position);
        int layoutResource = 0;
        if(message.myMessage()) {
            layoutResource = R.layout.left_chat_bubble;
        }else if(!message.myMessage()){
            layoutResource = R.layout.right_chat_bubble;
        }

        final ViewHolder holder;
        // A recycled view comes only from rows of the same view type, so its layout already
        // matches this message. Its holder is read back from the tag.
        if(convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        }else{
            // Passing parent with false applies the parent's layout params without attaching the
            // view; the list adds it itself.
            convertView = inflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.msg.setText(message.getContent());

        // The stored date must be year-month-day, then 24-hour time with seconds. The output
        // pattern uses the 12-hour hh with no AM/PM marker, so an hour of 14 shows as 02. The
        // output ends with a space.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // If parsing fails, the date text is cleared.
            date = df.parse(message.getDate());
            SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM, hh:mm ");
            String finalDateString = newFormat.format(date);

            holder.sdate.setText(finalDateString);

        } catch (ParseException e) {
            holder.sdate.setText("");
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // view type follows the bubble layout so recycled views keep the right side
        return getItem(position).myMessage() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the values getItemViewType returns, 0 and 1, which have to lie below this
        // count.
        return 2;
    }
    /**
     * Holds the message text view and the date view found once per inflated bubble.
     */
    private class ViewHolder {
        private TextView msg,sdate;

        public ViewHolder(View v) {

            msg = v.findViewById(R.id.txt_msg);
            sdate = v.findViewById(R.id.txt_datemsg);
        }
    }
}
