/*
 * Lists FreeCapacityItem entries in a RecyclerView, each bound into an rv_content_free_capacity
 * row that shows the name, slot and topic in the font_regular_medium asset typeface. The adapter
 * keeps the caller's list by reference and reads it on every bind and count, so edits to that list
 * show only after the caller notifies the adapter.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorex.iiflaccess.R;

import java.util.List;

import listener.ItemClickListener;

public class FreeCapacityAdapter extends RecyclerView.Adapter<FreeCapacityAdapter.FreeCapacityViewHolder> {

    public int selectedPosition = 0;
    String tag="FreeCapacityAdapter";
    private List<FreeCapacityItem> items;
    Context context;
    private Typeface typeface;

    public FreeCapacityAdapter(Context context, List<FreeCapacityItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public FreeCapacityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_content_free_capacity,parent,false);
        context = parent.getContext();
        // Rebuilt for every new holder; binds use the last one loaded.
        typeface= Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular_medium));
        return new FreeCapacityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FreeCapacityViewHolder holder, int position) {
        FreeCapacityItem item = items.get(position);
        try {
            // Through FreeCapacityItem's aliases, the name line holds the companies and rooms set
            // with setCompanyRooms, and the slot line holds the start time.
            holder.nameView.setText(item.getName());
            holder.nameView.setTypeface(typeface);
            holder.slotView.setText(item.getSlot());
            holder.slotView.setTypeface(typeface);
            holder.topicView.setText(item.getTopic());
            holder.topicView.setTypeface(typeface);

        } catch (Exception e) {
            // A failure on one field leaves the remaining fields of the row as they were from its
            // previous use.
            e.getMessage();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public class FreeCapacityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        TextView topicView;
        TextView slotView;

        ItemClickListener listener;

        public FreeCapacityViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            topicView = itemView.findViewById(R.id.tv_topic);
            slotView = itemView.findViewById(R.id.tv_slot);

        }

        @Override
        public void onClick(View view) {
            // Forwards the holder's adapter position only when a listener has been assigned; while
            // listener is null, a click does nothing.
            if(listener!=null){
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

}
