/*
 * Fills RecyclerView rows, inflated from the meeting_schedules_rv_item layout, with MeetingDetail
 * records. onCreateViewHolder inflates a row, replaces the shared context and loads the typeface,
 * and the holder looks up each row view once. onBindViewHolder then fills those views for one
 * record and shows the presentation, profile and topic controls only when their fields are
 * non-empty. Tapping presentation or profile opens CompendiumActivity with that field as the "url"
 * extra and a heading built from the room name. The list is stored by reference, so any change the
 * caller makes to it must be followed by a RecyclerView notify call.
 */
package app.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorex.iiflaccess.CompendiumActivity;
import com.cynorex.iiflaccess.R;

import java.util.List;

import listener.ItemClickListener;

public class MySchedulesAdapter extends RecyclerView.Adapter<MySchedulesAdapter.MySchedulesViewHolder> {

    /**
     * The caller's list as given; getItemCount and onBindViewHolder read it directly.
     */
    private List<MeetingDetail> items;
    public int selectedPosition = 0;

    String logTag = "HomeMyScheduleAdapter";

    /**
     * Overwritten with the parent's context on each onCreateViewHolder, so the click handlers
     * start activities from that context rather than the constructor's.
     */
    Context context;

    private Typeface headerTypeface;
    /**
     * Null until the first onCreateViewHolder, which RecyclerView always runs before binding a
     * holder.
     */
    private Typeface bodyTypeface;

    String emptyText = "";

    public MySchedulesAdapter(Context context, List<MeetingDetail> models) {
        this.context = context;
        items = models;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MySchedulesViewHolder holder, int position) {
        // Fetched outside the try, so an out-of-range position throws instead of being caught
        // below.
        final MeetingDetail meetingDetail = items.get(position);
        try {
            // Every bind resets visibility, text and styling, because a recycled holder keeps
            // whatever the row it showed last left behind.
            holder.container.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            // In order, the row shows room name, date from, date to, purpose and pin code; the
            // purpose text is never hidden here.
            holder.nameText.setText(meetingDetail.getRoomName());
            holder.nameText.setTypeface(bodyTypeface);
            holder.nameText.setTextSize(16);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            holder.nameText.setPadding(0, 12, 0, 8);
            holder.meetingWithText.setText(meetingDetail.getDateFrom());
            holder.meetingWithText.setTypeface(bodyTypeface);
            holder.meetingWithText.setTextSize(14);
            holder.meetingWithText.setPadding(0, 7, 0, 0);
            holder.meetingWithText.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            holder.designationText.setText(meetingDetail.getDateTo());
            holder.designationText.setTypeface(bodyTypeface);
            holder.designationText.setTextSize(13);
            holder.designationText.setPadding(0, 7, 0, 0);
            holder.designationText.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            holder.formatText.setText(meetingDetail.getPurpose());
            holder.formatText.setTypeface(bodyTypeface);
            holder.formatText.setTextSize(13);
            holder.formatText.setPadding(0, 7, 0, 9);
            holder.formatText.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            holder.slotTimeText.setText(meetingDetail.getPinCode());
            holder.slotTimeText.setTypeface(bodyTypeface);
            holder.slotTimeText.setTextSize(13);
            holder.slotTimeText.setPadding(0, 14, 0, 12);
            holder.slotTimeText.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

            // Read once into final locals, so the click listeners below use the values present at
            // bind time.
            final String companyCode = meetingDetail.getCompanyCode();
            final String groupName = meetingDetail.getGroupName();

            // A null code or group name throws here and the catch leaves the rest of the row as
            // the previous bind left it. With both empty the whole action bar is removed.
            if(companyCode.equals("") && groupName.equals("")){
                holder.actionsLayout.setVisibility(View.GONE);
            }else{
                holder.actionsLayout.setVisibility(View.VISIBLE);

                if(!companyCode.equals("")){
                    holder.presentationText.setVisibility(View.VISIBLE);
                    holder.presentationText.setTypeface(bodyTypeface);
                    // Each bind sets a new listener, replacing the one left from this holder's
                    // previous row.
                    holder.presentationText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent presenationIntent = new Intent(context, CompendiumActivity.class);
                            presenationIntent.putExtra("url", companyCode);
                            presenationIntent.putExtra("heading", "Presentation - " + meetingDetail.getRoomName());
                            context.startActivity(presenationIntent);
                        }
                    });
                }else{
                    // INVISIBLE rather than GONE keeps this action's space, so the profile action
                    // stays in its place.
                    holder.presentationText.setVisibility(View.INVISIBLE);
                }

                if(!groupName.equals("")){
                    holder.profileText.setVisibility(View.VISIBLE);
                    holder.profileText.setTypeface(bodyTypeface);
                    holder.profileText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent presenationIntent = new Intent(context, CompendiumActivity.class);
                            presenationIntent.putExtra("url", groupName);
                            presenationIntent.putExtra("heading", "Profile - " + meetingDetail.getRoomName());
                            context.startActivity(presenationIntent);
                        }
                    });
                }else{
                    holder.profileText.setVisibility(View.INVISIBLE);
                }
            }

            // A non-empty topic is shown with a "Topic: " prefix; an empty one removes the view so
            // it takes no space.
            if(!meetingDetail.getTopic().equals("")){
                holder.topicText.setVisibility(View.VISIBLE);
                holder.topicText.setText("Topic: " + meetingDetail.getTopic());
                holder.topicText.setTextSize(13);
                holder.topicText.setTypeface(bodyTypeface);
            }else{
                holder.topicText.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any failure during binding is only printed, leaving the row bound as far as it got.
            e.printStackTrace();
        }
    }

    @Override
    public MySchedulesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_schedules_rv_item, parent, false);
        context = parent.getContext();
        // Both typefaces are loaded from the same font asset, named by a string resource, each
        // time a holder is created.
        headerTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_medium));
        bodyTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_medium));
        return new MySchedulesViewHolder(view);
    }

    /**
     * Looks up each row view once at creation so that every later bind reuses the references.
     */
    public class MySchedulesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;
        TextView slotTimeText;
        TextView meetingWithText;
        TextView statusText;
        TextView designationText;
        RelativeLayout container;
        TextView formatText;
        ConstraintLayout actionsLayout;
        TextView presentationText, profileText, topicText;
        ItemClickListener clickListener;

        public MySchedulesViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.lv_comp);
            nameText = itemView.findViewById(R.id.tv_meeting_attendees_name);
            slotTimeText = itemView.findViewById(R.id.tv_slottime);
            meetingWithText = itemView.findViewById(R.id.tv_meetingwithName);
            statusText = itemView.findViewById(R.id.tv_meeting_status);
            designationText = itemView.findViewById(R.id.tv_designation);
            formatText = itemView.findViewById(R.id.tv_format_name);
            actionsLayout = itemView.findViewById(R.id.cs_lo);
            presentationText = itemView.findViewById(R.id.tv_presentation);
            profileText = itemView.findViewById(R.id.tv_profile);
            topicText = itemView.findViewById(R.id.tv_topic);
        }
        /**
         * Forwards the holder's current adapter position to clickListener when one is set and does
         * nothing otherwise.
         */
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
