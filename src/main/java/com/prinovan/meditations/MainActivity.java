/*
 * Shows a vertical list of nature-sound entries and, when one is tapped, opens SoundActivity for
 * it. onCreate fills three parallel lists in matching order: titles, image drawable ids and raw
 * sound ids, so index i in each describes the same entry. It then hands all three to the inner
 * MainAdapter. The adapter binds each row from the same index. On a click it copies that index's
 * values into the activity's p_ fields and packs them into the Intent that starts SoundActivity.
 */
package com.prinovan.meditations;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity   {

    /**
     * Raw-typed parallel lists. All three must keep the same length and order, because rows are
     * bound and launched by a shared index.
     */
    private ArrayList Mtxt, MImage, MSound;
    /**
     * Written by a row click just before SoundActivity starts, so they always hold the most recent
     * selection; they are read only to build that Intent.
     */
    private String p_Text = "";
    private Integer p_IMAGE = 0, p_MP3 = 0;
    private RecyclerView rvMantra;
    public Typeface fontText;
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getSupportActionBar returns null when the theme has no action bar, so these calls need a
        // theme that provides one. The custom view replaces the default title, so the app name is
        // written into its tvTitle by hand.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.app_name));

        // createFromAsset throws if Pacifico.ttf is not present in the assets, which would abort
        // onCreate.
        fontText = Typeface.createFromAsset(getAssets(), "Pacifico.ttf");

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        Mtxt = new ArrayList<String>();
        MImage = new ArrayList<Integer>();
        MSound = new ArrayList<Integer>();

        // Titles in display order. These 27 entries are matched by index with the 27 sounds and 27
        // images added below.
        Mtxt.add("Bowl Spilling Waterfall");
        Mtxt.add("Call Of The Sea");
        Mtxt.add("Calm Peace");
        Mtxt.add("Charm Chardonneret");
        Mtxt.add("Cool Night");
        Mtxt.add("Exotic Paradise");
        Mtxt.add("Feel Thunderstorm");
        Mtxt.add("Forest Birds");
        Mtxt.add("Fountain With Bird");
        Mtxt.add("Hot Fire Camp");
        Mtxt.add("Jungle and Sea");
        Mtxt.add("Meditation Brook");
        Mtxt.add("Morning Glory Sound");
        Mtxt.add("Mountain Lake");
        Mtxt.add("Paradise Island Sound");
        Mtxt.add("Perfect Rain");
        Mtxt.add("Rain on Leaves");
        Mtxt.add("Rainy Frog");
        Mtxt.add("Snowstorm Sound");
        Mtxt.add("Spring River Sound");
        Mtxt.add("Summer Forest");
        Mtxt.add("Sweet Stream");
        Mtxt.add("Wadden Sand Sound");
        Mtxt.add("Water Drops");
        Mtxt.add("Waterfall");
        Mtxt.add("Wild Flowers");
        Mtxt.add("Windy Mountains");

        MSound.add(R.raw.bowl_spilling_waterfall);
        MSound.add(R.raw.call_of_the_sea);
        MSound.add(R.raw.calm_peace);
        MSound.add(R.raw.charm_chardonneret);
        MSound.add(R.raw.cool_night);
        MSound.add(R.raw.exotic_paradise);
        MSound.add(R.raw.feel_thunderstorm);
        MSound.add(R.raw.forest_birds);
        MSound.add(R.raw.fountain_with_bird);
        MSound.add(R.raw.hot_fire_camp);
        MSound.add(R.raw.jungle_and_sea);
        MSound.add(R.raw.meditation_brook);
        MSound.add(R.raw.morning_glory_sound);
        MSound.add(R.raw.mountain_lake);
        MSound.add(R.raw.paradise_island_sound);
        MSound.add(R.raw.perfect_rain);
        MSound.add(R.raw.rain_on_leaves);
        MSound.add(R.raw.rainy_frog);
        MSound.add(R.raw.snowstorm_sound);
        MSound.add(R.raw.spring_river_sound);
        MSound.add(R.raw.summer_forest);
        MSound.add(R.raw.sweet_stream);
        MSound.add(R.raw.wadden_sand_sound);
        MSound.add(R.raw.water_drops);
        MSound.add(R.raw.waterfall);
        MSound.add(R.raw.wild_flowers);
        MSound.add(R.raw.windy_mountains);

        // Images pair with titles by position, not by the number in the drawable name. The 23rd
        // entry added is icc_27, so the 23rd title, Wadden Sand Sound, shows that image.
        MImage.add(R.drawable.icc_1);
        MImage.add(R.drawable.icc_2);
        MImage.add(R.drawable.icc_3);
        MImage.add(R.drawable.icc_4);
        MImage.add(R.drawable.icc_5);
        MImage.add(R.drawable.icc_6);
        MImage.add(R.drawable.icc_7);
        MImage.add(R.drawable.icc_8);
        MImage.add(R.drawable.icc_9);
        MImage.add(R.drawable.icc_10);
        MImage.add(R.drawable.icc_11);
        MImage.add(R.drawable.icc_12);
        MImage.add(R.drawable.icc_13);
        MImage.add(R.drawable.icc_14);
        MImage.add(R.drawable.icc_15);
        MImage.add(R.drawable.icc_16);
        MImage.add(R.drawable.icc_17);
        MImage.add(R.drawable.icc_18);
        MImage.add(R.drawable.icc_19);
        MImage.add(R.drawable.icc_20);
        MImage.add(R.drawable.icc_21);
        MImage.add(R.drawable.icc_22);
        MImage.add(R.drawable.icc_27);
        MImage.add(R.drawable.icc_23);
        MImage.add(R.drawable.icc_24);
        MImage.add(R.drawable.icc_25);
        MImage.add(R.drawable.icc_26);

        rvMantra = findViewById(R.id.rvMantra);
        rvMantra.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter receives the application context, which it uses for its Glide loads.
        MainAdapter mainAdapter = new MainAdapter(getApplicationContext(), Mtxt, MImage,MSound);
        rvMantra.setAdapter(mainAdapter);
    }

    /**
     * A non-static inner class, so its click handler can write the activity's p_ fields and call
     * the activity's startActivity. It keeps references to the given lists, not copies.
     */
    public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private ArrayList<String> MTXT;
        private LayoutInflater inflater = null;
        private ArrayList<Integer> MIMAGE;
        private ArrayList<Integer> MSOUND;

        public MainAdapter(Context context, ArrayList<String> texts, ArrayList<Integer> images,ArrayList<Integer> sounds) {
            this.mContext = context;
            this.MTXT = texts;
            this.MIMAGE = images;
            this.MSOUND=sounds;
            inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with attachToRoot false, because RecyclerView attaches the
            // returned view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row, parent, false);
            return new SampleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final SampleViewHolder holder = (SampleViewHolder) viewHolder;
            // Glide loads the drawable id for this position, shows ic_launcher until the image is
            // ready, and center-crops it to fill the ImageView.
            Glide.with(mContext).load(MIMAGE.get(position)).placeholder(R.drawable.ic_launcher).apply(new RequestOptions().centerCrop()).into(holder.imageView);
            holder.title.setText(MTXT.get(position));
            // The tag is set to the position, but the click listener below reads the final
            // position parameter instead.
            holder.rootView.setTag(position);

            // Each rebind of a recycled row replaces its listener, so a click uses the position
            // most recently bound to that row.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: tapping position 0 sends icc_1, bowl_spilling_waterfall and the
                    // text Bowl Spilling Waterfall.
                    p_IMAGE = MIMAGE.get(position);
                    p_Text = MTXT.get(position);
                    p_MP3=MSOUND.get(position);

                    Intent intent = new Intent(getApplicationContext(), SoundActivity.class);
                    intent.putExtra("backgroundImage", p_IMAGE);
                    intent.putExtra("sounds",p_MP3);
                    intent.putExtra("screenText", p_Text);
                    // This resolves to the outer activity's startActivity, so the Intent needs no
                    // NEW_TASK flag.
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the titles list only. The image and sound lists must be at
            // least as long, or get() throws during bind or click.
            return MTXT.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Looks up the three child views once per inflated row, so binding does not search the
         * layout again.
         */
        class SampleViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView imageView;
            LinearLayout rootView;

            public SampleViewHolder(View itemView) {
                super(itemView);
                // The recycler_row view with id rootView must be a LinearLayout, or this assignment
                // throws.
                rootView = itemView.findViewById(R.id.rootView);
                imageView = itemView.findViewById(R.id.imageView);
                title = itemView.findViewById(R.id.title);


            }
        }
    }
}
