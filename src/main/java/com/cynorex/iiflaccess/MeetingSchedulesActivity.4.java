package com.cynorex.iiflaccess;

import android.content.Context;
import android.graphics.Paint;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.cynorex.iiflaccess.customrecyclerview.SwipeMenuRecyclerView;
import app.util.MatrixApi;

/**
 * Hosts several screens in one activity; the caller's pageName decides the title, which panels are
 * shown and which drawer entries stay visible.
 */
public class MeetingSchedulesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private TextView subTile;
    AppCompatImageButton backBtn, menuBtn;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    String pageName;
    private SwipeMenuRecyclerView swipeRecyclerView;
    Context context;
    ImageView headerImage;
    CardView summaryCard;
    LinearLayout containerOne, filterLayout, bottomLayout, containerFour, bottomLayout2;
    Toolbar toolbar;
    /**
     * Only the trailing menu block in applyScreenConfiguration reads this, while the page branches
     * read the "id_role" preference directly, so the two can disagree if this is never assigned
     * and stays "".
     */
    String userRole = "";
    int pageSize = 10;
    /**
     * showHome and homeOverrideFlag are compared only against "1"; any other value, including "",
     * counts as off.
     */
    String city = "", companyCode = "", category = "", showHome = "", homeOverrideFlag = "";
    private Paint dividerPaint = new Paint();
    private LinearLayout addDemandLayout, demandDetailsLayout;

    /**
     * Must run after pageName and all view fields are bound, because equals is called on pageName
     * and every view is dereferenced without a null check. Menu items are only ever hidden per
     * page and never re-shown, so this assumes a freshly inflated drawer menu. It is not meant to
     * be called twice with different pages.
     */
    private void applyScreenConfiguration() {
        // city is reused as scratch for the speaker-session flag below, so it is cleared first and
        // keeps no value from a previous page.
        city = "";
        if (pageName.equals("my_schedule")) {
            subTile.setText("My Schedule");
            backBtn.setVisibility(View.GONE);
            summaryCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.GONE);
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.client_schedule).setVisible(false);
            nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
            nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
            nav_Menu.findItem(R.id.client_summaries).setVisible(false);
            nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
            nav_Menu.findItem(R.id.demand).setVisible(false);
            nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
            nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
            nav_Menu.findItem(R.id.send_agenda).setVisible(false);
            nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
        } else if (pageName.equals("speaker_sessions")) {
            // companyCode holds the "ctype" preference and city holds the "speaker_sessions" flag.
            // Only ctype "company" gets the finer split below; every other value takes the
            // full-hide branch.
            companyCode = MatrixApi.getPreference(this, "ctype");
            city = MatrixApi.getPreference(this, "speaker_sessions");
            if (companyCode.equals("company")) {

                // The checks run in order: the id_comp check comes before id_frep, and both apply
                // only when the flag is exactly "1". Role 8 is tested only after both fail.
                if (city.equals("1") && !MatrixApi.getPreference(this, "id_comp").equals("0")) {
                    subTile.setText("Speaker Sessions");
                    backBtn.setVisibility(View.GONE);
                    bottomLayout2.setVisibility(View.GONE);
                    summaryCard.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);

                    Menu nav_Menu = navigationView.getMenu();
                    nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                    nav_Menu.findItem(R.id.demand).setVisible(false);
                    nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                    nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                    nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                    nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
                } else if (city.equals("1") && !MatrixApi.getPreference(this, "id_frep").equals("0")) {
                    subTile.setText("Speaker Sessions");
                    backBtn.setVisibility(View.GONE);
                    bottomLayout2.setVisibility(View.GONE);
                    summaryCard.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);

                    Menu nav_Menu = navigationView.getMenu();
                    nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                    nav_Menu.findItem(R.id.demand).setVisible(false);
                    nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                    nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                    nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                    nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
                } else if (MatrixApi.getPreference(this, "id_role").equals("8")) {
                    bottomLayout2.setVisibility(View.GONE);
                    summaryCard.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                    subTile.setText("Speaker Sessions");
                    backBtn.setVisibility(View.GONE);
                    Menu nav_Menu = navigationView.getMenu();
                    nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                    nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                    nav_Menu.findItem(R.id.demand).setVisible(false);
                    nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                    nav_Menu.findItem(R.id.My_schedule).setVisible(false);
                    nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
                    nav_Menu.findItem(R.id.highlight).setVisible(false);
                    nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                    nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
                } else {
                    bottomLayout2.setVisibility(View.GONE);
                    summaryCard.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                    subTile.setText("Speaker Sessions");
                    backBtn.setVisibility(View.GONE);
                    Menu nav_Menu = navigationView.getMenu();
                    nav_Menu.findItem(R.id.My_schedule).setVisible(false);
                }
            } else {
                subTile.setText("Speaker Sessions");
                backBtn.setVisibility(View.GONE);
                bottomLayout2.setVisibility(View.GONE);
                summaryCard.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);

                Menu nav_Menu = navigationView.getMenu();
                nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                nav_Menu.findItem(R.id.demand).setVisible(false);
                nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
            }
        } else if (pageName.equals("company")) {
            subTile.setText("Corporate Meeting Schedules");
            headerImage.setVisibility(View.VISIBLE);
            menuBtn.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.GONE);

        } else if (pageName.equals("client_schedule")) {
            subTile.setText("Fund Meeting Schedules");
            headerImage.setVisibility(View.VISIBLE);
            menuBtn.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.GONE);

        } else if (pageName.equals("client_summaries")) {
            subTile.setText("Fund Summaries");
            bottomLayout2.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
            summaryCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);

        } else if (pageName.equals("corporate_summaries")) {
            subTile.setText("Corporate Summaries");
            bottomLayout2.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
            summaryCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);

        } else if (pageName.equals("highlight")) {
            // This uses the same id_comp, then id_frep, precedence as speaker sessions, but
            // without the flag check. Every Key Takeaways variant swaps bottomLayout out for
            // containerFour.
            if (!MatrixApi.getPreference(this, "id_comp").equals("0")) {
                subTile.setText("Key Takeaways");
                bottomLayout2.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                summaryCard.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                containerFour.setVisibility(View.VISIBLE);
                Menu nav_Menu = navigationView.getMenu();
                nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                nav_Menu.findItem(R.id.demand).setVisible(false);
                nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
            } else if (!MatrixApi.getPreference(this, "id_frep").equals("0")) {
                subTile.setText("Key Takeaways");
                bottomLayout2.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                summaryCard.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                containerFour.setVisibility(View.VISIBLE);
                Menu nav_Menu = navigationView.getMenu();
                nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                nav_Menu.findItem(R.id.demand).setVisible(false);
                nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
            } else {
                subTile.setText("Key Takeaways");
                bottomLayout2.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                summaryCard.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                containerFour.setVisibility(View.VISIBLE);
                Menu nav_Menu = navigationView.getMenu();
                nav_Menu.findItem(R.id.My_schedule).setVisible(false);
                nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
            }

        } else if (pageName.equals("Quick_Ref")) {

            subTile.setText("Quick Reference");
            bottomLayout.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            summaryCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            containerFour.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);

            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
        } else if (pageName.equals("Corporate_master")) {
            subTile.setText("Corporate Master");
            backBtn.setVisibility(View.GONE);
            summaryCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            containerFour.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.GONE);
            // setPadding takes pixels, so this top offset of 40 is not scaled for screen density.
            containerOne.setPadding(0, 40, 0, 0);

            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);

        } else if (pageName.equals("Meeting_attendance")) {
            // Detail pages lock the drawer closed and hide the menu button, so the back button is
            // the only way out.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // This needs an intent that carries extras. With no extras bundle, getExtras() returns
            // null and the call fails before any other view is configured.
            subTile.setText(getIntent().getExtras().getString("company_name"));
            menuBtn.setVisibility(View.GONE);
            summaryCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            containerFour.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.GONE);
            containerOne.setPadding(0, 40, 0, 0);

            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
        } else if (pageName.equals("notification")) {
            subTile.setText("Notifications");
            backBtn.setVisibility(View.GONE);
            summaryCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            containerOne.setPadding(0, 40, 0, 0);


            Menu nav_Menu = navigationView.getMenu();

            // The "id_role" preference is read again for each comparison. Roles 1, 3 and 4 keep
            // the full drawer except the two personal entries.
            if (MatrixApi.getPreference(this, "id_role").equals("1") || MatrixApi.getPreference(this, "id_role").equals("3") || MatrixApi.getPreference(this, "id_role").equals("4"))
            {
                nav_Menu.findItem(R.id.My_schedule).setVisible(false);
                nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
            } else if ( MatrixApi.getPreference(this, "id_role").equals("8")) {
                nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                nav_Menu.findItem(R.id.demand).setVisible(false);
                nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                nav_Menu.findItem(R.id.My_schedule).setVisible(false);
                nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
                nav_Menu.findItem(R.id.highlight).setVisible(false);
                nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
            } else {
                nav_Menu.findItem(R.id.client_schedule).setVisible(false);
                nav_Menu.findItem(R.id.corporate_schedule).setVisible(false);
                nav_Menu.findItem(R.id.client_summaries).setVisible(false);
                nav_Menu.findItem(R.id.corporate_summaries).setVisible(false);
                nav_Menu.findItem(R.id.Quick_Ref).setVisible(false);
                nav_Menu.findItem(R.id.demand).setVisible(false);
                nav_Menu.findItem(R.id.Meeting_attendance).setVisible(false);
                nav_Menu.findItem(R.id.Corporate_master_menu).setVisible(false);
                nav_Menu.findItem(R.id.send_agenda).setVisible(false);
                nav_Menu.findItem(R.id.switch_roadshows).setVisible(false);
            }
        } else if (pageName.equals("send_agenda")) {
            subTile.setText("Send Agenda");
            bottomLayout2.setVisibility(View.GONE);

            backBtn.setVisibility(View.GONE);
            summaryCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            headerImage.setVisibility(View.VISIBLE);

            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
        } else if (pageName.equals("demand")) {
            subTile.setText("Add Demands");
            bottomLayout2.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
            summaryCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // Demand entry replaces the schedule list container with the add-demand form rather
            // than stacking on top of it.
            containerOne.setVisibility(View.GONE);
            addDemandLayout.setVisibility(View.VISIBLE);
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);
            nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(false);
        } else if (pageName.equals("demand_details")) {
            // This uses the same locked-drawer pattern as Meeting_attendance; it relies on the
            // "fund_represent_name" extra being in the launching intent.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            subTile.setText("Demands : " + getIntent().getExtras().getString("fund_represent_name"));
            menuBtn.setVisibility(View.GONE);
            summaryCard.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            swipeRecyclerView.setVisibility(View.GONE);
            // This reads through the context field, not this, so context must already be assigned
            // when this runs.
            category = MatrixApi.getPreference(context, "IsDaywiseList");
            // The bottom bar shows only for "true" in any letter case. An empty value or any other
            // string hides it.
            if (!category.equals("")) {
                if (category.equalsIgnoreCase("true")) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            containerFour.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.GONE);
            demandDetailsLayout.setVisibility(View.VISIBLE);
            containerOne.setPadding(0, 40, 0, 0);
            // containerOne is forced visible because the demand page hides it and the same
            // instance could otherwise carry that state.
            containerOne.setVisibility(View.VISIBLE);


            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.My_schedule).setVisible(false);

        } else {
            bottomLayout2.setVisibility(View.GONE);
            subTile.setText("Events");
            menuBtn.setVisibility(View.GONE);
        }

        // This block runs after every page branch, so what it sets overrides the per-page choices.
        // For example, Speaker_Sessions hidden for the notification page comes back for userRole
        // 1, 3 or 4. Any exception, such as a menu item id missing from the inflated menu,
        // silently skips the rest of the block.
        try {
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.meeting_rs).setVisible(false);
            nav_Menu.findItem(R.id.switch_events).setVisible(false);
            // The version is shown in the drawer as a menu title, so it refreshes on each
            // configuration pass.
            nav_Menu.findItem(R.id.item_version).setTitle("Version - " + MatrixApi.getAppVersion(getApplicationContext()));
            // Either flag shows the Home entry, but only showHome also replaces the page title. A
            // homeOverrideFlag of "1" alone keeps the per-page title.
            if (showHome.equals("1") || homeOverrideFlag.equals("1")) {
                nav_Menu.findItem(R.id.menu_home).setVisible(true);
                if (showHome.equals("1")) {
                    subTile.setText("Home");
                }
            } else {
                nav_Menu.findItem(R.id.menu_home).setVisible(false);
            }

            // These three report entries are tied to the "id_role" preference, while the checks
            // below use the userRole field.
            if (MatrixApi.getPreference(context, "id_role").equals("5") || MatrixApi.getPreference(context, "id_role").equals("7")) {
                nav_Menu.findItem(R.id.menu_compendium).setVisible(true);
                nav_Menu.findItem(R.id.menu_thematic_report).setVisible(true);
                nav_Menu.findItem(R.id.menu_footwear).setVisible(true);
            } else {
                nav_Menu.findItem(R.id.menu_compendium).setVisible(false);
                nav_Menu.findItem(R.id.menu_thematic_report).setVisible(false);
                nav_Menu.findItem(R.id.menu_footwear).setVisible(false);
            }
            // Valuation is visible for every userRole except "8", including the default "".
            if (userRole.equals("8")){
                nav_Menu.findItem(R.id.menu_valuation).setVisible(false);
            }
            else {
                nav_Menu.findItem(R.id.menu_valuation).setVisible(true);
            }
            // This only ever re-shows Speaker_Sessions for these roles; it never hides it for
            // others, so their per-page setting stands.
            if (userRole.equals("1") || userRole.equals("3") || userRole.equals("4")) {
                nav_Menu.findItem(R.id.Speaker_Sessions).setVisible(true);
            }
            //Corporate Free Capacity
            if (userRole.equals("1") || userRole.equals("3")) {
                nav_Menu.findItem(R.id.menu_free_capacity).setVisible(true);
            } else {
                nav_Menu.findItem(R.id.menu_free_capacity).setVisible(false);
            }
        } catch (Exception ignored) {
        }
        // This sits outside the try so the toolbar is installed even when a menu update above
        // throws.
        setSupportActionBar(toolbar);
    }
}
