/*
 * Binds MeetingRsItem rows into name, location, date and time text views and hides the date line
 * unless the item's time is "1". The three fonts are loaded each time a holder is created rather
 * than in the constructor, and binding reuses whichever were loaded last. previousDate records the
 * date of the row bound most recently, which only feeds a verbose log line; binds happen in
 * scrolling order, not list order.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listener.ItemClickListener;
import com.cynorex.iiflaccess.R;

import java.util.List;

public class MeetingRsAdapter extends RecyclerView.Adapter<MeetingRsAdapter.MeetingRsViewHolder> {
    private List<MeetingRsItem> items;
    public int pageIndex = 0;
    private Typeface regularFont, mediumFont, semiBoldFont;

    Context context;
    String logTag = "MeetingRSActivityAdapter";
    String previousDate = "";

    public MeetingRsAdapter(Context context, List<MeetingRsItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it change what is shown
     * once RecyclerView is notified.
     */
    public List<MeetingRsItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final MeetingRsViewHolder holder, int position) {
        final MeetingRsItem item = items.get(position);
        try
        {
            holder.nameView.setText(item.getName());
            holder.nameView.setTypeface(semiBoldFont);

            // The location line shows the item's address, not its location field.
            holder.locView.setText(item.getAddress());
            holder.locView.setTypeface(mediumFont);

            holder.dateView.setText(item.getDate());
            holder.dateView.setTypeface(mediumFont);

            holder.timeView.setText(item.getTime());
            holder.timeView.setTypeface(regularFont);

            Log.v(logTag, "position "+position+", temp_date "+previousDate+", getMsg_dt "+item.getDate());

            // The date line shows only when time is exactly "1"; a null time hides it.
            if ("1".equals(item.getTime())) { holder.dateView.setVisibility(View.VISIBLE); }
            else { holder.dateView.setVisibility(View.GONE); }

            previousDate = item.getDate();
        }
        catch(Exception e)
        {
            // Exceptions are caught and discarded, so a row that fails partway keeps whatever a
            // recycled view showed for the rest.
            e.getMessage();
        }
    }

    @Override
    public MeetingRsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_rs_rv_item, parent, false);
        this.context = parent.getContext();
        // The font fields are null until the first holder is created; onCreateViewHolder always
        // runs before a new holder is bound, so bound rows get loaded fonts.
        this.regularFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular));
        this.mediumFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_medium));
        this.semiBoldFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_semi_bold));
        return new MeetingRsViewHolder(itemView);
    }

    public class MeetingRsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ItemClickListener clickListener;
        TextView nameView, locView, dateView, timeView;

        public MeetingRsViewHolder(View view)
        {
            super(view);
            this.nameView = view.findViewById(R.id.tv_name);
            this.locView = view.findViewById(R.id.tv_loc);
            this.dateView = view.findViewById(R.id.tv_date);
            this.timeView = view.findViewById(R.id.tv_time);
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
