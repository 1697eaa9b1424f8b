/*
 * Shows one row per MeetingAvailability day: a day checkbox above a group of per-slot checkboxes
 * that is rebuilt on every bind. A slot whose status is not "0" is shown checked and disabled. A
 * status-"0" slot is checked when its selected value is "1", and toggling it writes "1" or "0"
 * back into the slot. The day checkbox mirrors allSlotsSelected and, when tapped, sets every
 * status-"0" slot at once. Both kinds of box ignore changes that are not user presses, and they
 * call the optional checkedListener only after the model is updated.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorex.iiflaccess.AvailabilitySlot;
import com.cynorex.iiflaccess.MeetingAvailability;
import com.cynorex.iiflaccess.R;
import com.cynorex.iiflaccess.RadioGridGroup;

import java.util.List;

public class MeetingAvailabilityAdapter extends RecyclerView.Adapter<MeetingAvailabilityAdapter.AvailabilityViewHolder>
{
    List<MeetingAvailability> groups;
    Typeface font;
    /**
     * Optional outside callback, told of each pressed change to a slot or day box after the model
     * changes; null means no one is told.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public MeetingAvailabilityAdapter(Context context, List<MeetingAvailability> groups)
    {
        this.groups = groups;
        font = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular_semi_bold));
    }

    @Override
    public AvailabilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem = inflater.inflate(R.layout.meeting_availability_rv_item, parent, false);
        return new AvailabilityViewHolder(listItem);
    }

    /**
     * Builds one slot box. For example, status "2" with selected "0" gives a checked, disabled
     * box, and status "0" with selected "0" gives an unchecked, enabled one.
     */
    private CheckBox createSlotCheckBox(AvailabilityViewHolder holder, AvailabilitySlot slot)
    {
        final CheckBox slotCheckBox = new CheckBox(holder.itemView.getContext());
        slotCheckBox.setTextSize(13);
        slotCheckBox.setTypeface(font);
        slotCheckBox.setText(slot.getLabel());
        if (slot.getSelected().equals("1") || (!slot.getStatus().equals("0"))) {
            slotCheckBox.setChecked(true);
        }

        // The listener is attached after setChecked, so the initial state set above never reaches
        // onSlotToggled.
        slotCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSlotToggled(slot, holder, buttonView, isChecked));

        if (!slot.getStatus().equals("0")){
            slotCheckBox.setEnabled(false);
        }
        return slotCheckBox;
    }

    /**
     * Returns true only if every slot counts. Slots (status "1"), (status "0", selected "1") and
     * (status "0", selected "0") count 2 of 3, giving false; an empty list gives 0 == 0, which is
     * true.
     */
    public static Boolean allSlotsSelected(List<AvailabilitySlot> slots){
        int totalSelected = 0;
        for (AvailabilitySlot slot : slots){
            //Checking all slots are selected except those 'occupied'
            if (slot.getSelected().equals("1") || (!slot.getStatus().equals("0"))) {
                totalSelected++;
            }
        }

        return (totalSelected == slots.size());
    }

    private void onSlotToggled(AvailabilitySlot slot, AvailabilityViewHolder holder, CompoundButton buttonView, boolean isChecked){
        // Only user presses get past this check. setChecked calls from setAllSlotsChecked or a
        // rebind return here, so they don't write the model or call the callback a second time.
        if (!buttonView.isPressed()){
            return;
        }
        int selected = (buttonView.isChecked()) ? 1 : 0;
        if (slot.getStatus().equals("0")) {
            slot.setSelected(String.valueOf(selected));
        }
        // Recomputes the day box; the day listener returns early because that setChecked is not a
        // press.
        holder.refreshDateCheck();
        if (checkedListener != null){
            checkedListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    @Override
    public void onBindViewHolder(AvailabilityViewHolder holder, int position)
    {
        MeetingAvailability group = groups.get(position);
        holder.dateCheckBox.setText(group.getDay());

        // Children are added in slot order; setAllSlotsChecked relies on child i belonging to slot
        // i. A rebind starts from an empty group.
        holder.slotGroup.removeAllViews();
        for (AvailabilitySlot slot : group.getSlots()) {
            holder.slotGroup.addView(createSlotCheckBox(holder, slot));
        }
        // Runs before this bind attaches its day listener, and any listener left from an earlier
        // bind ignores the change because it is not a press.
        holder.refreshDateCheck();

        holder.dateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()){
                    return;
                }
                holder.setAllSlotsChecked(buttonView.isChecked());
                if (checkedListener != null){
                    checkedListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return groups.size();
    }

    @Override
    public long getItemId(int position)
    {
        // Ids equal positions, so an item keeps its id only while its position stays the same.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position and never across days.
        return position;
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener)
    {
        this.checkedListener = checkedListener;
    }

    public class AvailabilityViewHolder extends RecyclerView.ViewHolder
    {
        CheckBox dateCheckBox;
        RadioGridGroup slotGroup;
        HorizontalScrollView scrollGroup;
        ImageView expandButton;

        public AvailabilityViewHolder(View itemView)
        {
            super(itemView);

            dateCheckBox = itemView.findViewById(R.id.checkDate);
            slotGroup = itemView.findViewById(R.id.radioGridGroup);
            scrollGroup = itemView.findViewById(R.id.scrollGroup);
            expandButton = itemView.findViewById(R.id.btnExpand);
            // Whether a row is expanded lives only in the scroll view's visibility, not in the
            // model.
            expandButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (scrollGroup.getVisibility() == View.GONE)
                    {
                        scrollGroup.setVisibility(View.VISIBLE);
                        expandButton.setImageDrawable(itemView.getContext().getDrawable(R.drawable.ic_minus));
                    }
                    else
                    {
                        scrollGroup.setVisibility(View.GONE);
                        expandButton.setImageDrawable(itemView.getContext().getDrawable(R.drawable.ic_plus));
                    }
                }
            });
        }

        /**
         * Reads the slots at the holder's current adapter position; a position of -1 makes
         * groups.get throw.
         */
        public void refreshDateCheck(){
            List<AvailabilitySlot> slots = groups.get(getAdapterPosition()).getSlots();
            dateCheckBox.setChecked(allSlotsSelected(slots));
        }

        /**
         * Sets only status-"0" slots, in both the view and the model. With checked true and
         * statuses "0", "1", "0", slots 0 and 2 become "1" and slot 1 stays as it was. setChecked
         * on each child reaches onSlotToggled, which returns because the child was not pressed.
         */
        public void setAllSlotsChecked(Boolean checked){
            for(int i = 0; i < slotGroup.getChildCount(); i++){
                AvailabilitySlot slot = groups.get(getAdapterPosition()).getSlots().get(i);
                CheckBox slotCheckBox = (CheckBox) slotGroup.getChildAt(i);
                if (slot.getStatus().equals("0")){
                    slotCheckBox.setChecked(checked);
                    slot.setSelected((checked) ? "1" : "0");
                }
            }
        }
    }
}
