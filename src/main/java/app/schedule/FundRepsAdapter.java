/*
 * Lists FundRepItem entries read-only in a RecyclerView, one rv_content_fund_reps row per item,
 * showing the rep's name with the designation in brackets and the company, all in the font_regular
 * asset typeface. Unlike FundColleaguesAdapter, it has no checkbox and writes nothing back to the
 * items. The caller's list is kept by reference, so changes to it need the adapter to be notified.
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

public class FundRepsAdapter extends RecyclerView.Adapter<FundRepsAdapter.FundRepsViewHolder> {

    public int selectedPosition = 0;
    String tag="FRAdapter";
    private List<FundRepItem> items;
    Context context;
    private Typeface typeface;

    public FundRepsAdapter(Context context, List<FundRepItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public FundRepsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_content_fund_reps,parent,false);
        context = parent.getContext();
        typeface= Typeface.createFromAsset(context.getAssets(),context.getString(R.string.font_regular));
        return new FundRepsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FundRepsViewHolder holder, int position) {
        FundRepItem item = items.get(position);
        try {
            // For example, name "Rep" with designation "Head" shows "Rep (Head)".
            String name = item.getName()+" ("+item.getDesignation()+")";
            holder.nameView.setText(name);
            holder.nameView.setTypeface(typeface);
            holder.companyView.setText(item.getCompany());
            holder.companyView.setTypeface(typeface);

        } catch (Exception e) {
            // Exceptions during binding are dropped, so a failing row shows what was last set in
            // its recycled views.
            e.getMessage();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public class FundRepsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView nameView;
        TextView companyView;

        ItemClickListener listener;

        public FundRepsViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            companyView = itemView.findViewById(R.id.tv_company);

        }

        @Override
        public void onClick(View view) {
            if(listener!=null){
                // Passes the adapter position to listener only when one is set.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

}
