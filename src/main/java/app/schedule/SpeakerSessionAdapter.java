/*
 * Fills rows of the same meeting_schedules_rv_item layout as MySchedulesAdapter with MeetingDetail
 * records, putting the dates first. onCreateViewHolder inflates a row, replaces the shared context
 * and loads the typeface, and the holder caches each view. onBindViewHolder hides the container,
 * status and format views, fills the rest, and shows presentation, profile and topic controls only
 * for non-empty fields. Tapping presentation or profile opens CompendiumActivity with the field as
 * the "url" extra and a heading built from the room name.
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

public class SpeakerSessionAdapter extends RecyclerView.Adapter<SpeakerSessionAdapter.SpeakerSessionViewHolder> {

    /**
     * The caller's list as given; any change to it must be followed by a RecyclerView notify call.
     */
    private List<MeetingDetail> items;
    public int selectedPosition = 0;

    String logTag = "HomeSpeakerSessionAdapter";

    /**
     * Overwritten with the parent's context on each onCreateViewHolder; click handlers start
     * activities from it.
     */
    Context context;

    private Typeface headerTypeface;
    /**
     * Null until the first onCreateViewHolder, which RecyclerView always runs before binding a
     * holder.
     */
    private Typeface bodyTypeface;

    String emptyText = "";

    public SpeakerSessionAdapter(Context context, List<MeetingDetail> models) {
        this.context = context;
        items = models;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SpeakerSessionViewHolder holder, int position) {
        // Fetched outside the try, so an out-of-range position throws instead of being caught
        // below.
        final MeetingDetail meetingDetail = items.get(position);
        try {
            // Every bind resets visibility and styling because a recycled holder keeps its
            // previous row's state; this adapter also hides the purpose view.
            holder.container.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.formatText.setVisibility(View.GONE);
            // In order, the row shows date from, date to, room name and pin code.
            holder.nameText.setText(meetingDetail.getDateFrom());
            holder.nameText.setTypeface(bodyTypeface);
            holder.nameText.setTextSize(16);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            holder.nameText.setPadding(0, 12, 0, 8);
            holder.meetingWithText.setText(meetingDetail.getDateTo());
            holder.meetingWithText.setTypeface(bodyTypeface);
            holder.meetingWithText.setTextSize(14);
            holder.meetingWithText.setPadding(0, 7, 0, 0);
            holder.meetingWithText.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            holder.designationText.setText(meetingDetail.getRoomName());
            holder.designationText.setTypeface(bodyTypeface);
            holder.designationText.setTextSize(13);
            holder.designationText.setPadding(0, 7, 0, 9);
            holder.designationText.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
            holder.slotTimeText.setText(meetingDetail.getPinCode());
            holder.slotTimeText.setTypeface(bodyTypeface);
            holder.slotTimeText.setTextSize(13);
            holder.slotTimeText.setPadding(0, 14, 0, 12);
            holder.slotTimeText.setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

            // A null code or group name throws here and the catch leaves the rest of the row
            // unfilled. With both empty the whole action bar is removed.
            if(meetingDetail.getCompanyCode().equals("") && meetingDetail.getGroupName().equals("")){
                holder.actionsLayout.setVisibility(View.GONE);
            }else{
                holder.actionsLayout.setVisibility(View.VISIBLE);

                if(!meetingDetail.getCompanyCode().equals("")){
                    holder.presentationText.setVisibility(View.VISIBLE);
                    holder.presentationText.setTypeface(bodyTypeface);
                    // The listener calls getCompanyCode only when clicked, so it sends whatever
                    // the record holds at that moment, not at bind time.
                    holder.presentationText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent presenationIntent = new Intent(context, CompendiumActivity.class);
                            presenationIntent.putExtra("url", meetingDetail.getCompanyCode());
                            presenationIntent.putExtra("heading", "Presentation - " + meetingDetail.getRoomName());
                            context.startActivity(presenationIntent);
                        }
                    });
                }else{
                    // INVISIBLE rather than GONE keeps this action's space, so the profile action
                    // stays in its place.
                    holder.presentationText.setVisibility(View.INVISIBLE);
                }

                if(!meetingDetail.getGroupName().equals("")){
                    holder.profileText.setVisibility(View.VISIBLE);
                    holder.profileText.setTypeface(bodyTypeface);
                    holder.profileText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent presenationIntent = new Intent(context, CompendiumActivity.class);
                            presenationIntent.putExtra("url", meetingDetail.getGroupName());
                            presenationIntent.putExtra("heading", "Profile - " + meetingDetail.getRoomName());
                            context.startActivity(presenationIntent);
                        }
                    });
                }else{
                    // Same INVISIBLE choice, so the presentation action does not shift.
                    holder.profileText.setVisibility(View.INVISIBLE);
                }
            }

            // A non-empty topic is shown with a "Topic: " prefix; an empty one removes the view.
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
    public SpeakerSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_schedules_rv_item, parent, false);
        context = parent.getContext();
        // Both typefaces load the same font asset, named by a string resource, on every holder
        // creation.
        headerTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_medium));
        bodyTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_medium));
        return new SpeakerSessionViewHolder(view);
    }

    /**
     * Looks up each row view once at creation so that every bind reuses the references.
     */
    public class SpeakerSessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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

        public SpeakerSessionViewHolder(View itemView) {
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
         * Forwards the current adapter position to clickListener when one is set, otherwise does
         * nothing.
         */
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
