/*
 * Loads workout plans from a JSON document that is cached in shared preferences and fetched from a
 * remote API, turns the plan array for one tag into Workout objects, and can bind them to a
 * RecyclerView. load chooses between cache and network. With a cached document it parses it at
 * once and refreshes the cache in the background at most once a day. Without one it fetches the
 * document, then parses and binds inside the response callback. parseWorkouts must fill workouts
 * before setupRecycler runs, because the adapter is built from that field.
 */
package app.workout;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import walking.workout.weightloss.R;

public class PlanLoader {
   public SharedPreferences prefs;
   public RecyclerView recyclerView;
   public String apiUrl;
   /**
    * Reassigned for every workout in parseWorkouts and handed to that workout's Workout object.
    */
   public ArrayList<String> exerciseNames;
   /**
    * Replaced by each parseWorkouts call that gets as far as the tag array.
    */
   public ArrayList<Workout> workouts;

   /**
    * Starts apiUrl with the default locale's language, for example "en", followed by an empty
    * appname parameter that load fills in.
    */
   public PlanLoader() {
      String url = "https://content.example/api/wellnessAPI.php?lang=";

      Locale locale = Locale.getDefault();
      String language = locale.getLanguage();
      url = url + language + "&appname=";
      this.apiUrl = url;
   }

   /**
    * Returns this.workouts as it stands when the method returns. On the uncached path that field
    * is set only later, inside the response callback, so the caller may get null or an earlier
    * list. type names the array inside "plans" to parse, and it also picks the RecyclerView when
    * populateRecyclerView is true.
    */
   public ArrayList<Workout> load(final Context context, final String type, final View view, final boolean populateRecyclerView) {
      this.prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
      String cachedJson = this.prefs.getString("jsonval", "");

      // The contains checks mean the app name and "&shrink" are appended only once, so calling
      // load again on the same loader does not repeat them.
      if (!apiUrl.contains(context.getResources().getString(R.string.app_name))) {
         this.apiUrl = apiUrl + context.getResources().getString(R.string.app_name);
      }

      if (!apiUrl.contains("&shrink")) {
         this.apiUrl = apiUrl + "&shrink";
      }

      // A blank cached value counts as no cache and sends control to the network branch.
      if (cachedJson != null && !cachedJson.trim().equals("")) {
         Log.d("appdataupdate", "updated error");
         try {
            this.parseWorkouts(cachedJson, type);
            Date date = Calendar.getInstance().getTime();
            // The date string follows the default locale, and WorkoutSeed is compared with it by
            // plain string equality.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String formatted_date = simpleDateFormat.format(date);
            // The cached plans are refreshed from the server at most once per day
            if (!this.prefs.getString("WorkoutSeed", "").equals(formatted_date)) {
               // The date is stored before the request is made, so a failed fetch is not retried
               // until the formatted date changes.
               this.prefs.edit().putString("WorkoutSeed", formatted_date).apply();
               Log.d("urlabcdh", this.apiUrl);
               t9.c_2<t9.a_2> loadBuilder = q9.e_2.b(context);
               String url = this.apiUrl;
               q9.q_2 request = (q9.q_2) loadBuilder;
               request.f(url);
               w9.a_2<JsonObject> future = request.a();
               requests.ResponseCallback callback = new requests.ResponseCallback() {
                  @Override
                  public void onResponse(Exception exceptionResult, Object result) {
                     JsonObject response = (JsonObject) result;
                     if (exceptionResult != null) {
                        Log.d("appdataupdate", "updated error");
                        Log.d("", "" + exceptionResult.getMessage());
                     }

                     // The fresh response only replaces the cached JSON. The list already parsed
                     // from the old cache stays in use until a later load reads the new cache.
                     if (response != null) {
                        PlanLoader.this.prefs.edit().putString("jsonval", "" + response).apply();
                     }
                  }
               };
               ((g9.h_2) future).n(null, new n0.b_2(callback));
            }

            if (populateRecyclerView) {
               this.setupRecycler(view, context, type);
            }
         } catch (Exception e) {
            Log.d("appdataupdate", "updated");
            e.printStackTrace();
         }
      } else {
         try {
            // Mobile data is checked first, and Wi-Fi only when mobile is absent or not connected.
            // The connected flag only picks the snackbar message; the request below is made either
            // way.
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean connected;
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
               NetworkInfo.State state = networkInfo.getState();
               if (state == NetworkInfo.State.CONNECTED) {
                  connected = true;
               } else {
                  networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                  if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                     connected = true;
                  } else {
                     connected = false;
                  }
               }
            } else {
               networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
               if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                  connected = true;
               } else {
                  connected = false;
               }
            }

            final Snackbar snackbar;
            if (connected) {
               // -2 is Snackbar.LENGTH_INDEFINITE, so the message has no timeout of its own.
               snackbar = Snackbar.make(view, (CharSequence)"Downloading the content.", -2);
            } else {
               Log.d("appdataupdate", "not showing error");
               snackbar = Snackbar.make(view, (CharSequence)"Please check your internet connection!", -2);
            }

            snackbar.k();

            try {
               t9.c_2<t9.a_2> loadBuilder = q9.e_2.b(context);
               String url = this.apiUrl;
               q9.q_2 request = (q9.q_2) loadBuilder;
               request.f(url);
               w9.a_2<JsonObject> future = request.a();
               requests.ResponseCallback callback = new requests.ResponseCallback() {
                  @Override
                  public void onResponse(Exception exceptionResult, Object result) {
                     JsonObject response = (JsonObject) result;
                     snackbar.b(3);
                     if (exceptionResult != null) {
                        Log.d("exceptionresult", "" + exceptionResult.getMessage());
                        Log.d("appdataupdate", "updated error");
                     }

                     // On success the response is cached, parsed for type and, if requested,
                     // bound. On failure nothing is parsed and workouts stays as it was.
                     if (response != null) {
                        PlanLoader.this.prefs.edit().putString("jsonval", "" + response).apply();
                        PlanLoader.this.parseWorkouts("" + response, type);
                        if (populateRecyclerView) {
                           PlanLoader.this.setupRecycler(view, context, type);
                        }
                     }
                  }
               };
               ((g9.h_2) future).n(null, new n0.b_2(callback));
            } catch (Exception e) {
               e.printStackTrace();
            }
         } catch (Exception e) {
            Log.d("appdataupdate", "updated error is " + e);
            e.printStackTrace();
         }
      }

      return this.workouts;
   }

   /**
    * After trimming, type "you" binds this.workouts to R.id.recyclerView and type "all" binds it
    * to R.id.fullRecyclerView; any other type leaves the view untouched. Both branches use a
    * vertical LinearLayoutManager and cache 20 item views.
    */
   public void setupRecycler(View view, Context context, String type) {

   if(type.trim().equals("you")){


      RecyclerView rView = (RecyclerView)view.findViewById(R.id.recyclerView);

      this.recyclerView = rView;

      rView.setHasFixedSize(true);
      rView.setItemViewCacheSize(20);
      rView.setDrawingCacheEnabled(true);
      rView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
      LinearLayoutManager layoutManager = new LinearLayoutManager(RecyclerView.VERTICAL, false);
      rView.setLayoutManager(layoutManager);
      rView.setAdapter(new WorkoutCardAdapter(context, this.workouts, type));
   }else if(type.trim().equals("all")){



        RecyclerView rViewall = (RecyclerView)view.findViewById(R.id.fullRecyclerView);

        this.recyclerView = rViewall;

        rViewall.setHasFixedSize(true);
        rViewall.setItemViewCacheSize(20);
        rViewall.setDrawingCacheEnabled(true);
        rViewall.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RecyclerView.VERTICAL, false);
        rViewall.setLayoutManager(layoutManager);
        rViewall.setAdapter(new WorkoutCardAdapter(context, this.workouts, type));
   }

   }

   /**
    * Expects a root object whose "plans" object holds an array under filterTag. The optional
    * top-level arrays "descriptions", "titles" and "images" act as lookup tables that entries
    * refer to by index. Each workout becomes a Workout built from its name and a list of day JSON
    * strings, with those indices replaced by the looked-up values. An exception outside the inner
    * try blocks stops parsing and is only logged, leaving workouts with the entries added so far.
    */
   public void parseWorkouts(String result, String filterTag) {
      try {
         JSONArray descriptions = null;
         JSONArray titles = null;
         JSONArray images = null;
         JSONObject plans = null;

         JSONObject rootObject = new JSONObject(result);
         plans = rootObject.getJSONObject("plans");
         if(rootObject.has("descriptions")){
            descriptions = rootObject.getJSONArray("descriptions");
         }

         if(rootObject.has("titles")){
            titles = rootObject.getJSONArray("titles");
         }

         if(rootObject.has("images")){
            images = rootObject.getJSONArray("images");
         }

         JSONArray workoutsArray = plans.getJSONArray(filterTag);
         // workouts is replaced only after both plans and the tag array are found, so a document
         // missing either keeps the previous list.
         this.workouts = new ArrayList<Workout>();
         int workoutIndex = 0;

         for(int workoutCount = workoutsArray.length(); workoutIndex < workoutCount; ++workoutIndex) {
            JSONObject workoutJSONobject = workoutsArray.getJSONObject(workoutIndex);
            String workoutName = workoutJSONobject.getString("name");
            JSONArray daysArray = workoutJSONobject.getJSONArray("days");
            // A new list for each workout, so each Workout holds only its own days.
            this.exerciseNames = new ArrayList<String>();
            int dayIndex = 0;

            for(int dayCount = daysArray.length(); dayIndex < dayCount; ++dayIndex) {
               // Each day is read as a string and reparsed into a fresh object.
               JSONObject dayJSONobject = new JSONObject(daysArray.getString(dayIndex));
                try {
                    // For example, a day with "image": 2 and images ["a","b","c"] gets "image":
                    // "c". A missing or out-of-range index throws JSONException, which is logged
                    // and leaves the day's image field unchanged.
                    if (images != null && images.get(dayJSONobject.getInt("image")) != null) {
                        dayJSONobject = dayJSONobject.put("image", images.get(dayJSONobject.getInt("image")));
                    } else {
                        Log.d("wefawef", "images array is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


               JSONArray exerciseArray = dayJSONobject.getJSONArray("exercises");
               int exerciseIndex = 0;

               for(int exerciseCount = exerciseArray.length(); exerciseIndex < exerciseCount; ++exerciseIndex) {
                  JSONObject exerciseJSONobject = null;
                  try {
                      exerciseJSONobject = new JSONObject(
                              exerciseArray.getString(exerciseIndex));
                      // The same index lookup is done for the exercise's "desc" here and for its
                      // "title" below. They sit in separate try blocks, so a failure in one does
                      // not skip the other.
                      if (descriptions != null && descriptions.get(exerciseJSONobject.getInt("desc")) != null) {
                          exerciseJSONobject = exerciseJSONobject.put("desc", descriptions.get(exerciseJSONobject.getInt("desc")));
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
                  try {
                      if(titles!=null && titles.get(exerciseJSONobject.getInt("title")) != null){
                          exerciseJSONobject = exerciseJSONobject.put("title", titles.get(exerciseJSONobject.getInt("title")));
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }

                  // Writes the resolved exercise back into exerciseArray, the array read from
                  // dayJSONobject, so the day serialized below carries the looked-up values.
                  exerciseArray.put(exerciseIndex, exerciseJSONobject);
               }

               daysArray.put(dayIndex, dayJSONobject);
               // Stores the day in its JSON string form, which is what Workout receives.
               this.exerciseNames.add(daysArray.getString(dayIndex));
            }

            this.workouts.add(new Workout(workoutName, this.exerciseNames));
         }
      } catch (Exception e) {
         Log.d("ioexception", e.getMessage());
         e.printStackTrace();
      }

   }
}
