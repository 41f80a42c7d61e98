/*
 * Hosts the app's single web view screen. It loads a home page from resources and turns
 * AdvancedWebView listener events into updates of the swipe-refresh spinner, the progress bar and
 * the action bar title. It also offers navigation through a side drawer and a toolbar menu. Values
 * in the "SETTINGS" preferences drive the theme and the web view options. The theme has to be
 * applied before the layout is inflated, and the web view options are applied again on every
 * resume. Boolean resources decide which drawer entries, toolbar buttons, progress bar,
 * pull-to-refresh and image-download menu are active, and the exit paths end in a confirmation
 * dialog that finishes the activity.
 */
package com.mobile.didar.webtoapp.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobile.didar.webtoapp.adapter.MenuAdapter;
import com.mobile.didar.webtoapp.model.MenuEntry;
import com.mobile.didar.webtoapp.widget.AdvancedWebView;
import com.sigmaticsoft.mobile.webtoapp.R;

import cn.refactor.lib.colordialog.ColorDialog;
import cn.refactor.lib.colordialog.PromptDialog;
import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements AdvancedWebView.WebViewListener{

    AdvancedWebView webView;

    SwipeRefreshLayout refreshLayout;

    /**
     * Last title read from the web view in onPageFinished; it can be null, which that method
     * absorbs.
     */
    String pageTitle;

    /**
     * True after a page finishes and false after the error page is shown, so the reload button
     * knows whether a reload would only reload the error HTML.
     */
    boolean pageLoaded = false;

    String homeUrl;

    public AdView adView;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Title restored when the drawer closes; it starts as the activity label and then follows the
     * last accepted page title.
     */
    private String actionBarTitle;

    ProgressBar progressBar;

    SharedPreferences prefs;


    /**
     * Builds the drawer entries from resource flags, each with a fixed action code from 0 to 7.
     * Disabled entries are skipped, so list positions and action codes can differ. With the home
     * and settings entries disabled, for example, position 0 holds about-us with action 2.
     */
    private void setupDrawerMenu() {
        final List<MenuEntry> menuItems = new ArrayList<>();

        if(getResources().getBoolean(R.bool.home_menu_enable))
            menuItems.add(new MenuEntry(getString(R.string.home),R.drawable.ic_home_black_24dp,0));

        if(getResources().getBoolean(R.bool.settings_menu_enable))
            menuItems.add(new MenuEntry(getString(R.string.settings),R.drawable.ic_build_black_24dp,1));

        if(getResources().getBoolean(R.bool.about_us_menu_enable))
            menuItems.add(new MenuEntry(getString(R.string.about_us),R.drawable.ic_info_black_24dp,2));

        if(getResources().getBoolean(R.bool.call_us_menu_enable))
            menuItems.add(new MenuEntry(getString(R.string.call_us),R.drawable.ic_call_black_24dp,3));

        if(getResources().getBoolean(R.bool.mail_us_menu_enable))
            menuItems.add(new MenuEntry(getString(R.string.email),R.drawable.ic_email_black_24dp,4));

        if(getResources().getBoolean(R.bool.rate_menu_enable))
            menuItems.add(new MenuEntry(getString(R.string.rate),android.R.drawable.btn_star_big_on,5));

        if(getResources().getBoolean(R.bool.share_menu_enable))
            menuItems.add(new MenuEntry(getString(R.string.share),R.drawable.ic_share_black_24dp,6));

        if(getResources().getBoolean(R.bool.exit_menu_enable))
            menuItems.add(new MenuEntry(getString(R.string.exit),R.drawable.ic_power_settings_new_black_24dp,7));

        MenuAdapter adapter = new MenuAdapter(this, menuItems);
        drawerList.setAdapter(adapter);
        // Looks up the action code through the clicked position in the same list the adapter
        // shows, so skipped entries never shift the behaviour.
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(menuItems.get(position).action==0) {
                    webView.loadUrl(homeUrl);
                }else if (menuItems.get(position).action==1){
                    // Opening settings also pauses the web view and finishes this activity, so a
                    // later return builds a fresh instance through onCreate.
                    startActivity(new Intent(MainActivity.this,SettingsActivity.class));
                    webView.onPause();
                    finish();
                }else if (menuItems.get(position).action==2){
                    showAboutDialog();
                }else if (menuItems.get(position).action==3){
                    // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and
                    // does not place the call. A missing handler is only logged.
                    Intent callIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("tel:"+ getString(R.string.ContactPhone)));
                    try {
                        startActivity(callIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }else if (menuItems.get(position).action==4){
                    Intent mailIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mailto:"+getString(R.string.ContactMail)));
                    try {
                        startActivity(mailIntent);
                    }catch (android.content.ActivityNotFoundException ex) {
                    }
                }else if (menuItems.get(position).action==5){
                    try {
                        // Tries the store app through the market scheme first and falls back to
                        // the web listing page when no app handles that scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + "com.sigmaticsoft.mobile.webtoapp")));
                    }catch (ActivityNotFoundException anf){
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + "com.sigmaticsoft.mobile.webtoapp")));
                    }
                }else if (menuItems.get(position).action==6){
                    // Shares the store listing address as plain text through the system chooser
                    // flow of ACTION_SEND.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.sigmaticsoft.mobile.webtoapp");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }else if (menuItems.get(position).action==7){
                    showExitDialog();
                }
                // Runs after every action, including settings, where the activity is already
                // finishing.
                drawerLayout.closeDrawers();
            }
        });
    }

    private void setupDrawer() {
        // While the drawer is open the action bar shows the options title, and closing it restores
        // actionBarTitle. Both callbacks invalidate the options menu so the toolbar is rebuilt for
        // the new state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                getSupportActionBar().setTitle(R.string.options);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getSupportActionBar().setTitle(actionBarTitle);
                invalidateOptionsMenu();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(drawerToggle);

        // Colours the drawer list to match the chosen theme, so drawerList and prefs must already
        // be set when this runs, as onCreate ensures.
        applyThemeColor();
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Replaces the failed page with the built-in HTML warning and stops the refresh spinner,
        // which onPageStarted had turned on.
        showErrorPage();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress arrives on the web view's 0–100 scale, which the progress bar shows directly.
        progressBar.setProgress(newProgress);
    }

    @Override
    public void onUrlOverride(WebView view, String url) {
        try {
            // URLs the web view does not load itself are handed to whatever app handles them, and
            // when none does, only a debug line is logged.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.d("MainActivity", "shouldOverrideUrlLoading: ");
        }
    }

    @Override
    public void onPageFinished(String url) {
        // Marks the page as real content so the reload button reloads it instead of going home.
        pageLoaded = true;
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        pageTitle=webView.getTitle();
        try {
            // Empty titles and titles containing "http", such as a bare address, are ignored, so
            // the action bar keeps its previous title. A null title throws inside the condition
            // and is swallowed with the same effect.
            if (!pageTitle.equals("") && !pageTitle.contains("http")) {
                getSupportActionBar().setTitle(pageTitle);
                actionBarTitle=pageTitle;
            }
        }catch (NullPointerException e){
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The spinner runs for every page load, while the linear bar appears only when its
        // resource flag is set; onPageFinished hides both.
        refreshLayout.setRefreshing(true);
        if(getResources().getBoolean(R.bool.linear_progressbar_enabled))
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, long contentLength,
                                String mimetype, String extraInfo) {
        refreshLayout.setRefreshing(false);
        try {
            // If the built-in download handling throws, the URL is opened through a view intent
            // instead. The toast is shown in both cases.
            AdvancedWebView.handleDownload(MainActivity.this, url, userAgent);
        }catch (Exception e){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
        Toasty.normal(this, getString(R.string.downloading_file), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUrlRequested(String url) {
        // URLs requested by the web view are loaded in place, and any spinner left from a pull
        // gesture is stopped.
        webView.loadUrl(url);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Copies stored preferences onto the web view. Defaults are cache off, location off, cookies
     * on, JavaScript on, zoom on and desktop mode on. DOM storage is always enabled whatever is
     * stored. It runs in onCreate and again in onResume, so changed preferences take effect when
     * the screen returns.
     */
    void applySettings(){

        //caching
        if(prefs.getBoolean("CACHE",false))
            webView.getSettings().setAppCacheEnabled(true);
        else
            webView.getSettings().setAppCacheEnabled(false);

        //Geolocation
        if(prefs.getBoolean("LOCATION",false))
            webView.setGeolocationEnabled(true);
        else
            webView.setGeolocationEnabled(false);

        //Cookies
        if(prefs.getBoolean("COOCKIE",true)) {
            webView.setThirdPartyCookiesEnabled(true);
            webView.setCookiesEnabled(true);
        }
        else {
            webView.setThirdPartyCookiesEnabled(false);
            webView.setCookiesEnabled(false);
        }

        //JS
        if(prefs.getBoolean("JAVASCRIPT",true))
            webView.getSettings().setJavaScriptEnabled(true);
        else
            webView.getSettings().setJavaScriptEnabled(false);

        //Zoom
        if(prefs.getBoolean("ZOOM",true)) {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(true);
        }
        else {
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
        }

        //desktopMode
        if(prefs.getBoolean("DESKTOPMODE",true))
            webView.setDesktopMode(true);
        else
            webView.setDesktopMode(false);

        //dom_storage
        webView.getSettings().setDomStorageEnabled(true);
    }

    /**
     * Uses the same THEME codes 1–6 as applyTheme. Code 0 or any unknown value leaves the drawer's
     * layout background unchanged.
     */
    void applyThemeColor(){
        if(prefs.getInt("THEME",0)==1){
            drawerList.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }else if(prefs.getInt("THEME",0)==2){
            drawerList.setBackgroundColor(getResources().getColor(R.color.colorBluePrimary));
        }else if(prefs.getInt("THEME",0)==3){
            drawerList.setBackgroundColor(getResources().getColor(R.color.colorRedPrimary));
        }else if(prefs.getInt("THEME",0)==4){
            drawerList.setBackgroundColor(getResources().getColor(R.color.colorOrangePrimary));
        }else if(prefs.getInt("THEME",0)==5){
            drawerList.setBackgroundColor(getResources().getColor(R.color.colorPurplePrimary));
        }else if(prefs.getInt("THEME",0)==6){
            drawerList.setBackgroundColor(getResources().getColor(R.color.colorIndigoPrimary));
        }
    }
    /**
     * Must run before setContentView, because setTheme only affects views inflated after it. THEME
     * 0 or any other unmatched value keeps the manifest theme.
     */
    void applyTheme(){
        if(prefs.getInt("THEME",0)==1){
            setTheme(R.style.AppTheme);
        }else if(prefs.getInt("THEME",0)==2){
            setTheme(R.style.BlueTheme);
        }else if(prefs.getInt("THEME",0)==3){
            setTheme(R.style.RedTheme);
        }else if(prefs.getInt("THEME",0)==4){
            setTheme(R.style.OrangeTheme);
        }else if(prefs.getInt("THEME",0)==5){
            setTheme(R.style.PurpleTheme);
        }else if(prefs.getInt("THEME",0)==6){
            setTheme(R.style.IndigoTheme);
        }
    }

    /**
     * Kept as a field so exitApp can dismiss the dialog before finishing.
     */
    ColorDialog exitDialog;

    /**
     * Builds a new dialog on each call. "Yes" goes through exitApp, and "no" only dismisses the
     * dialog.
     */
    public void showExitDialog() {
        exitDialog = new ColorDialog(this);
        exitDialog.setTitle(getString(R.string.exit_asking));
        exitDialog.setContentText(getString(R.string.are_you_sure));
        exitDialog.setContentImage(getResources().getDrawable(R.drawable.ic_warning_white_48dp));
        exitDialog.setPositiveListener(getString(R.string.yes),
                new ColorDialog.OnPositiveListener() {
                    @Override
                    public void onClick(ColorDialog dialog) {
                        exitApp();
                    }
                })
                .setNegativeListener(getString(R.string.no),
                        new ColorDialog.OnNegativeListener() {
                            @Override
                            public void onClick(ColorDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
    }
    /**
     * Pauses the web view and dismisses a still-showing exit dialog before finish, so no window
     * stays attached to a finishing activity.
     */
    void exitApp(){
        Toasty.normal(this, getString(R.string.thank_you_for_downloading)).show();
        webView.onPause();
        if(exitDialog!=null && exitDialog.isShowing())
            exitDialog.dismiss();
        finish();
    }

    void showAboutDialog(){
        // Dialog type 0 and the about text both come from resources. The single OK button only
        // closes the dialog.
        new PromptDialog(this)
                .setDialogType(0)
                .setAnimationEnable(true)
                .setTitleText(R.string.about_us)
                .setContentText(getString(R.string.AboutText))
                .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every activity result to the web view so it can finish flows it started itself.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_main);
        // the web view consumes the back press while it can still navigate back
        if (!webView.onBackPressed())return;
        // Once the web view has no history left, an open drawer is closed first, and only a back
        // press with the drawer shut asks to exit.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Preferences must be loaded before applyTheme, which reads THEME from them.
        prefs = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        applyTheme();

        setContentView(R.layout.activity_main);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main);
        drawerList = (ListView) findViewById(R.id.list_item);
        // Captures the label-based title so closing the drawer before any page finishes still
        // restores a valid title.
        actionBarTitle = getSupportActionBar().getTitle().toString();
        // The drawer list view has to be found before either setup runs, since both use
        // drawerList.
        setupDrawerMenu();
        setupDrawer();
        getSupportActionBar().setHomeButtonEnabled(true);

        refreshLayout =
                (SwipeRefreshLayout) findViewById(R.id.refresh_browser);

        progressBar= (ProgressBar) findViewById(R.id.progressBar);

        homeUrl = getResources().getString(R.string.homepage);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView = (AdView) findViewById(R.id.adView);
        // The ad view is made visible only once an ad has actually loaded.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        webView = (AdvancedWebView) findViewById(R.id.webview);

        // Registers this activity for the page, progress, error and download callbacks defined
        // above.
        webView.setListener(this, this);
        // Gives the web view the action bar and the normal and full-screen video containers so it
        // can switch between them during video playback.
        webView.setVideoLayouts(getSupportActionBar(),
                findViewById(R.id.nonVideoLayout),
                findViewById(R.id.videoLayout)
        );

        webView.setMixedContentAllowed(true);
        // Settings are applied before the first loadUrl so the home page already loads with them.
        applySettings();

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorPrimary));
        refreshLayout
                .setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                if (getResources().getBoolean(R.bool.pull_to_refresh_enabled))
                                    webView.reload();
                            }
                        });

        // Loading still goes ahead without a network; a failed load then reaches onReceivedError
        // and shows the error page.
        if(!isNetworkAvailable())
            showNoInternetDialog();

        webView.loadUrl(homeUrl);

        if (!getResources().getBoolean(R.bool.pull_to_refresh_enabled))
            refreshLayout.setEnabled(false);

        // Routes long presses on the web view to onCreateContextMenu.
        registerForContextMenu(webView);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The image menu exists only when the resource flag allows it, and other long-press
        // targets get no entries.
        if (!getResources().getBoolean(R.bool.image_downloading_enable))
            return;

        // The hit test describes the element last long-pressed. For both image types, getExtra
        // carries the image URL.
        final WebView.HitTestResult hitResult = webView.getHitTestResult();

        if (hitResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            menu.setHeaderTitle("Choose options from below");
            menu.add("1. Download Image").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Get the image URL
                    String imgUrl = hitResult.getExtra();


                    // Invalid or missing URLs only get the error toast, and no download is queued.
                    if(URLUtil.isValidUrl(imgUrl)) {


                        // The system download manager fetches the image in the background, so the
                        // media scanner can index it and a notification appears when it completes.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imgUrl));

                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                        Toast.makeText(MainActivity.this, "Image Downloaded Successfully.", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(MainActivity.this, "Sorry.. Something Went Wrong.", Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            });
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Visibility is set by item index, so the flags below depend on the item order in the home
        // menu resource. Item 4 shares the drawer's about-us flag.
        getMenuInflater().inflate(R.menu.home, menu);

        menu.getItem(0).setVisible(getResources().getBoolean(R.bool.backward_button_enable));
        menu.getItem(1).setVisible(getResources().getBoolean(R.bool.reload_button_enable));
        menu.getItem(2).setVisible(getResources().getBoolean(R.bool.forward_button_enable));
        menu.getItem(3).setVisible(getResources().getBoolean(R.bool.home_button_enable));
        menu.getItem(4).setVisible(getResources().getBoolean(R.bool.about_us_menu_enable));
        menu.getItem(5).setVisible(getResources().getBoolean(R.bool.exit_button_enable));

        return true;
    }


    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own destroy.
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home/hamburger button first, and when it consumes the
        // click nothing else runs.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.menu_relaod:
                // After the error page, a reload would just reload the inline HTML, so the home
                // URL is loaded instead.
                if (pageLoaded)
                    webView.reload();
                else
                    webView.loadUrl(homeUrl);
                break;
            case R.id.menu_back:
                // With no history left, the back button turns into an exit request, matching
                // onBackPressed.
                if (webView.canGoBack())
                    webView.goBack();
                else
                    showExitDialog();
                break;
            case R.id.menu_forward:
                if (webView.canGoForward())
                    webView.goForward();
                break;
            case R.id.menu_home:
                webView.loadUrl(homeUrl);
                break;
            case R.id.menu_exit:
                showExitDialog();
                break;
            case R.id.menu_about:
                showAboutDialog();
                break;
        }
        // Every handled item still falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        // The web view is paused before the activity, the reverse of onResume.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's state once the activity has been created
        // and any saved state restored.
        drawerToggle.syncState();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        // Reapplies stored preferences each time the screen returns to the foreground, before the
        // web view resumes.
        applySettings();
        webView.onResume();
    }

    void showErrorPage() {
        // A fixed inline page shown for any load error, whatever the actual cause.
        String summary="<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
                "<title>No Internet</title></head><body style=\"background-color:rgba(200,200,200,0.3)\">" +
                "<h1 style=\"color:#F0AD4E;text-align:center\"> Warning ! </h1>" +
                "<h1 style=\"color:#337AB7;text-align:center\">There was an error!</h1>" +
                "<h3 style=\"color:#C44A7B;text-align:center\">Please Check Wi-Fi or Mobile Data</h3>" +
                "</body></html>\n";
        // Loading data replaces the current page, and clearing pageLoaded makes the reload button
        // go home instead.
        webView.loadData(summary, "text/html", "utf-8");
        pageLoaded = false;
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as unavailable; a connection still being set up
        // counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void showNoInternetDialog() {
        // The dialog cannot be cancelled, so the user must pick. "Yes" opens the system settings
        // screen and "no" just closes the dialog.
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.no_internet)
                .setMessage(R.string.do_you_want_to)
                .setIcon(R.mipmap.icon_warning)
                .setPositiveButton(R.string.yes_caps_lock, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.no_caps_lock, null)
                .setCancelable(false)
                .show();
    }
}
