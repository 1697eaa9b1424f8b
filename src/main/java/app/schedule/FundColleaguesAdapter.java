/*
 * Lists FundRepItem colleagues as names, each with a checkbox, and writes every tick or untick
 * straight into the matching item's checked field. Tick state lives in the items of the list
 * passed to the constructor, not in the row views, so it survives scrolling and view recycling and
 * can be read back from that list afterwards.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorex.iiflaccess.R;

import java.util.List;

import listener.ItemClickListener;

public class FundColleaguesAdapter extends RecyclerView.Adapter<FundColleaguesAdapter.FundColleagueViewHolder> {

    public int selectedPosition = 0;
    String tag="FRAdapter";
    private List<FundRepItem> items;
    Context context;
    private Typeface typeface;

    public FundColleaguesAdapter(Context context, List<FundRepItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public FundColleagueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_content_fund_colleagues,parent,false);
        context = parent.getContext();
        // Uses the font_regular asset, reloaded for each new holder and shared by all binds
        // through the field.
        typeface= Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular));
        return new FundColleagueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FundColleagueViewHolder holder, int position) {
        FundRepItem item = items.get(position);
        try {
            holder.nameView.setText(item.getName());
            holder.nameView.setTypeface(typeface);

            // The row shows its own item's tick; the old listener is dropped first so that this
            // does not write to the item the row showed before.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Only the exact string "1" shows as ticked; null, empty or any other value shows
            // unticked.
            holder.checkBox.setChecked("1".equals(item.getChecked()));
            // The listener captures this bind's item, so a later bind of the same row to another
            // item replaces it rather than sharing it.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked){
                        item.setChecked("1");
                    }else {
                        // Unticking stores an empty string rather than null, so an item that has
                        // been touched once never reads null again.
                        item.setChecked("");
                    }
                }
            });

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public class FundColleagueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;

        CheckBox checkBox;

        ItemClickListener listener;

        public FundColleagueViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.cb_fundrep);

        }

        @Override
        public void onClick(View view) {
            if(listener!=null){
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

}
