/*
 * A full-screen splash screen that opens the app's Realm database, sets up the Uber SDK in sandbox
 * mode and starts the LocationHelper service, then hands control to PlacesActivity after a fixed
 * delay. Each time the screen resumes, it seeds the table of place categories if that table is
 * empty and restarts the location service if it is not running. Google sign-in helpers sit
 * alongside this flow: signIn opens the Google account picker, onActivityResult passes the result
 * to handleSignInResult, and insertUserInfo stores a user row before PlacesActivity is opened. The
 * Realm instance in myDatabase is shared by every method that reads or writes the database.
 */
package com.cydanex.aroundme.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.cydanex.aroundme.R;
import com.cydanex.aroundme.models.FavouritePlace;
import com.cydanex.aroundme.models.TypesPlaces;
import com.cydanex.aroundme.models.UserData;
import com.cydanex.aroundme.services.LocationHelper;
import com.cydanex.aroundme.utility.CommonUtility;
import com.cydanex.aroundme.utility.Constants;
import com.cydanex.aroundme.utility.PreferenceHelper;
import com.uber.sdk.android.core.UberSdk;
import com.uber.sdk.core.auth.Scope;
import com.uber.sdk.core.client.SessionConfiguration;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;

/**
 * Registered as the Google API client's connection and failure listener and as a click listener;
 * onConnected, onConnectionSuspended and onConnectionFailed have empty bodies here, so those
 * events trigger no action.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Request code that signIn passes to startActivityForResult; onActivityResult compares against
     * it to pick out the Google sign-in result from other returning activities.
     */
    private static final int RC_SIGN_IN = 9001;
    private TextView mStatusTextView;
    private ProgressDialog mProgressDialog;
    private static final String TAG = "SignInActivity";
    private GoogleApiClient mGoogleApiClient;
    SignInButton signInButton;
    private Button guestLogin;
    Realm myDatabase;
    /**
     * Set in onCreate and never reset in this class, so getInstance returns the most recently
     * created MainActivity, or null before any has been created.
     */
    private static MainActivity instance;
    private String signOutType;
    /**
     * Public and static, so other classes can read or set it; signOut resets it to 0 before
     * starting the sign-out.
     */
    public static int SIGN_OUT_FLAG = 0;
    /**
     * Read only by insertUserInfo, which compares it case-insensitively against
     * Constants.MODE_GMAIL and Constants.MODE_GUEST; when it is null or matches neither, no user
     * row is written.
     */
    private String signInMode;
    GoogleSignInOptions gso;
    TextView tvHeading,tvSubHeading;
    /**
     * Set by handleSignInResult on a successful sign-in and read by insertUserInfo, which runs
     * right after it.
     */
    private GoogleSignInAccount acct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; together with
        // FLAG_FULLSCREEN this hides both the title bar and the status bar on the splash screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        tvHeading = (TextView) findViewById(R.id.tv_heading);
        tvSubHeading = (TextView) findViewById(R.id.tv_subheading);
        // The font is loaded from the APK's assets folder and applied to both text views; if the
        // asset file is missing, createFromAsset throws and onCreate fails.
        Typeface mycustomfont = Typeface.createFromAsset(getAssets(), "fonts/GothamRoundedBook.ttf");
        tvHeading.setTypeface(mycustomfont);
        tvSubHeading.setTypeface(mycustomfont);
        // Opens the Realm that clearDB, insertListTypesToDatabase, insertUserInfo and onResume all
        // use on the main thread, so it has to be set before onResume runs.
        myDatabase  = Realm.getInstance(MainActivity.this);
        instance = this;
        // Configures the Uber SDK once per activity creation, before PlacesActivity starts, so
        // later Uber calls find a session configuration already in place.
        initializeUberApi();
        Intent startLocationService=new Intent(this, LocationHelper.class);
        // Started here and checked again in onResume, so the service is running even if the
        // delayed hand-off below is the only thing that happens on this screen.
        startService(startLocationService);

        // The Handler is created on the main thread, so run() executes there 2500 ms later,
        // whatever the sign-in state. Calling finish() takes the splash screen off the back stack,
        // so pressing Back in PlacesActivity does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(MainActivity.this, PlacesActivity.class);
                startActivity(i);

                // close this activity
                finish();
            }
        }, 2500);
    }

    /**
     * Builds a session configuration from the client id in Constants, the SANDBOX environment and
     * the PROFILE and RIDE_WIDGETS scopes, and registers it with UberSdk.initialize as the
     * SDK-wide configuration.
     */
    private void initializeUberApi() {
        SessionConfiguration config = new SessionConfiguration.Builder()
                .setClientId(Constants.UBER_CLIENT_ID)
                .setEnvironment(SessionConfiguration.Environment.SANDBOX)
                .setScopes(Arrays.asList(Scope.PROFILE, Scope.RIDE_WIDGETS))
                .build();
        UberSdk.initialize(config);
    }

    /**
     * Signs out through the static Google client owned by PlacesActivity and does nothing if that
     * client is null. When the sign-out result arrives, it wipes the local tables, drops the saved
     * search radius and then disconnects the client.
     */
    private void signOut() {
        SIGN_OUT_FLAG = 0;
        if(PlacesActivity.mGoogleApiClientSignIn != null){
            Auth.GoogleSignInApi.signOut(PlacesActivity.mGoogleApiClientSignIn).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        try {
                            // Reopens Realm from the application context and stores it in the
                            // shared field, so the clearDB call below and any later use of
                            // myDatabase go through this instance.
                            myDatabase = Realm.getInstance(MainActivity.this.getApplicationContext());
                            clearDB();
                            // Only the RADIUS preference is removed; every other preference stored
                            // through PreferenceHelper survives sign-out.
                            PreferenceHelper.getInstance(MainActivity.this).removeByKey(PreferenceHelper.RADIUS);
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }

                        // Runs outside the try block, so the client's default account is still
                        // cleared and the client disconnected even when the database or preference
                        // cleanup throws.
                        PlacesActivity.mGoogleApiClientSignIn.clearDefaultAccountAndReconnect();
                        PlacesActivity.mGoogleApiClientSignIn.disconnect();
                    }
                }

            );
        }
    }

    /**
     * Returns the static reference assigned in onCreate, so the result is null if no MainActivity
     * has been created yet.
     */
    public static MainActivity getInstance(){
        return instance;
    }

    /**
     * Deletes every TypesPlaces, UserData and FavouritePlace row inside one write transaction,
     * which Realm requires for any change. After this, onResume and signIn find the category table
     * empty and seed it again.
     */
    public void clearDB(){
        myDatabase.beginTransaction();
        myDatabase.clear(TypesPlaces.class);
        myDatabase.clear(UserData.class);
        myDatabase.clear(FavouritePlace.class);
        myDatabase.commitTransaction();
    }

    /**
     * Appends a full set of 58 category rows in one transaction: typeName is the label and
     * typeValue is a lowercase key. Because createObject always adds a row, every call adds
     * another complete set, which is why onResume and signIn call this only when the table is
     * empty. Any exception is printed and then swallowed.
     */
    private void insertListTypesToDatabase() {
        try {
            myDatabase.beginTransaction();
            TypesPlaces types0 = myDatabase.createObject(TypesPlaces.class);
            // This first row has the key "selectAll" and starts inactive, alongside the real
            // categories.
            types0.setTypeName("Select All");
            types0.setTypeValue("selectAll");
            types0.setActive(false);
            myDatabase.copyToRealm(types0);

            TypesPlaces type = myDatabase.createObject(TypesPlaces.class);
            type.setTypeName("Atm's with cash");
            type.setTypeValue("atm with cash");
            // This is the only row seeded with active set to true; every other row starts as
            // false.
            type.setActive(true);
            myDatabase.copyToRealm(type);

            TypesPlaces types = myDatabase.createObject(TypesPlaces.class);
            types.setTypeName("Accounting");
            types.setTypeValue("accounting");
            types.setActive(false);
            myDatabase.copyToRealm(types);

            TypesPlaces types2 = myDatabase.createObject(TypesPlaces.class);
            types2.setTypeName("Airport");
            types2.setTypeValue("airport");
            types2.setActive(false);
            myDatabase.copyToRealm(types2);

            TypesPlaces types3 = myDatabase.createObject(TypesPlaces.class);
            types3.setTypeName("Amusement Park");
            types3.setTypeValue("amusement_park");
            types3.setActive(false);
            myDatabase.copyToRealm(types3);

            TypesPlaces types4 = myDatabase.createObject(TypesPlaces.class);
            types4.setTypeName("Aquarium");
            types4.setTypeValue("aquarium");
            types4.setActive(false);
            myDatabase.copyToRealm(types4);

            TypesPlaces types5 = myDatabase.createObject(TypesPlaces.class);
            types5.setTypeName("Atm");
            types5.setTypeValue("atm");
            types5.setActive(false);
            myDatabase.copyToRealm(types5);

            TypesPlaces types6 = myDatabase.createObject(TypesPlaces.class);
            types6.setTypeName("Bakery");
            types6.setTypeValue("bakery");
            types6.setActive(false);
            myDatabase.copyToRealm(types6);

            TypesPlaces types7 = myDatabase.createObject(TypesPlaces.class);
            types7.setTypeName("Bar");
            types7.setTypeValue("bar");
            types7.setActive(false);
            myDatabase.copyToRealm(types7);

            TypesPlaces types8 = myDatabase.createObject(TypesPlaces.class);
            types8.setTypeName("Bank");
            types8.setTypeValue("bank");
            types8.setActive(false);
            myDatabase.copyToRealm(types8);

            TypesPlaces types9 = myDatabase.createObject(TypesPlaces.class);
            types9.setTypeName("Art Gallery");
            types9.setTypeValue("art_gallery");
            types9.setActive(false);
            myDatabase.copyToRealm(types9);

            TypesPlaces types10 = myDatabase.createObject(TypesPlaces.class);
            types10.setTypeName("Beauty Salon");
            types10.setTypeValue("beauty_salon");
            types10.setActive(false);
            myDatabase.copyToRealm(types10);

            TypesPlaces types11 = myDatabase.createObject(TypesPlaces.class);
            types11.setTypeName("Bicycle Store");
            types11.setTypeValue("bicycle_store");
            types11.setActive(false);
            myDatabase.copyToRealm(types11);

            TypesPlaces types12 = myDatabase.createObject(TypesPlaces.class);
            types12.setTypeName("Book Store");
            types12.setTypeValue("book_store");
            types12.setActive(false);
            myDatabase.copyToRealm(types12);

            TypesPlaces types13 = myDatabase.createObject(TypesPlaces.class);
            types13.setTypeName("Bowling Alley");
            types13.setTypeValue("bowling_alley");
            types13.setActive(false);
            myDatabase.copyToRealm(types13);

            TypesPlaces types14 = myDatabase.createObject(TypesPlaces.class);
            types14.setTypeName("Bus Station");
            types14.setTypeValue("bus_station");
            types14.setActive(false);
            myDatabase.copyToRealm(types14);

            TypesPlaces types15 = myDatabase.createObject(TypesPlaces.class);
            types15.setTypeName("Cafe");
            types15.setTypeValue("cafe");
            types15.setActive(false);
            myDatabase.copyToRealm(types15);

            TypesPlaces types18 = myDatabase.createObject(TypesPlaces.class);
            types18.setTypeName("Car Repair");
            types18.setTypeValue("car_repair");
            types18.setActive(false);
            myDatabase.copyToRealm(types18);

            TypesPlaces types19 = myDatabase.createObject(TypesPlaces.class);
            types19.setTypeName("Car Wash");
            types19.setTypeValue("car_wash");
            types19.setActive(false);
            myDatabase.copyToRealm(types19);

            TypesPlaces types20 = myDatabase.createObject(TypesPlaces.class);
            types20.setTypeName("Casino");
            types20.setTypeValue("casino");
            types20.setActive(false);
            myDatabase.copyToRealm(types20);

            TypesPlaces types22 = myDatabase.createObject(TypesPlaces.class);
            types22.setTypeName("Church");
            types22.setTypeValue("church");
            types22.setActive(false);
            myDatabase.copyToRealm(types22);

            TypesPlaces types24 = myDatabase.createObject(TypesPlaces.class);
            types24.setTypeName("Clothing Store");
            types24.setTypeValue("clothing_store");
            types24.setActive(false);
            myDatabase.copyToRealm(types24);

            TypesPlaces types27 = myDatabase.createObject(TypesPlaces.class);
            types27.setTypeName("Dentist");
            types27.setTypeValue("dentist");
            types27.setActive(false);
            myDatabase.copyToRealm(types27);

            TypesPlaces types29 = myDatabase.createObject(TypesPlaces.class);
            types29.setTypeName("Doctor");
            types29.setTypeValue("doctor");
            types29.setActive(false);
            myDatabase.copyToRealm(types29);

            TypesPlaces types32 = myDatabase.createObject(TypesPlaces.class);
            types32.setTypeName("Embassy");
            types32.setTypeValue("embassy");
            types32.setActive(false);
            myDatabase.copyToRealm(types32);

            TypesPlaces types33 = myDatabase.createObject(TypesPlaces.class);
            types33.setTypeName("Fire Station");
            types33.setTypeValue("fire_station");
            types33.setActive(false);
            myDatabase.copyToRealm(types33);

            TypesPlaces types34 = myDatabase.createObject(TypesPlaces.class);
            types34.setTypeName("Florist");
            types34.setTypeValue("florist");
            types34.setActive(false);
            myDatabase.copyToRealm(types34);

            TypesPlaces types36 = myDatabase.createObject(TypesPlaces.class);
            types36.setTypeName("Gas Station");
            types36.setTypeValue("gas_station");
            types36.setActive(false);
            myDatabase.copyToRealm(types36);

            TypesPlaces types37 = myDatabase.createObject(TypesPlaces.class);
            types37.setTypeName("Supermarket");
            types37.setTypeValue("grocery_or_supermarket");
            types37.setActive(false);
            myDatabase.copyToRealm(types37);

            TypesPlaces types38 = myDatabase.createObject(TypesPlaces.class);
            types38.setTypeName("Gym");
            types38.setTypeValue("gym");
            types38.setActive(false);
            myDatabase.copyToRealm(types38);

            TypesPlaces types43 = myDatabase.createObject(TypesPlaces.class);
            types43.setTypeName("Hospital");
            types43.setTypeValue("hospital");
            types43.setActive(false);
            myDatabase.copyToRealm(types43);

            TypesPlaces types45 = myDatabase.createObject(TypesPlaces.class);
            types45.setTypeName("Jewelry store");
            types45.setTypeValue("jewelry_store");
            types45.setActive(false);
            myDatabase.copyToRealm(types45);

            TypesPlaces types46 = myDatabase.createObject(TypesPlaces.class);
            types46.setTypeName("Laundry");
            types46.setTypeValue("laundry");
            types46.setActive(false);
            myDatabase.copyToRealm(types46);

            TypesPlaces types48 = myDatabase.createObject(TypesPlaces.class);
            types48.setTypeName("Library");
            types48.setTypeValue("library");
            types48.setActive(false);
            myDatabase.copyToRealm(types48);

            TypesPlaces types49 = myDatabase.createObject(TypesPlaces.class);
            types49.setTypeName("Liquor store");
            types49.setTypeValue("liquor_store");
            types49.setActive(false);
            myDatabase.copyToRealm(types49);

            TypesPlaces types53 = myDatabase.createObject(TypesPlaces.class);
            types53.setTypeName("Lodging");
            types53.setTypeValue("lodging");
            types53.setActive(false);
            myDatabase.copyToRealm(types53);

            TypesPlaces types55 = myDatabase.createObject(TypesPlaces.class);
            types55.setTypeName("Movie theater");
            types55.setTypeValue("movie_theater");
            types55.setActive(false);
            myDatabase.copyToRealm(types55);

            TypesPlaces types56 = myDatabase.createObject(TypesPlaces.class);
            types56.setTypeName("Museum");
            types56.setTypeValue("museum");
            types56.setActive(false);
            myDatabase.copyToRealm(types56);

            TypesPlaces types57 = myDatabase.createObject(TypesPlaces.class);
            types57.setTypeName("Night Club ");
            types57.setTypeValue("night_club");
            types57.setActive(false);
            myDatabase.copyToRealm(types57);

            TypesPlaces types58 = myDatabase.createObject(TypesPlaces.class);
            types58.setTypeName("Painter");
            types58.setTypeValue("painter");
            types58.setActive(false);
            myDatabase.copyToRealm(types58);

            TypesPlaces types59 = myDatabase.createObject(TypesPlaces.class);
            types59.setTypeName("Parking");
            types59.setTypeValue("parking");
            types59.setActive(false);
            myDatabase.copyToRealm(types59);

            TypesPlaces types61 = myDatabase.createObject(TypesPlaces.class);
            types61.setTypeName("Park");
            types61.setTypeValue("park");
            types61.setActive(false);
            myDatabase.copyToRealm(types61);

            TypesPlaces types63 = myDatabase.createObject(TypesPlaces.class);
            types63.setTypeName("Physiotherapist");
            types63.setTypeValue("physiotherapist");
            types63.setActive(false);
            myDatabase.copyToRealm(types63);

            TypesPlaces types64 = myDatabase.createObject(TypesPlaces.class);
            types64.setTypeName("Pharmacy");
            types64.setTypeValue("pharmacy");
            types64.setActive(false);
            myDatabase.copyToRealm(types64);

            TypesPlaces types66 = myDatabase.createObject(TypesPlaces.class);
            types66.setTypeName("Police Station");
            types66.setTypeValue("police");
            types66.setActive(false);
            myDatabase.copyToRealm(types66);

            TypesPlaces types68 = myDatabase.createObject(TypesPlaces.class);
            types68.setTypeName("Restaurant");
            types68.setTypeValue("restaurant");
            types68.setActive(false);
            myDatabase.copyToRealm(types68);

            TypesPlaces types69 = myDatabase.createObject(TypesPlaces.class);
            types69.setTypeName("Shopping mall");
            types69.setTypeValue("shopping_mall");
            types69.setActive(false);
            myDatabase.copyToRealm(types69);

            TypesPlaces types70 = myDatabase.createObject(TypesPlaces.class);
            types70.setTypeName("School");
            types70.setTypeValue("school");
            types70.setActive(false);
            myDatabase.copyToRealm(types70);

            TypesPlaces types71 = myDatabase.createObject(TypesPlaces.class);
            types71.setTypeName("Spa");
            types71.setTypeValue("spa");
            types71.setActive(false);
            myDatabase.copyToRealm(types71);

            TypesPlaces types72 = myDatabase.createObject(TypesPlaces.class);
            types72.setTypeName("Stadium");
            types72.setTypeValue("stadium");
            types72.setActive(false);
            myDatabase.copyToRealm(types72);

            TypesPlaces types73 = myDatabase.createObject(TypesPlaces.class);
            types73.setTypeName("Store");
            types73.setTypeValue("store");
            types73.setActive(false);
            myDatabase.copyToRealm(types73);

            TypesPlaces types74 = myDatabase.createObject(TypesPlaces.class);
            types74.setTypeName("Train station");
            types74.setTypeValue("train_station");
            types74.setActive(false);
            myDatabase.copyToRealm(types74);

            TypesPlaces types75 = myDatabase.createObject(TypesPlaces.class);
            types75.setTypeName("Subway Station");
            types75.setTypeValue("subway_station");
            types75.setActive(false);
            myDatabase.copyToRealm(types75);

            TypesPlaces types76 = myDatabase.createObject(TypesPlaces.class);
            types76.setTypeName("Shoe store");
            types76.setTypeValue("shoe_store");
            types76.setActive(false);
            myDatabase.copyToRealm(types76);

            TypesPlaces types77 = myDatabase.createObject(TypesPlaces.class);
            types77.setTypeName("Taxi stand");
            types77.setTypeValue("taxi_stand");
            types77.setActive(false);
            myDatabase.copyToRealm(types77);

            TypesPlaces types78 = myDatabase.createObject(TypesPlaces.class);
            types78.setTypeName("Transit Station");
            types78.setTypeValue("transit_station");
            types78.setActive(false);
            myDatabase.copyToRealm(types78);

            TypesPlaces types79 = myDatabase.createObject(TypesPlaces.class);
            types79.setTypeName("Travel agency");
            types79.setTypeValue("travel_agency");
            types79.setActive(false);
            myDatabase.copyToRealm(types79);

            TypesPlaces types81 = myDatabase.createObject(TypesPlaces.class);
            types81.setTypeName("Veterinary care");
            types81.setTypeValue("veterinary_care");
            types81.setActive(false);
            myDatabase.copyToRealm(types81);

            // One commit covers all 58 rows, so readers see either the whole set or, if an
            // exception is thrown before this line, none of it.
            myDatabase.commitTransaction();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only calls super; nothing else is set up or refreshed when the activity starts.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only results carrying RC_SIGN_IN are decoded as Google sign-in results; any other request
     * code is passed to the superclass and nothing else.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * On success, the account is stored and a user row is written before PlacesActivity is started
     * with the account as the "account" extra; this activity then finishes. On failure, only
     * updateUI(false) runs, which has an empty body, so the user stays on this screen.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            acct = result.getSignInAccount();
            insertUserInfo();

            Intent intent = new Intent(MainActivity.this,PlacesActivity.class);
            intent.putExtra("account", acct);
            startActivity(intent);
            finish();

            // Runs after finish(), which only schedules this activity's teardown, so the call
            // still executes.
            updateUI(true);
        } else {
            updateUI(false);
        }
    }

    /**
     * Requires a network connection before opening the Google account picker; without one, it
     * shows a short toast and does nothing else. The category table is seeded first if it is
     * empty, so the rows already exist when PlacesActivity opens after a successful sign-in.
     */
    private void signIn() {
        if (CommonUtility.isConnectingToInternet(this) ) {
            RealmResults<TypesPlaces> results1 = myDatabase.where(TypesPlaces.class).findAll();
            if ( results1.size() == 0) {
                insertListTypesToDatabase();
            }

            // The picker's result comes back through onActivityResult tagged with RC_SIGN_IN.
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            Toast.makeText(MainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Revokes this app's access for the account held by mGoogleApiClient; the callback ignores the
     * returned status and calls updateUI(false), which does nothing.
     */
    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        updateUI(false);
                    }
                });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
    }

    /**
     * The dialog is created on the first call and reused after that, so its message and
     * indeterminate style are set only once.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    /**
     * The isShowing check makes repeated calls harmless. The dialog is hidden rather than
     * dismissed, so the same instance can be shown again by showProgressDialog.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    private void updateUI(boolean signedIn) {
    }

    /**
     * Writes one new UserData row for the current sign-in mode; each call adds a row and never
     * updates an existing one. For Gmail mode, a non-null account is required as well; in any
     * other case, nothing is written.
     */
    private void insertUserInfo() {
        if (signInMode != null && signInMode.equalsIgnoreCase(Constants.MODE_GMAIL) && acct != null) {
                String name = acct.getDisplayName();
                String email = acct.getEmail();
                String personId = acct.getId();
                    Uri uri = acct.getPhotoUrl();
                    // Defaults to an empty string, so an account without a profile photo is stored
                    // with "" rather than null.
                    String photoUrl = "";
                String mode = Constants.MODE_GMAIL;

                if (uri != null) {
                    photoUrl = acct.getPhotoUrl().toString();
                }
                try {
                    myDatabase.beginTransaction();
                    UserData user = myDatabase.createObject(UserData.class);
                    user.setName(name);
                    user.setEmail(email);
                    user.setPhotoUrl(photoUrl);
                    user.setModeLogin(mode);
                    user.setPersonId(personId);

                    // The commit below saves the name, email, photo URL, login mode and person id
                    // together; an exception from any setter is printed and the row is not
                    // committed.
                    myDatabase.copyToRealm(user);

                    myDatabase.commitTransaction();

                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else if (signInMode != null && signInMode.equalsIgnoreCase(Constants.MODE_GUEST)) {
            String name = "Guest";
            String email = "Explore your surroundings!";
            String mode = Constants.MODE_GUEST;
            try {
                myDatabase.beginTransaction();
                UserData user = myDatabase.createObject(UserData.class);
                user.setName(name);
                user.setEmail(email);
                user.setModeLogin(mode);

                myDatabase.copyToRealm(user);

                myDatabase.commitTransaction();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the clicked view's id and discards it, so clicks routed here have no effect.
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Runs on every return to the screen, not just the first start: it re-seeds the category table
     * if it was emptied (for example by clearDB) and restarts LocationHelper if it has stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RealmResults<TypesPlaces> results1 = myDatabase.where(TypesPlaces.class).findAll();
        if ( results1.size() == 0) {
            insertListTypesToDatabase();
        }
        // Called for the GPS check only; its return value is not used here.
        CommonUtility.isGpsEnabled(this);
        // Checking first avoids sending another start request to a service that is already
        // running.
        if (!CommonUtility.isLoactionServiceRunning(LocationHelper.class, MainActivity.this)) {
            Intent startLocationService=new Intent(this, LocationHelper.class);
            startService(startLocationService);
        }
    }

    /**
     * The null and isConnected checks let teardown go ahead when the client was never built or
     * never connected, so disconnect is only called on a live connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient!=null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Left empty: a successful connection triggers nothing here, and sign-in proceeds through
     * signIn and onActivityResult instead.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    /**
     * Left empty: a suspended connection is neither retried nor reported by this activity.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }
}
