/*
 * Shows a list of ScheduleItem rows in a RecyclerView, one meeting_rs_rv_item layout per item,
 * with all text in one asset typeface. Each row's owner value is shown in the date view and is
 * hidden when it equals the owner of the row directly above, so a run of rows with the same owner
 * shows the owner only on its first row. The list passed to the constructor is kept by reference,
 * so the caller must notify the adapter after changing it.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorex.iiflaccess.R;

import java.util.List;

import listener.ItemClickListener;

public class EventRepAdapter extends RecyclerView.Adapter<EventRepAdapter.EventRepViewHolder> {

    public int selectedPosition = 0;
    String tag="EventRepActivityAdapter";
    private List<ScheduleItem> items;
    Context context;
    String previousDate="";
    private Typeface typeface;

    public EventRepAdapter(Context context, List<ScheduleItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public EventRepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_rs_rv_item,parent,false);
        context = parent.getContext();
        // The typeface is loaded from assets each time a holder is created and kept in a field
        // that every bind reads, so all rows use the most recently loaded one.
        typeface= Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular_medium));
        return new EventRepViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventRepViewHolder holder, int position) {
        ScheduleItem item = items.get(position);
        try {
            // The views are filled crosswise: the location view gets the date, the date view gets
            // the owner and the time view gets the shepherd name.
            holder.nameView.setText(item.getLabel());
            holder.nameView.setTypeface(typeface);
            holder.locationView.setText(item.getDate());
            holder.locationView.setTypeface(typeface);
            holder.dateView.setText(item.getOwner());
            holder.dateView.setTypeface(typeface);
            holder.timeView.setText(item.getShepherdName());
            holder.timeView.setTypeface(typeface);


            // the owner of the row above this one, whichever row was bound last
            previousDate = position > 0 ? items.get(position - 1).getOwner() : "";
            Log.v(tag, "position " + position + ", temp_date " + previousDate+ ", getMsg_dt "+ item.getOwner());
            // the date is shown only when it differs from the row above
            if (previousDate.equals(item.getOwner())){
                holder.dateView.setVisibility(View.GONE);
            }else{
                holder.dateView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any exception while binding is swallowed, and the row keeps whatever was set before
            // the failure.
            e.getMessage();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EventRepViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        TextView locationView;
        TextView dateView;
        TextView timeView;

        ItemClickListener listener;

        public EventRepViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            locationView = itemView.findViewById(R.id.tv_loc);
            dateView = itemView.findViewById(R.id.tv_date);
            timeView = itemView.findViewById(R.id.tv_time);

        }

        @Override
        public void onClick(View view) {
            if(listener!=null){
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

}
