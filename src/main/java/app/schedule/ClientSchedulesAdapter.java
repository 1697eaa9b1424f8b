/*
 * Binds a list of EventDetails into schedule cards and picks one of two layouts on each bind from
 * the stored "pageName" preference. With "Meeting_attendance" the card shows the rep id and a
 * shepherd line; any other value shows time and title. The card's click listener checks the same
 * preference again at click time. Only in attendance mode does it start MeetingSchedulesActivity,
 * with three extras taken from the item. The context is replaced by the parent's when holders are
 * created, and every later preference read and launch uses that context.
 */
package app.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.MatrixApi;
import com.cynorex.iiflaccess.MeetingSchedulesActivity;
import com.cynorex.iiflaccess.R;
import listener.ItemClickListener;

import java.util.List;

public class ClientSchedulesAdapter extends RecyclerView.Adapter<ClientSchedulesAdapter.ClientScheduleViewHolder> {

    int cardWidth, cardHeight, cardMargin;
    private List<EventDetails> items;
    private int selectedIndex = -1;
    private int previousIndex = 0;
    String loadedFlag = "false";
    String logTag = "ClientSchedulesActivityAdapter";
    public int scrollOffset = 0;
    private Typeface regularFont, mediumFont, semiBoldFont;

    Context context;

    /**
     * Loads the three typefaces once per adapter from asset paths held in string resources, so
     * binding only reuses them; a path naming no existing asset makes Typeface.createFromAsset
     * throw here.
     */
    public ClientSchedulesAdapter(Context context, List<EventDetails> items) {
        cardWidth = 60; cardHeight = 80; cardMargin = 10;
        this.context = context;
        this.items = items;
        this.regularFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular));
        this.mediumFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_medium));
        this.semiBoldFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_semi_bold));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ClientScheduleViewHolder holder, int position) {
        final EventDetails item = items.get(position);

        // Any exception while binding is caught and dropped. A null field on the item, such as
        // getCompany() returning null below, leaves the rest of this row unbound, still showing
        // what a recycled view held before.
        try	{
            holder.companyNameView.setTypeface(semiBoldFont);
            holder.rmNameView.setTypeface(mediumFont);

            // Colour and shepherd typeface are set before the branch so both layouts start from
            // the same styling.
            holder.shepherdView.setTextColor(context.getResources().getColor(R.color.client_schedule_general));
            holder.shepherdView.setTypeface(mediumFont);

            // The preference is read on every bind, so changing it and rebinding switches rows
            // between the two layouts.
            if (MatrixApi.getPreference(context, "pageName").equals("Meeting_attendance"))
            {
                holder.companyNameView.setText(item.getRepId());
                holder.companyNameView.setTextSize(14);
                holder.rmNameView.setVisibility(View.GONE);
                holder.shepherdView.setVisibility(View.VISIBLE);

                // Builds the optional suffix: fund rep "A" with company "B" gives "Shepherd: A
                // (B)", and an empty company gives "Shepherd: A".
                String company = (!item.getCompany().equals("")) ? (" (" + item.getCompany() + ")") : "";
                holder.shepherdView.setText("Shepherd: "+item.getFundRep()+company);
                // The line is hidden after its text is set whenever the fund rep is empty, even if
                // a company exists.
                if(item.getFundRep().equals("")) { holder.shepherdView.setVisibility(View.GONE); }
            }
            else
            {
                holder.shepherdView.setVisibility(View.GONE);
                holder.companyNameView.setText(item.getTime());
                holder.rmNameView.setText(item.getTitle());
            }

            // Each bind attaches a new listener in place of the one from the holder's previous
            // item, and the new one captures this item for the extras.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only attendance rows open from the card; client rows open through the
                    // activity's row listener.
                    if (!MatrixApi.getPreference(context, "pageName").equals("Meeting_attendance")) return;
                    try {
                        // Extras map item fields to keys: location to "id_company", repId to
                        // "company_name" and phone to "slotday".
                        Intent intent = new Intent(context, MeetingSchedulesActivity.class);
                        intent.putExtra("id_company", item.getLocation());
                        intent.putExtra("company_name", item.getRepId());
                        intent.putExtra("slotday", item.getPhone());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
        }
        catch (Exception e) { e.getMessage(); }
    }

    @Override
    public ClientScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_schedules_rv_item, parent, false);
        // Replaces the constructor's context with the RecyclerView's; later binds and clicks use
        // this one.
        this.context = parent.getContext();
        return new ClientScheduleViewHolder(itemView);
    }

    public class ClientScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemClickListener clickListener;
        CardView cardView;
        TextView companyNameView, shepherdView, rmNameView;

        public ClientScheduleViewHolder(View view) {
            super(view);
            this.companyNameView = view.findViewById(R.id.tvcompanyName);
            this.shepherdView = view.findViewById(R.id.tv_shepherd);
            this.rmNameView = view.findViewById(R.id.tv_rm_name);
            this.cardView = view.findViewById(R.id.client_card);
        }

        @Override
        public void onClick(View v) {
            // Sends the row's adapter position when a listener is assigned; while a layout is
            // pending or after removal that position can be RecyclerView.NO_POSITION (-1).
            if (clickListener != null) clickListener.onItemClick(getAdapterPosition());
        }
    }
}
