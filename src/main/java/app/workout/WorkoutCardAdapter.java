/*
 * RecyclerView adapter that shows one card per Workout, each holding a horizontal list of its
 * days. loadDayPacks and loadWorkouts parse each day's JSON string into WorkoutDay objects,
 * locking days from index 2 on when no purchase or subscription flag is set. packs feeds the inner
 * list and allPacks feeds the "today" header. onCreateViewHolder picks which days fill allPacks,
 * and setWorkOutCard works out today's day from the stored start date and click offset, saving it
 * for DayAdvanceTask. The fields hold only the last created view, the last bound inner list and
 * the last parsed days, so all cards share them.
 */
package app.workout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.R;
import walking.workout.weightloss.pack_activity.PackActivity;

public class WorkoutCardAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * One card per entry: getItemCount returns its size, and entry 0 supplies the header days
     * unless a category is selected.
     */
    public ArrayList<Workout> cards;
    public SharedPreferences prefs;
    /**
     * Inner day list of the card bound most recently; DayAdvanceTask reads it through this field.
     */
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Today's position in allPacks, set by setWorkOutCard. The click listeners read it at click
     * time, so a later call changes what an older card opens.
     */
    public int dayIndex = 0;
    public ArrayList<String> imageUrls;
    /**
     * Days parsed by loadDayPacks, replaced on every call.
     */
    public ArrayList<WorkoutDay> packs;
    public ArrayList<String> allImageUrls;
    /**
     * Days parsed by loadWorkouts and indexed by dayIndex; setWorkOutCard needs it non-null and
     * non-empty.
     */
    public ArrayList<WorkoutDay> allPacks;
    public String workoutMode;
    public boolean noCategoryName = false;

    /**
     * Set to false once onCreateViewHolder sees a list that does not hold exactly one card, and
     * never set back to true.
     */
    public boolean multiCardList = true;

    public WorkoutCardAdapter(Context context, ArrayList<Workout> cards, String workoutMode) {
        this.context = context;
        this.cards = cards;
        this.workoutMode = workoutMode;
        this.prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.workout_card, parent, false);
        // The most recently created view; onBindViewHolder finds the day list in the bound holder's
        // own view.
        rootView = view;
        WorkoutCardHolder workoutCardHolder = new WorkoutCardHolder(view);
        this.prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        boolean isStartPlan = prefs.getBoolean("startPlan", false);
        int cPos = prefs.getInt("categoryPosition", 50);
        Log.d("categoryPositionval", cPos + " , " + isStartPlan);
        String categoryName = prefs.getString("categoryName", "");
        // An empty or blank stored name makes onBindViewHolder use packs instead of allPacks.
        if (categoryName == null || categoryName.trim().equals("")) {
            noCategoryName = true;
        } else {
            noCategoryName = false;
        }
        // With exactly one card, its days are parsed into packs here; otherwise onBindViewHolder
        // parses them per position and the today content is hidden.
        if (cards.size() == 1) {
            loadDayPacks(cards.get(0).days);
            Log.d("getimagenotcalled", "when size = 1");
        } else {
            multiCardList = false;
            workoutCardHolder.contentLayout.setVisibility(View.GONE);
            // Gives the details layout full width and wrap-content height once the today content
            // is hidden.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            workoutCardHolder.detailsLayout.setLayoutParams(params);
        }
        // show todays workout
        int categoryPosition = prefs.getInt("categoryPosition", 50);
        Log.d("categoryPositionin", "categoryPosition is " + categoryPosition + " , ");
        Log.d("categoryPositionin", "categoryPosition " + categoryPosition + " , ");
        String you_or_allWorkout = prefs.getString("youorallworkout", "");
        // 50 is the "nothing stored" default. Only a stored position with loaded categories
        // selects a category's days.
        if (categoryPosition != 50 && WorkoutCategories.allWorkouts != null) {
            Log.d("getworkoutdatacalled = ", "" + categoryPosition);
            try {
                Log.d("youorallWorkout", "before" + you_or_allWorkout);
                // With "all", the header takes the days of the category at the stored position. An
                // out-of-range position throws and is only logged, so loadWorkouts and the header
                // fill are skipped.
                if (you_or_allWorkout != null && you_or_allWorkout.trim().equals("all")) {
                    loadWorkouts(WorkoutCategories.allWorkouts.get(categoryPosition).days, workoutCardHolder);
                } else {
                    loadWorkouts(cards.get(0).days, workoutCardHolder);
                }
                Log.d("getworkoutdatacalled", "after");
            } catch (Exception e) {
                Log.d("getworkoutdatacalled", "false , " + e.getMessage());
            }
        } else {
            Log.d("getworkoutdatacalled", "else " + cards.get(0).name);
            // An empty cards list throws IndexOutOfBoundsException here, and nothing catches it.
            loadWorkouts(cards.get(0).days, workoutCardHolder);
        }
        return workoutCardHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkoutCardHolder cardHolder = (WorkoutCardHolder) holder;
        cardHolder.titleText.setText(cards.get(position).name);
        // In a multi-card list, packs is re-parsed for each bound position, so it holds the days
        // of the card being bound.
        if (cards.size() > 1) {
            loadDayPacks(cards.get(position).days);
            Log.d("getimagenotcalled", "when size > 1");
        }
        // Overwrites the shared field with this card's inner list.
        recyclerView = (RecyclerView) cardHolder.itemView.findViewById(R.id.item_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DayExerciseAdapter dayAdapter = null;
        // packs holds this card's days. allPacks, the header's days, is used only when a category
        // name is stored and no multi-card list has been seen.
        if (noCategoryName || !multiCardList) {
            dayAdapter = new DayExerciseAdapter(context, cards.get(position).name, position, packs, workoutMode);
        } else {
            dayAdapter = new DayExerciseAdapter(context, cards.get(position).name, position, allPacks, workoutMode);
        }
        recyclerView.setAdapter(dayAdapter);
        try {
            // Mode "you" schedules DayAdvanceTask 200 ms later on the current thread's Looper. A
            // null workoutMode throws, and the catch below handles it.
            if (workoutMode.equals("you")) {
                Handler h = new Handler();
                h.postDelayed(new DayAdvanceTask(this), 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes dayIndex as the whole days between startDate and today plus dateClicked, wraps it
     * to 0 past the end, and saves it as "lastNumberOfDays". It then fills the header from
     * allPacks.get(dayIndex) and wires both click listeners. It reads allPacks.size() first, so
     * allPacks must not be null.
     */
    public final void setWorkOutCard(WorkoutCardHolder holder) {
        Log.d("setWorkOutCard", "on calling");
        int size = prefs.getInt("categorysize", 0);
        int dateClicked = prefs.getInt("dateClicked", 0);
        String startDate = prefs.getString("startDate", "");
        String categoryName = prefs.getString("categoryName", "");
        Log.d("saveddatais", "dateClicked :" + dateClicked + " , " + allPacks.size());
        if (startDate == null || startDate.trim().equals("")) {
        } else {
            Log.d("saveddatais", "startDate :" + startDate);
        }
        if (categoryName == null || categoryName.trim().equals("")) {
        } else {
            Log.d("saveddatais", "categoryName :" + categoryName);
        }
        SimpleDateFormat simpleDateFormat
                = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date currentDate = new Date();
            // parse below stops after the year, so the trailing space in this pattern has no
            // effect on the result.
            String dateCreated = new SimpleDateFormat("MM/dd/yyyy ").format(currentDate);
            // With no stored start date the day count is 0, so dayIndex equals dateClicked.
            if (startDate == null || startDate.trim().equals("")) {
                categoryName = "Personalised for you";
                startDate = dateCreated;
            }
            Log.d("errorwhenworkout", "setWorkOutCard: no error");
            Date today = simpleDateFormat.parse(dateCreated);
            Date start = simpleDateFormat.parse(startDate);
            long difference_In_Time = today.getTime() - start.getTime();
            // abs makes a future start count like a past one; rounding takes up the hour that a
            // daylight-saving change adds or removes between the two midnights.
            long difference_In_Days = Math.round(Math.abs(difference_In_Time) / (1000.0 * 60 * 60 * 24));
            // Example: a start date three days before today gives 259,200,000 ms, which divides to
            // 3; with dateClicked 2, dayIndex becomes 5.
            dayIndex = (int) difference_In_Days;
            dayIndex += dateClicked;
            // Wraps on equality with "categorysize", or past the end of the days, resetting
            // dateClicked and startDate to today.
            if (dayIndex == size || dayIndex >= allPacks.size()) {
                // Example: with 8 loaded days, an index of 9 resets to 0. With "categorysize"
                // unset (0), an index of 0 also lands here and rewrites startDate to today.
                dayIndex = 0;
                prefs.edit().putInt("dateClicked", 0).apply();
                prefs.edit().putString("startDate", dateCreated).apply();
            }
            try {
                // DayAdvanceTask reads this value after its 200 ms delay.
                prefs.edit().putInt("lastNumberOfDays", dayIndex).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ParseException e) {
            Log.d("errorwhenworkout", "setWorkOutCard: " + e.getMessage());
            e.printStackTrace();
        }
        // A description of exactly "true" after trimming shows the lock icon and the premium
        // badge.
        if (allPacks.get(dayIndex).description.trim().equals("true")) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            RequestCreator requestCreator = Picasso.get().load(R.drawable.premium);
            requestCreator.d(context.getResources().getDrawable(R.drawable.premium));
            requestCreator.into(holder.premiumBadge, null);
        } else {
            holder.lockIcon.setVisibility(View.INVISIBLE);
        }
        try {
            // Loads the image only when the stored categoryPosition (default 0) lies within 0 to
            // allPacks.size(). The image always comes from dayIndex, not from i.
            for (int i = 0; i <= allPacks.size(); i++) {
                if (i == prefs.getInt("categoryPosition", 0)) {
                    RequestCreator requestCreator = Picasso.get().load(allPacks.get(dayIndex).imageUrl);
                    requestCreator.d(context.getResources().getDrawable(R.drawable.user_profile_placeholder));
                    requestCreator.into(holder.thumbImage, null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.todayLabel.setText("TODAY'S WORKOUT");
        holder.workoutSubtitle.setText(allPacks.get(dayIndex).name);
        if (categoryName != null && categoryName.equals("Personalised for you")) {
            categoryName = context.getString(R.string.what_is_planned_for_today);
        }
        holder.todayLabel.setText(context.getString(R.string.what_is_planned_for_today));
        // The listener reads dayIndex and allPacks when clicked, not when attached.
        holder.workoutNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(context).logEvent("workoutNowButton", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("workoutnow", dayIndex + " , " + allPacks.size());
                // Locked days open MainActivity with a "fromCardView" extra. Other days open
                // PackActivity with the WorkoutDay as "pack_extra".
                if (allPacks.get(dayIndex).description.trim().equals("true")) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    context.startActivity(intent);
                } else {
                    // i can equal categoryPosition at most once, so PackActivity starts no more
                    // than once per click.
                    for (int i = 0; i <= allPacks.size(); i++) {
                        Log.d("workoutnowval", allPacks.size() + " , " + prefs.getInt("categoryPosition", 0) + " , " + i);
                        if (i == prefs.getInt("categoryPosition", 0)) {
                            WorkoutDay pack = allPacks.get(dayIndex);
                            Intent detailsIntent = new Intent(context, PackActivity.class);
                            detailsIntent.putExtra("pack_extra", pack);
                            context.startActivity(detailsIntent);
                        }
                    }
                }
            }
        });
        // Same routing as the button; only the analytics event name differs.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(context).logEvent("workoutCardClicked", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (allPacks.get(dayIndex).description.trim().equals("true")) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    context.startActivity(intent);
                } else {
                    for (int i = 0; i <= allPacks.size(); i++) {
                        if (i == prefs.getInt("categoryPosition", 0)) {
                            WorkoutDay pack = allPacks.get(dayIndex);
                            Intent detailsIntent = new Intent(context, PackActivity.class);
                            detailsIntent.putExtra("pack_extra", pack);
                            context.startActivity(detailsIntent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Replaces packs and imageUrls with this card's days. Each entry must be JSON object text with
     * _id, isHero, listed, desc, image, title, exercises and loop. A bad exercise is skipped, but
     * a bad day ends the loop and keeps the days parsed so far.
     */
    public final void loadDayPacks(ArrayList<String> workoutdays) {
        try {
            imageUrls = new ArrayList<>();
            packs = new ArrayList<>();
            JSONArray daysData = new JSONArray(workoutdays);
            for(int i = 0;i<daysData.length();i++){
                JSONObject obj = new JSONObject(daysData.get(i).toString());
                String image = "" + obj.get("image");
                // The image is added before the day is checked, so after a failure imageUrls can
                // hold one more entry than packs.
                imageUrls.add(image);
                JSONArray nestedArray = obj.getJSONArray("exercises");
                ArrayList<Exercise> exercises = new ArrayList<>();
                for(int j=0;j<nestedArray.length();j++){
                    try {
                        JSONObject nestJsonObj = new JSONObject(nestedArray.get(j).toString());
                        Exercise exercise = new Exercise(nestJsonObj.getString("title"),nestJsonObj.getLong("duration"), nestJsonObj.getString("video"), false, nestJsonObj.getString("desc"), nestJsonObj.getInt("loop"));
                        exercises.add(exercise);
                    }catch (Exception e){e.printStackTrace();}
                }
                // Checked for each day; any one of the three flags unlocks every day.
                boolean purchased = prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false);
                // Example: with no flag set, days 0 and 1 get "false" and every day from 2 on gets
                // "true". add(i, …) appends, since i equals the list's size at this point.
                if(i >= 2 && !purchased) {
                    packs.add(i, new WorkoutDay(obj.getString("_id"), obj.getBoolean("isHero"), obj.getBoolean("listed"), obj.get("desc").toString().trim(), obj.get("image").toString().trim(), obj.get("title").toString().trim(), "true",exercises, obj.getInt("loop")));
                }else {
                    packs.add(i, new WorkoutDay(obj.getString("_id"), obj.getBoolean("isHero"), obj.getBoolean("listed"), obj.get("desc").toString().trim(), obj.get("image").toString().trim(), obj.get("title").toString().trim(), "false",exercises, obj.getInt("loop")));
                }
            }
        }catch (Exception e){
            Log.d("daysdataas : ", "exception "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same as loadDayPacks but fills allPacks and then calls setWorkOutCard. A bad exercise is
     * skipped; a bad day aborts the whole load and the header update.
     */
    public final void loadWorkouts(ArrayList<String> workoutdays, WorkoutCardHolder holder) {
        try {
            Log.d("getworkoutdatacalled", "true");
            // Both lists are replaced before parsing, so a failure leaves them partly filled and
            // skips setWorkOutCard.
            allImageUrls = new ArrayList<>();
            allPacks = new ArrayList<WorkoutDay>();
            JSONArray daysData = new JSONArray(workoutdays);
            for(int i = 0;i<daysData.length();i++){
                JSONObject obj = new JSONObject(daysData.get(i).toString());
                String image = "" + obj.get("image");
                allImageUrls.add(image);
                JSONArray nestedArray = obj.getJSONArray("exercises");
                ArrayList<Exercise> exercises = new ArrayList<Exercise>();
                for(int j=0;j<nestedArray.length();j++){
                    try {
                        JSONObject nestJsonObj = new JSONObject(nestedArray.get(j).toString());
                        Exercise exercise = new Exercise(nestJsonObj.getString("title"),nestJsonObj.getLong("duration"), nestJsonObj.getString("video"), false, nestJsonObj.getString("desc"), nestJsonObj.getInt("loop"));
                        exercises.add(exercise);
                    }catch (Exception e){e.printStackTrace();}
                }
                boolean purchased = prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false);
                if(i >= 2 && !purchased){
                    allPacks.add(i, new WorkoutDay(obj.getString("_id"), obj.getBoolean("isHero"), obj.getBoolean("listed"), obj.get("desc").toString().trim(), obj.get("image").toString().trim(), obj.get("title").toString().trim(), "true", exercises, obj.getInt("loop")));
                }else{
                    allPacks.add(i, new WorkoutDay(obj.getString("_id"), obj.getBoolean("isHero"), obj.getBoolean("listed"), obj.get("desc").toString().trim(), obj.get("image").toString().trim(), obj.get("title").toString().trim(), "false", exercises, obj.getInt("loop")));
                }
            }
            Log.d("setWorkOutCard", "before calling");
            // Reached only after every day has parsed. With an empty day list,
            // allPacks.get(dayIndex) throws inside setWorkOutCard and the catch below logs it.
            setWorkOutCard(holder);
            Log.d("setWorkOutCard", "after calling");
        }catch (Exception e){
            Log.d("daysdataas : ", "exception "+e.getMessage() + ", ");
            e.printStackTrace();
        }
    }
}
