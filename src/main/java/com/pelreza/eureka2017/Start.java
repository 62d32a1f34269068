/*
 * Lets the player pick exactly six quiz categories before starting a game. On creation it reads
 * the language, opens the database helper and builds one `Category` per row of Categories (except
 * "NA"), each with its share of answered questions. The list is shown in a grid, and each tap
 * toggles a cell's checkbox while updating the count `selected`, the name list `CategorySelection`
 * and the per-position state `mIsChecked`. Reaching six swaps the grey start button for an orange
 * one, whose click starts `GameScreen` with the chosen names and mode 0.
 */
package com.pelreza.eureka2017;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Start extends Activity {

    public static final String PREFS_FILE = "settings";
    NewDatabaseHelper myDbHelper;
    GridView gv;
    Cursor cur;
    Context context;
    ArrayList<Category> mList;
    private MyAdapter adapter = null;
    /**
     * Filled by the adapter with each position's checkbox.
     */
    private HashMap<Integer, CheckBox> mCheckedList = new HashMap<>();
    private String language = "en";
    private
    HashMap<Integer, Boolean> mIsChecked = new HashMap<>();
    /**
     * Number of checked categories, kept between 0 and 6 by the tap handler.
     */
    int selected;

    ArrayList<String> CategoryIds;




    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_layout);

        gv = (GridView) findViewById(R.id.gridview);
        readLanguage();

        CategorySelection = new ArrayList<>();

        selected=0;

        startButton = (Button) findViewById(R.id.start_button);
        startButtonOrange = (Button) findViewById(R.id.start_button_orange);
        // The grey button only shows the count; it is disabled and unclickable, so only the orange
        // one can start a game.
        startButton.setEnabled(false);
        startButton.setText(selected + " " + getString(R.string.categoriesselected));
        startButton.setClickable(false);


        myDbHelper = new NewDatabaseHelper(this);
        try {
            // `openDataBase` must run before the helper's category and count methods, which use
            // the handle it sets.
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        myDbHelper.getCategoriesNumber(language);
        cur = myDbHelper.getCategories(language);
        cur.close();
        context = getApplicationContext();

        // The list is built before the adapter is created, so each cell can show its percentage
        // from the start.
        mList = getListData();
        adapter = new MyAdapter(this, R.layout.category_item, mList);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                CheckBox ch = (CheckBox) v.findViewById(R.id.checkBox1);
                TextView cat_name = (TextView) v.findViewById(R.id.title);


                // Below six, a tap toggles the cell. Unchecking decrements and removes the name,
                // while checking increments and adds it; the sixth check swaps in the orange
                // button. For example, with 5 selected, tapping a new cell makes 6 and shows the
                // orange button.
                if (selected<6) {
                    if (ch.isChecked()) {
                        selected--;
                        CategorySelection.remove(cat_name.getText().toString());

                    }
                    else {
                        selected++;

                        if (selected==6)
                        {
                        startButton.setVisibility(View.GONE);
                        startButtonOrange.setVisibility(View.VISIBLE);
                        }
                        CategorySelection.add(cat_name.getText().toString());

                    }
                    // The checkbox is flipped after the count is adjusted, because the branch
                    // above decides from the old state.
                    ch.setChecked(!ch.isChecked());
                    mIsChecked.put(position, ch.isChecked());


                    startButton.setText(selected + " " + getString(R.string.categoriesselected));

                }
                else //selected=6 of categories
                {
                    // At six, taps on unchecked cells are ignored; only unchecking is allowed,
                    // which drops back to five and restores the grey button.
                    if (selected==6 && ch.isChecked()) //a selected category was tapped again
                    {
                        selected--; //make only 5 categories selected
                        ch.setChecked(!ch.isChecked()); //uncheck the tapped category
                        mIsChecked.put(position, ch.isChecked());
                        CategorySelection.remove(cat_name.getText().toString());
                        startButtonOrange.setVisibility(View.GONE);
                        startButton.setVisibility(View.VISIBLE);
                        startButton.setText(selected + " " + getString(R.string.categoriesselected));
                    }

                }
            }
        });
    }
    Button startButton;
    Button startButtonOrange;
    ArrayList<String> CategorySelection;

    public void Clicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
        }


        // Passes the chosen display names, not ids, and finishes so that Back from the game does
        // not return here.
        if (view.getId() == R.id.start_button_orange)
        {
            Intent intent = new Intent(this, GameScreen.class);
            intent.putStringArrayListExtra("categories", CategorySelection);
            intent.putExtra("mode", 0);
            startActivity(intent);
            finish();

        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (MainScreen.music != null) {
            MainScreen.music.OnStart();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (MainScreen.music != null) {
            MainScreen.music.OnStop();
        }

    }

    /**
     * Reads every category row but skips those named "NA", so grid positions need not match cursor
     * rows; each kept category has its percentage computed from its `_id`.
     */
    private ArrayList<Category> getListData() {
        ArrayList<Category> results = new ArrayList<Category>();
        cur = myDbHelper.getCategories(language);
        cur.moveToFirst();
        for (int i = 0; i < cur.getCount(); i++) {
            Category category = new Category();
            cur.moveToPosition(i);
            category.setName(cur.getString(1));
            if (!category.name.equals("NA")) {
                int category_id = cur.getInt(0);
                category.calculatePercent(category_id, language);
                results.add(category);
            }
        }
        cur.close();
        return results;
    }


    class Category {
        private String name;
        private int questions;
        private float percent;

        /**
         * Uses float division, e.g. 12 answered of 48 gives 25.0. For an empty category, 0/0 gives
         * NaN, which the adapter's int cast shows as 0%.
         */
        public void calculatePercent(int category_id, String language)
        {
            float total = myDbHelper.getTotal(category_id,language);
            float answered = myDbHelper.getAnswered(category_id, language);
            percent = answered/total*100;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getQuestions() {
            return questions;
        }
    }



    private class MyAdapter extends ArrayAdapter<Category> {

        private ArrayList<Category> items;

        public MyAdapter(Context context, int textViewResourceId, ArrayList<Category> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }


        /**
         * A new view is inflated on each call and `convertView` is not reused, so every check
         * state must come from `mIsChecked`.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;

            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = vi.inflate(R.layout.category_item, null);

            TextView title = (TextView) v.findViewById(R.id.title);
            title.setText(items.get(position).name);

            TextView subtitle = (TextView) v.findViewById(R.id.subtitle);
            // The int cast truncates, so 33.9 shows as 33%.
            subtitle.setText(getString(R.string.answered) + " " + (int)items.get(position).percent + "%");

            CheckBox chk = (CheckBox) v.findViewById(R.id.checkBox1);


            // mIsChecked holds each tapped position's check state, so a cell made anew shows it.
            if (mIsChecked.get(position) != null) {
                if (mIsChecked.get(position)) {

                    chk.setChecked(true);
                } else {


                    chk.setChecked(false);
                }
            }

            //set tag as position and add into list
            chk.setTag(position);

            mCheckedList.put(position, chk);

            return v;
        }


    }

    /**
     * Same lookup as the settings screen: a stored code, or the `device_language` resource when
     * none was saved.
     */
    public void readLanguage() {
        SharedPreferences settings = this.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        language = settings.getString("language", "");
        if (language.equals(""))
            language = this.getResources().getString(R.string.device_language);
    }

}
