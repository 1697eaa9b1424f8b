/*
 * Binds ConversationMessage items into two text views, message and message date, both in one
 * medium-weight font. The font is reloaded from assets each time a holder is created. Bind errors
 * are caught and dropped, which leaves that row's views as they were.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listener.ItemClickListener;
import com.cynorex.iiflaccess.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    /**
     * Held by reference from the constructor; the adapter neither copies nor changes it.
     */
    private List<ConversationMessage> items;
    public int pageIndex = 0;
    /**
     * Null until the first onCreateViewHolder, which always runs before a new holder is bound.
     */
    private Typeface font;

    Context context;

    public NotificationAdapter(Context context, List<ConversationMessage> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position) {
        final ConversationMessage item = items.get(position);

        try	{
            holder.messageView.setText(item.getMessage());
            holder.messageView.setTypeface(font);

            holder.dateView.setText(item.getMessageDate());
            holder.dateView.setTypeface(font);
        }
        catch(Exception e) { e.getMessage(); }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_rv_item, parent, false);
        // Replaces the constructor's context with the RecyclerView's, and the font load below uses
        // it.
        this.context = parent.getContext();
        this.font = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_medium));
        return new NotificationViewHolder(itemView);
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ItemClickListener clickListener;
        TextView messageView;
        TextView dateView;

        public NotificationViewHolder(View view)
        {
            super(view);
            this.messageView = view.findViewById(R.id.tv_msg);
            this.dateView = view.findViewById(R.id.tv_msg_date);
        }

        @Override
        public void onClick(View v)
        {
            // Sends the adapter position, which can be RecyclerView.NO_POSITION (-1) while a
            // layout is pending or after removal.
            if(clickListener!=null) clickListener.onItemClick(getAdapterPosition());
        }
    }
}
